/*
 * Checks that Sincronizando copies the server's tables into SQLite and shows a count for each
 * table. It also checks that a failed connection leaves the local tables as they were.
 */
package com.valvinix.AjerureMovilPedido;

import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SincronizandoTest extends PruebaBase {

    @Test
    public void copiaLasTablasDelServidor() throws Exception {
        LoginActivity login = iniciar();
        MainActivity main = ingresarAdmin(login);
        clic(main, R.id.sincro);
        Sincronizando sincro = abrir(Sincronizando.class, siguiente(main));
        // Each line counts the rows copied into one local table; the admin login above needed no
        // sync first.
        assertEquals("VENDEDOR: 2\nUSUARIO: 2\nPRODUCTOS: 4\nIVA: 3\nPRECIO: 8\nCLIENTES: 2\nEMPRESA: 1\n", texto(sincro, R.id.resultado));

        clic(main, R.id.productos);
        ProductosActivity productos = abrir(ProductosActivity.class, siguiente(main));
        ListView filas = productos.findViewById(R.id.ListViewProductos);
        assertEquals("7840001  |  ARROZ 1KG", filas.getAdapter().getItem(0));

        // Seller 20 exists only in the copied tables, so this login depends on the sync above.
        MainActivity vendedor = ingresarVendedor(abrir(LoginActivity.class, null), "20", "mgomez", "clave2");
        assertEquals("20", vendedor.getIntent().getStringExtra("coduser"));
    }

    @Test
    public void unErrorDeConexionDejaLasTablasComoEstaban() throws Exception {
        iniciar();
        sql("INSERT INTO VENDEDOR (CODVENDEDOR, NUMVENDEDOR, DESVENDEDOR) VALUES (7, '7', 'LOCAL')");
        sql("UPDATE CONFIGURACION SET DIRECCIONIP = '127.0.0.2:1433'");
        abrir(LoginActivity.class, null);
        abrir(Sincronizando.class, null);
        assertTrue(toast(), toast().contains("Connection refused"));
        assertEquals("LOCAL", valor("SELECT DESVENDEDOR FROM VENDEDOR"));
        assertEquals("1", valor("SELECT COUNT(*) FROM VENDEDOR"));
    }
}
