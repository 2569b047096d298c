/*
 * Robolectric tests built on the PruebaBase helpers. The first logs a seller in on synced data,
 * saves one order, and opens the history. It checks the row text, then switches external storage
 * off and on to see the PDF fail and then succeed, and reads the text of the generated PDF. The
 * second checks CreatePDF.cantidadConLetra and ponerPuntos on fixed cases.
 */
package com.valvinix.AjerureMovilPedido;

import android.os.Environment;
import android.widget.ListView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistorialPedidoTest extends PruebaBase {

    @Test
    public void elPedidoGuardadoSeListaYDaSuPdf() throws Exception {
        MainActivity main = ingresarVendedor(iniciarSincronizado(), "10", "jperez", "clave1");
        guardarPedido(main, 0, 2, 1, 3, 2, 1);
        clic(main, R.id.historial);
        HistorialPedido historial = abrir(HistorialPedido.class, siguiente(main));
        ListView filas = historial.findViewById(R.id.ListViewPedidos);
        assertEquals(1, filas.getAdapter().getCount());
        // The order number is 1 because IFNULL(MAX(CODPRESUPUESTO), 0) + 1 starts at 1 on an empty
        // table. The date follows dd/MM/yyyy, and the total is grouped with dots.
        assertTrue(filas.getAdapter().getItem(0).toString().matches("1  \\|  \\d\\d/\\d\\d/\\d{4}  \\|  BENITEZ ANA  \\|  96.300"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(filas).performItemClick(0);
        // With unmounted storage generarPdf returns false, and the failure toast shows.
        assertEquals("No se pudo generar el PDF", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(filas).performItemClick(0);
        // The file name is "Pedido " plus the order number, under Download/MiPdf.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MiPdf/Pedido 1.pdf");
        String texto = new PdfTextExtractor(new PdfReader(pdf.getAbsolutePath())).getTextFromPage(1);
        for (String parte : new String[]{"COMERCIAL DEMO SA", "BENITEZ ANA", "JUAN PEREZ", "7840001", "ARROZ 1KG", "8.400", "16.800",
                "ACEITE 900ML", "49.500", "LIBRO ESCOLAR", "30.000", "NOVENTA Y SEIS MIL TRESCIENTOS", "96.300"}) {
            assertTrue(parte + " in " + texto, texto.contains(parte));
        }
    }

    @Test
    public void cantidadConLetraYPuntos() {
        String[][] casos = {{"0", "Cero "}, {"100", "Cien "}, {"115", "Ciento Quince "}, {"17", "DieciSiete "},
                {"20", "Veinte "}, {"25", "VeintiCinco "}, {"47", "Cuarenta y Siete "}, {"30", "Treinta "},
                {"1000", "Mil "}, {"1000000000", "Mil Millones "}, {"1000000", "Un Millon "}, {"2500000", "Dos Millones Quinientos Mil "},
                {"3000000000", "Tres Mil Millones "}};
        for (String[] caso : casos) {
            // The input serves as the assertion message, so a failure names its case. Every
            // expected result ends in a space, and one million gives "Un Millon " while one
            // thousand million gives "Mil Millones ".
            assertEquals(caso[0], caso[1], CreatePDF.cantidadConLetra(caso[0]));
        }
        CreatePDF pdf = new CreatePDF();
        // Thousands are grouped with dots, and zero prints as "0".
        assertEquals("0", pdf.ponerPuntos(0));
        assertEquals("1.234.567", pdf.ponerPuntos(1234567));
    }
}
