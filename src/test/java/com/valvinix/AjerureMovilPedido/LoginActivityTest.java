/*
 * Covers the login screen. A first start writes an admin configuration row and asks for a serial,
 * with an empty serial refused and a serial the server does not know rejected. Admin reaches the
 * menu but cannot take orders. A seller is found by number with enter, and the search button falls
 * back to the seller picker. Login fields are validated, and a correct login hands off to
 * MainActivity.
 */
package com.valvinix.AjerureMovilPedido;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends PruebaBase {

    @Test
    public void primerInicioSiembraConfiguracionYPideSerial() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The first setup alone writes configuration row 1 with user admin.
        assertEquals("admin", valor("SELECT USUARIO FROM CONFIGURACION WHERE CODCONFIGURACION = 1"));
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        dialogo.findViewById(R.id.buttonaceptar).performClick();
        // The empty serial field is refused before anything else happens.
        assertEquals("Ingrese un codigo serial", toast());
    }

    @Test
    public void elServidorRechazaCualquierSerial() throws Exception {
        Class.forName("servidor.SqlServerStandIn");
        Robolectric.buildActivity(LoginActivity.class).setup();
        sql("UPDATE CONFIGURACION SET DIRECCIONIP = '127.0.0.1:1433'");
        // The second start reads the DIRECCIONIP written just before it.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialogo.findViewById(R.id.serial_input)).setText("ABC-123");
        dialogo.findViewById(R.id.buttonaceptar).performClick();
        assertEquals("El codigo serial no existe", toast());
        // A rejected serial leaves the activation flag at 0 and keeps the dialog open.
        assertEquals("0", valor("SELECT ACTIVADO_SERIAL FROM CONFIGURACION"));
        assertTrue(dialogo.isShowing());
    }

    @Test
    public void adminIngresaAlMenu() throws Exception {
        MainActivity main = ingresarAdmin(iniciar());
        assertEquals("Usuario:  admin", texto(main, R.id.user));
        clic(main, R.id.pedidos);
        assertEquals("Favor ingrese con un vendedor", toast());
        // Admin gets the toast, and no activity is started.
        assertNull(siguiente(main));
    }

    @Test
    public void busquedaDeVendedor() throws Exception {
        LoginActivity login = iniciarSincronizado();
        escribir(login, R.id.codven, "20");
        enter(login, R.id.codven);
        assertEquals("MARIA GOMEZ", texto(login, R.id.nomven));

        escribir(login, R.id.codven, "99");
        clic(login, R.id.buscar);
        assertEquals("No existe Vendedor con el codigo ingresado", toast());
        Intent selector = siguiente(login);
        // A failed lookup opens VendedoresActivity in picker mode (coduso 2), the same way
        // PedidoActivity opens ClientesActivity.
        assertEquals(2, selector.getIntExtra("coduso", 0));
        VendedoresActivity vendedores = abrir(VendedoresActivity.class, selector);
        shadowOf((ListView) vendedores.findViewById(R.id.ListViewVendedores)).performItemClick(0);
        // The picker's result intent is delivered to login by hand.
        shadowOf(login).receiveResult(selector, Activity.RESULT_OK, shadowOf(vendedores).getResultIntent());
        assertEquals("10", texto(login, R.id.codven));
        assertEquals("JUAN PEREZ", texto(login, R.id.nomven));
    }

    @Test
    public void ingresoDeVendedor() throws Exception {
        LoginActivity login = iniciarSincronizado();
        clic(login, R.id.ingresar);
        // Empty fields are caught before any credential check.
        assertEquals("Hay parametros vacios", toast());

        escribir(login, R.id.codven, "10");
        enter(login, R.id.codven);
        escribir(login, R.id.user, "jperez");
        escribir(login, R.id.pass, "otra");
        clic(login, R.id.ingresar);
        assertEquals("Usuario o contraseña no coincide con el Vendedor", toast());

        escribir(login, R.id.pass, "clave1");
        clic(login, R.id.ingresar);
        Intent main = siguiente(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // coduser carries the seller number, and user reads "number - name".
        assertEquals("10", main.getStringExtra("coduser"));
        assertEquals("10 - JUAN PEREZ", main.getStringExtra("user"));
        // A successful login also finishes the login screen.
        assertTrue(login.isFinishing());
    }
}
