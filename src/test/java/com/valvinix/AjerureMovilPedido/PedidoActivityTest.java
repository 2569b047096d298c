/*
 * Walks one order through PedidoActivity, starting from the Menu. Saving refuses a missing client,
 * then an empty product list, and the screen refuses a product with no price in list 1. The saved
 * header and detail rows are then read back from SQLite.
 */
package com.valvinix.AjerureMovilPedido;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class PedidoActivityTest extends PruebaBase {

    @Test
    public void guardaElPedidoConSusTotales() throws Exception {
        MainActivity main = ingresarVendedor(iniciarSincronizado(), "10", "jperez", "clave1");
        sql("DELETE FROM PRECIO WHERE CODPRODUCTO = 3 AND CODLISTA = 1");
        clic(main, R.id.pedidos);
        PedidoActivity pedido = abrir(PedidoActivity.class, siguiente(main));
        assertEquals("Usuario:  10 - JUAN PEREZ", texto(pedido, R.id.usuario));

        // The client is checked before the products, and neither refusal writes a header row.
        clic(pedido, R.id.btnGuardar);
        assertEquals("Seleccione un cliente", toast());
        elegir(pedido, R.id.btnCliente, ClientesActivity.class, R.id.ListViewClientes, 0);
        assertEquals("BENITEZ ANA", texto(pedido, R.id.nomcliente));
        clic(pedido, R.id.btnGuardar);
        assertEquals("Agregue al menos un producto", toast());
        assertEquals("0", valor("SELECT COUNT(*) FROM PRESUPUESTOVENTAS"));

        // The quantity field is read when a product is picked, so it is set before each pick.
        escribir(pedido, R.id.cantidad, "2");
        elegir(pedido, R.id.btnProducto, ProductosActivity.class, R.id.ListViewProductos, 0);
        elegir(pedido, R.id.btnProducto, ProductosActivity.class, R.id.ListViewProductos, 2);
        assertEquals("El producto no tiene precio en la lista 1", toast());
        escribir(pedido, R.id.cantidad, "3");
        elegir(pedido, R.id.btnProducto, ProductosActivity.class, R.id.ListViewProductos, 1);
        // 2 × 8400 + 3 × 16500 = 66300. The saved totals fit IVA-inclusive prices: 16800/21 +
        // 49500/11 = 800 + 4500 = 5300 is IVA, and the other 61000 is gravada.
        assertEquals("TOTAL: 66300", texto(pedido, R.id.txtTotal));
        clic(pedido, R.id.credito);
        clic(pedido, R.id.btnGuardar);

        assertEquals("Pedido 1 guardado", toast());
        // FECHAPRESUPUESTO is stored as dd/MM/yyyy text, so today's date is formatted the same
        // way.
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals("1|1|" + hoy + "|1|1|1|0.0|61000.0|5300.0|0.0", valor("SELECT CODPRESUPUESTO||'|'||NUMPRESUPUESTO||'|'||" +
                "FECHAPRESUPUESTO||'|'||CODCLIENTE||'|'||CODVENDEDOR||'|'||MODALIDADPAGO||'|'||TOTALEXENTA||'|'||TOTALGRAVADA||'|'||" +
                "TOTALIVA||'|'||TOTALDESCUENTO FROM PRESUPUESTOVENTAS"));
        assertEquals("1:1:2:8400.0:5 1:2:3:16500.0:10", valor("SELECT group_concat(CODPRESUPUESTO||':'||CODPRODUCTO||':'||" +
                "CANTIDAD||':'||PRECIOVENTABRUTO||':'||IVA, ' ') FROM PRESUPUESTOVENTASDETALLE"));
    }
}
