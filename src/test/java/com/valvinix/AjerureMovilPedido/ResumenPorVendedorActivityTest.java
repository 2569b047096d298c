/*
 * Checks the admin's per-seller summary. Orders from two sellers are saved and dated by SQL. The
 * summary shows only the seller set in CONFIGURACION.ESVENDEDOR, filtered by a date range that
 * includes both ends. It also pins down how FormatoFechaString turns d/M/y text into yyyyMMdd.
 */
package com.valvinix.AjerureMovilPedido;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ResumenPorVendedorActivityTest extends PruebaBase {

    @Test
    public void resumenDelVendedorConfiguradoEntreFechas() throws Exception {
        LoginActivity login = iniciarSincronizado();
        MainActivity vendedor = ingresarVendedor(login, "10", "jperez", "clave1");
        guardarPedido(vendedor, 0, 1);
        guardarPedido(vendedor, 1, 1);
        guardarPedido(ingresarVendedor(abrir(LoginActivity.class, null), "20", "mgomez", "clave2"), 3, 1);
        // Order 1 falls on 05/03/2026 and orders 2 and 3 on 20/11/2026, so the date edges below
        // can drop one order at a time.
        sql("UPDATE PRESUPUESTOVENTAS SET FECHAPRESUPUESTO = '05/03/2026' WHERE CODPRESUPUESTO = 1");
        sql("UPDATE PRESUPUESTOVENTAS SET FECHAPRESUPUESTO = '20/11/2026' WHERE CODPRESUPUESTO IN (2, 3)");
        // ESVENDEDOR picks seller 10, so mgomez's order 3 never appears.
        sql("UPDATE CONFIGURACION SET ESVENDEDOR = '10'");

        MainActivity main = ingresarAdmin(abrir(LoginActivity.class, null));
        shadowOf(main).clickMenuItem(R.id.resumen);
        ResumenPorVendedorActivity resumen = abrir(ResumenPorVendedorActivity.class, siguiente(main));
        RecyclerView lista = resumen.findViewById(R.id.recy);
        assertEquals("JUAN PEREZ", texto(resumen, R.id.txtVendedor));
        assertEquals(2, lista.getAdapter().getItemCount());
        // Before any filter, both of seller 10's orders count: 8400 + 16500 = 24900.
        assertEquals("24900.0", texto(resumen, R.id.txtTotal));

        escribir(resumen, R.id.txtDesdeFecha, "5/3/2026");
        escribir(resumen, R.id.txtHastaFecha, "20/11/2026");
        clic(resumen, R.id.btnRefresh);
        assertEquals(2, lista.getAdapter().getItemCount());
        // 5/3 to 20/11 keeps both orders. Starting from 6/3 drops order 1, and ending at 19/11
        // then drops order 2, which leaves an empty list and an empty total.
        escribir(resumen, R.id.txtDesdeFecha, "6/3/2026");
        clic(resumen, R.id.btnRefresh);
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals("16500.0", texto(resumen, R.id.txtTotal));
        escribir(resumen, R.id.txtHastaFecha, "19/11/2026");
        clic(resumen, R.id.btnRefresh);
        assertEquals(0, lista.getAdapter().getItemCount());
        assertEquals("", texto(resumen, R.id.txtTotal));
    }

    @Test
    public void formatoFechaString() {
        ResumenPorVendedorActivity resumen = new ResumenPorVendedorActivity();
        assertEquals("20260305", resumen.FormatoFechaString("5/3/2026"));
        // A two-digit year is only zero-padded, not widened to a century. Text with fewer than
        // three parts throws.
        assertEquals("00991107", resumen.FormatoFechaString("7/11/99"));
        try {
            resumen.FormatoFechaString("5/3");
            fail();
        } catch (ArrayIndexOutOfBoundsException esperado) {
        }
    }
}
