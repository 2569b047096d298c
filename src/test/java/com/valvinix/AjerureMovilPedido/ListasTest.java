/*
 * Checks the product, seller and client lists after an admin login on synced data, each reached
 * through the intent a Menu button starts. Each test checks the count label and filters by typing.
 * Because Filter.filter publishes its results asynchronously, typed searches wait for the expected
 * count before reading rows. The product and seller tests also search with the enter key and open
 * the detail screen for the tapped row. The client test checks that a tap does nothing in plain
 * list mode.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListasTest extends PruebaBase {

    /** The intent that the Menu's button starts, after admin login on synced data. */
    private Intent desdeMenu(int boton) throws Exception {
        // Every call starts again from a fresh synced login.
        MainActivity main = ingresarAdmin(iniciarSincronizado());
        clic(main, boton);
        return siguiente(main);
    }

    @Test
    public void productosListaFiltraBuscaYDetalla() throws Exception {
        ProductosActivity productos = abrir(ProductosActivity.class, desdeMenu(R.id.productos));
        ListView filas = productos.findViewById(R.id.ListViewProductos);
        assertEquals("PRODUCTOS: 4", texto(productos, R.id.productos));
        assertEquals(4, filas.getAdapter().getCount());
        // Lowercase "aceite" matches an uppercase row, so the match ignores case.
        escribir(productos, R.id.buspro, "aceite");
        esperarFiltro(filas, 1);
        assertEquals("7840002  |  ACEITE 900ML", filas.getAdapter().getItem(0));
        escribir(productos, R.id.buspro, "R");
        enter(productos, R.id.buspro);
        // After enter the count is read at once, without esperarFiltro.
        assertEquals(3, filas.getAdapter().getCount());
        escribir(productos, R.id.buspro, "YERBA");
        esperarFiltro(filas, 1);
        assertEquals(1, filas.getAdapter().getCount());
        assertEquals("7840004  |  YERBA 500G", filas.getAdapter().getItem(0));

        shadowOf(filas).performItemClick(0);
        ProductosDetalle detalle = abrir(ProductosDetalle.class, siguiente(productos));
        assertEquals("YERBA 500G", texto(detalle, R.id.descripcion));
        // The coefficient 1.05 belongs to the 5 % VAT rate.
        assertEquals("IVA AL 5 % coef: 1.05", texto(detalle, R.id.iva));
        assertEquals("60.0", texto(detalle, R.id.cantidadstock));
        // 12600 / 1.05 = 12000 before VAT.
        assertEquals("12600", texto(detalle, R.id.precio1));
        assertEquals("11970", texto(detalle, R.id.precio2));
    }

    @Test
    public void vendedoresListaFiltraBuscaYDetalla() throws Exception {
        VendedoresActivity vendedores = abrir(VendedoresActivity.class, desdeMenu(R.id.responsa));
        ListView filas = vendedores.findViewById(R.id.ListViewVendedores);
        assertEquals("VENDEDORES: 2", texto(vendedores, R.id.vendedores));
        escribir(vendedores, R.id.busven, "maria");
        esperarFiltro(filas, 1);
        assertEquals("20  |  MARIA GOMEZ", filas.getAdapter().getItem(0));
        escribir(vendedores, R.id.busven, "E");
        enter(vendedores, R.id.busven);
        assertEquals(2, filas.getAdapter().getCount());
        escribir(vendedores, R.id.busven, "JUAN");
        esperarFiltro(filas, 1);
        assertEquals("10  |  JUAN PEREZ", filas.getAdapter().getItem(0));
        assertEquals(1, filas.getAdapter().getCount());

        shadowOf(filas).performItemClick(0);
        VendedoresDetalle detalle = abrir(VendedoresDetalle.class, siguiente(vendedores));
        assertEquals("10", texto(detalle, R.id.numero));
        assertEquals("JUAN PEREZ", texto(detalle, R.id.nombre));
        // The user comes from the USUARIO join in VendedoresDetalle.
        assertEquals("jperez", texto(detalle, R.id.usuario));
    }

    @Test
    public void clientesListaYFiltra() throws Exception {
        ClientesActivity clientes = abrir(ClientesActivity.class, desdeMenu(R.id.clientes));
        ListView filas = clientes.findViewById(R.id.ListViewClientes);
        assertEquals("CLIENTES: 2", texto(clientes, R.id.clientes));
        assertEquals("1  |  BENITEZ ANA", filas.getAdapter().getItem(0));
        escribir(clientes, R.id.buscli, "luis");
        esperarFiltro(filas, 1);
        assertEquals("2  |  CACERES LUIS", filas.getAdapter().getItem(0));
        shadowOf(filas).performItemClick(0);
        // Started from the menu, ClientesActivity gets no coduso 2, so a tap neither returns a
        // result nor finishes.
        assertTrue(!clientes.isFinishing());
    }
}
