package com.valvinix.AjerureMovilPedido;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app's start, its database and its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    /** The first start seeds CONFIGURACION; the test then points the app at this machine and sets the licence itself. */
    LoginActivity iniciar() throws Exception {
        Class.forName("servidor.SqlServerStandIn");
        Robolectric.buildActivity(LoginActivity.class).setup();
        sql("UPDATE CONFIGURACION SET ACTIVADO_SERIAL = 1, DIRECCIONIP = '127.0.0.1:1433'");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Started, then synced from the SQL Server stand-in. */
    LoginActivity iniciarSincronizado() throws Exception {
        LoginActivity login = iniciar();
        Robolectric.buildActivity(Sincronizando.class).setup();
        return login;
    }

    static void sql(String sentencia) {
        SQLiteDatabase db = new AjerureSQLite(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL(sentencia);
        db.close();
    }

    static String valor(String consulta) {
        SQLiteDatabase db = new AjerureSQLite(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery(consulta, null);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return v;
    }

    static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    static Intent siguiente(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void escribir(Activity a, int id, String t) {
        ((TextView) a.findViewById(id)).setText(t);
    }

    static void clic(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void enter(Activity a, int id) {
        a.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The lists filter on a worker thread: waits for its result to reach the main thread. */
    static void esperarFiltro(android.widget.ListView lista, int filas) throws InterruptedException {
        for (int i = 0; i < 200 && lista.getAdapter().getCount() != filas; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A seller of the stand-in logs in: the MainActivity that LoginActivity starts. */
    static MainActivity ingresarVendedor(LoginActivity login, String numero, String usuario, String clave) {
        escribir(login, R.id.codven, numero);
        enter(login, R.id.codven);
        escribir(login, R.id.user, usuario);
        escribir(login, R.id.pass, clave);
        clic(login, R.id.ingresar);
        return abrir(MainActivity.class, siguiente(login));
    }

    static MainActivity ingresarAdmin(LoginActivity login) {
        escribir(login, R.id.user, "admin");
        escribir(login, R.id.pass, "admin");
        clic(login, R.id.ingresar);
        return abrir(MainActivity.class, siguiente(login));
    }

    /** Picks a row of the list that the button of PedidoActivity opens, and hands it back. */
    static void elegir(PedidoActivity pedido, int boton, Class<? extends Activity> clase, int lista, int fila) {
        clic(pedido, boton);
        Intent intent = siguiente(pedido);
        Activity a = abrir(clase, intent);
        shadowOf((android.widget.ListView) a.findViewById(lista)).performItemClick(fila);
        shadowOf(pedido).receiveResult(intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
    }

    /** An order through the Menu's Pedidos: client row 0, then product row and quantity pairs, saved. */
    static void guardarPedido(MainActivity main, int... productoYCantidad) {
        clic(main, R.id.pedidos);
        PedidoActivity pedido = abrir(PedidoActivity.class, siguiente(main));
        elegir(pedido, R.id.btnCliente, ClientesActivity.class, R.id.ListViewClientes, 0);
        for (int i = 0; i < productoYCantidad.length; i += 2) {
            escribir(pedido, R.id.cantidad, String.valueOf(productoYCantidad[i + 1]));
            elegir(pedido, R.id.btnProducto, ProductosActivity.class, R.id.ListViewProductos, productoYCantidad[i]);
        }
        clic(pedido, R.id.btnGuardar);
    }
}
