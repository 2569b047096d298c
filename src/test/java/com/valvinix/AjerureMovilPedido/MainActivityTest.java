/*
 * Drives MainActivity after a Robolectric login and checks where its buttons and options menu
 * lead. Each button is checked through the Intent it starts: its target class and its extras. The
 * manual opens as a fragment inside the same screen, and the development screen runs SQL that the
 * test types in.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends PruebaBase {

    /**
     * siguiente pops the next started Intent, so each call checks only its own click; -1 is
     * getIntExtra's default, so passing -1 asserts that the screen gets no coduso extra.
     */
    private static void abre(MainActivity main, int boton, Class<?> pantalla, int coduso) {
        clic(main, boton);
        Intent i = siguiente(main);
        assertEquals(pantalla.getName(), i.getComponent().getClassName());
        assertEquals(coduso, i.getIntExtra("coduso", -1));
    }

    @Test
    public void botonesDelMenuAbrenSusPantallas() throws Exception {
        MainActivity main = ingresarVendedor(iniciarSincronizado(), "10", "jperez", "clave1");
        clic(main, R.id.pedidos);
        Intent pedido = siguiente(main);
        assertEquals(PedidoActivity.class.getName(), pedido.getComponent().getClassName());
        // Pedidos gets the seller's code and a display line rather than a coduso.
        assertEquals("10", pedido.getStringExtra("coduser"));
        assertEquals("Usuario:  10 - JUAN PEREZ", pedido.getStringExtra("user"));
        abre(main, R.id.clientes, ClientesActivity.class, 1);
        abre(main, R.id.productos, ProductosActivity.class, 1);
        abre(main, R.id.responsa, VendedoresActivity.class, 1);
        abre(main, R.id.sincro, Sincronizando.class, -1);
        abre(main, R.id.historial, HistorialPedido.class, -1);
    }

    @Test
    public void opcionesDelMenu() throws Exception {
        MainActivity main = ingresarAdmin(iniciar());
        shadowOf(main).clickMenuItem(R.id.manual);
        // Idling the main looper lets the fragment transaction commit before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contenedor) instanceof Manual);
        assertTrue(main.findViewById(R.id.contenedor).isShown());
        shadowOf(main).clickMenuItem(R.id.resumen);
        assertEquals(ResumenPorVendedorActivity.class.getName(), siguiente(main).getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.desarrollo);
        assertEquals(Desarrollo.class.getName(), siguiente(main).getComponent().getClassName());
    }

    @Test
    public void desarrolloEjecutaUnaSentencia() throws Exception {
        iniciar();
        Desarrollo desarrollo = abrir(Desarrollo.class, null);
        escribir(desarrollo, R.id.txt, "UPDATE CONFIGURACION SET ESVENDEDOR = '20'");
        clic(desarrollo, R.id.btn);
        // The typed statement runs on the app's own SQLite database, which valor opens again to
        // read the changed value.
        assertEquals("20", valor("SELECT ESVENDEDOR FROM CONFIGURACION"));
    }
}
