/*
 * Builds a PDF order sheet for one order stored in a local SQLite database and writes it into a
 * folder under the public Downloads directory. generarPdf runs three queries: the order header
 * with its totals and per-rate tax, the line items, and the company row. These fill the instance
 * fields and ListaDetalle, which are then laid out with iText tables. crearFichero and getRuta
 * supply the output file, ponerPuntos formats amounts with dots as thousands separators, and
 * cantidadConLetra with triTexto spells the total in Spanish words. The queries must run before
 * the layout code, because the layout reads only the fields they set.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class CreatePDF  extends AppCompatActivity  {
    /**
     * Folder created under Downloads to hold the generated PDFs; also quoted in the IOException
     * when that folder is unavailable.
     */
    private static final String NOMBRE_DIRECTORIO = "MiPdf";
    /**
     * Filled by generarPdf from the header and company queries and read later by its layout code;
     * iva5 and iva10 hold formatted tax amounts, or an empty string when the amount formats as
     * "0".
     */
    public String nombre,ruc,vendedor,condicion,fecha,nropresupuesto,total,totaliva,dirEmpresa,telEmpresa,nomEmpresa,modalidad,nombre_document,iva5,iva10;
    public String nom,pre,obs;
    public String prod;
    public String cre=" ", con =" ";
    private static final String ETIQUETA_ERROR = "ERROR";
    /**
     * Flat list holding seven strings per line item, in the column order of the detail table:
     * code, description, quantity, unit price, exempt, 5% and 10%. Entry c therefore lands in row
     * c / 7, column c % 7.
     */
    ArrayList<String> ListaDetalle;
    /**
     * Number of detail rows read by generarPdf; used to pad the detail area to ten rows.
     */
    int cont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for WRITE_EXTERNAL_STORAGE with request code 1000 when it is not yet granted;
        // getRuta needs to create folders in the public Downloads directory.
        if (ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE},1000);
        }
    }

        /**
         * Takes the order key (bound to P.CODPRESUPUESTO), an open database and a logo bitmap.
         * Returns true once the document is written, and false after logging a DocumentException
         * or IOException. Other exceptions, such as a number that fails to parse, reach the
         * caller.
         */
        public boolean generarPdf(String nroPresupuesto,SQLiteDatabase bd, Bitmap imagen){
                // Column 7 is the grand total: tax + taxable + exempt − discount. Columns 10 and
                // 11 take the tax already included in gross prices: gross minus gross/1.05 or
                // gross/1.1, rounded to whole units. For example, 10500 at 5% gives 10500 − 10000
                // = 500, and 11000 at 10% gives 1000. IFNULL yields 0 when no line has that rate.
                String consulta = "SELECT "+
                                    "P.FECHAPRESUPUESTO, " +
                                        "RTRIM(C.APELLIDO) , " +
                                        "RTRIM(C.NOMBRE), " +
                                        "RTRIM(C.RUC), " +
                                        "RTRIM(V.DESVENDEDOR), " +
                                        "P.MODALIDADPAGO, " +
                                        "RTRIM(P.NUMPRESUPUESTO), " +
                                        "(P.TOTALIVA + P.TOTALGRAVADA + P.TOTALEXENTA - P.TOTALDESCUENTO), " +
                                        "P.TOTALIVA, " +
                                        "P.MODALIDADPAGO, " +
                                        "IFNULL((SELECT ROUND(SUM(CANTIDAD * PRECIOVENTABRUTO) - ((SUM(CANTIDAD * PRECIOVENTABRUTO))/ 1.05),0)  " +
                                            "FROM PRESUPUESTOVENTASDETALLE " +
                                            "WHERE CODPRESUPUESTO = MAX(P.CODPRESUPUESTO) AND IVA = 5),0) , " +
                                        "IFNULL((SELECT ROUND(SUM(CANTIDAD * PRECIOVENTABRUTO) - ((SUM(CANTIDAD * PRECIOVENTABRUTO))/ 1.1),0) " +
                                            "FROM PRESUPUESTOVENTASDETALLE " +
                                            "WHERE CODPRESUPUESTO = MAX(P.CODPRESUPUESTO) AND IVA = 10),0) " +
                                "FROM PRESUPUESTOVENTAS P " +
                                        "JOIN CLIENTES C ON P.CODCLIENTE = C.CODCLIENTE " +
                                        "JOIN VENDEDOR V ON P.CODVENDEDOR = V.CODVENDEDOR " +
                                "WHERE P.CODPRESUPUESTO = ?";
                Cursor cPedido = bd.rawQuery(consulta, new String[]{nroPresupuesto});

                // Only the first row is read; the header fields are set only when a row matches.
                if (cPedido.moveToFirst()){
                    fecha = cPedido.getString(0);
                    nombre = cPedido.getString(1)+" "+cPedido.getString(2);
                    ruc =  cPedido.getString(3);
                    vendedor = cPedido.getString(4);
                    condicion =cPedido.getString(5);
                    nropresupuesto = cPedido.getString(6);
                    total = cPedido.getString(7);
                    totaliva = cPedido.getString(8);
                    modalidad = cPedido.getString(9);
                    // A zero tax amount is turned into an empty string, so the tax liquidation
                    // cell stays blank instead of showing 0.
                    iva5=ponerPuntos(Double.parseDouble(cPedido.getString(10)));
                    if (iva5.equals("0")){
                        iva5="";
                    }
                    iva10=ponerPuntos(Double.parseDouble(cPedido.getString(11)));
                    if (iva10.equals("0")){
                        iva10="";
                    }
                }
                cPedido.close();

                // A fresh list on each call, so items from an earlier call are not printed again.
                ListaDetalle = new ArrayList<String>();

                String consultaDetalle = "SELECT "+
                        "RTRIM(P.CODIGOBARRA), " +
                        "RTRIM(P.DESPRODUCTO), " +
                        "PD.CANTIDAD, " +
                        "PD.PRECIOVENTABRUTO," +
                        "PD.IVA " +
                        "FROM PRESUPUESTOVENTAS PV " +
                        "INNER JOIN PRESUPUESTOVENTASDETALLE PD ON PV.CODPRESUPUESTO = PD.CODPRESUPUESTO " +
                        "INNER JOIN PRODUCTOS P ON PD.CODPRODUCTO = P.CODPRODUCTO " +
                        "WHERE PV.CODPRESUPUESTO = ?";
                Cursor cDetalle = bd.rawQuery(consultaDetalle, new String[]{nroPresupuesto});
                // Each line adds exactly seven entries; the quantity goes in as the raw database
                // string, while the unit price and line total are formatted by ponerPuntos.
                while (cDetalle.moveToNext()){
                    cont++;
                    ListaDetalle.add(cDetalle.getString(0));
                    ListaDetalle.add(cDetalle.getString(1));
                    ListaDetalle.add(cDetalle.getString(2));
                    ListaDetalle.add(ponerPuntos(Double.parseDouble(cDetalle.getString(3)))); // Precio Unitario
                    // Line total = quantity × gross unit price; for example, 3 × 12500 = 37500,
                    // shown as "37.500".
                    double totalRenglon = cDetalle.getDouble(2) * cDetalle.getDouble(3);
                    String tot = ponerPuntos(totalRenglon);
                    String iva = cDetalle.getString(4);

                    // The line total goes into exactly one of the three tax columns, and the other
                    // two get " " so that every row keeps seven cells. The continue stops an
                    // exempt line from also reaching the 5%/10% branch.
                    if (iva.equals("0")){  // EXENTA
                        ListaDetalle.add(tot);
                        ListaDetalle.add(" ");
                        ListaDetalle.add(" ");
                        continue;
                    }
                    if (iva.equals("5")){ // GRAVADA 5%
                        ListaDetalle.add(" ");
                        ListaDetalle.add(tot);
                        ListaDetalle.add(" ");
                    }
                    else { // GRAVADA 10%
                        ListaDetalle.add(" ");
                        ListaDetalle.add( " ");
                        ListaDetalle.add(tot);
                    }
                }

                // Company name, address and phone come from the EMPRESA row whose codempresa is 1;
                // if that row is missing, the fields keep their earlier values.
                String empresa = "SELECT " + "RTRIM(NOMCONTRIBUYENTE), RTRIM(DIRECCION), RTRIM(TELEFONO) " + "FROM EMPRESA where codempresa = 1";
                Cursor cEmpresa = bd.rawQuery(empresa, null);

                if (cEmpresa.moveToFirst()){
                    nomEmpresa = cEmpresa.getString(0);
                    dirEmpresa = cEmpresa.getString(1);
                    telEmpresa = cEmpresa.getString(2);

                }
                cEmpresa.close();
                cDetalle.close();
                cPedido.close();

            // The finally block closes the document whether layout succeeds or fails.
            Document document = new Document();
            try {
                // The file name uses the order number read by the header query, for example
                // "Pedido 123.pdf".
                nombre_document = "Pedido "+nropresupuesto+".pdf";
                File fichero = crearFichero(nombre_document);
                // The writer must be attached before open() so that content added afterwards is
                // written to the file.
                PdfWriter.getInstance(document, new FileOutputStream(fichero.getAbsolutePath()));
                document.open();

                document.setPageSize(PageSize.A4);


                Font fuente = FontFactory.getFont("Times", 15, Font.BOLD, Color.BLACK);
                Font fuente2 = FontFactory.getFont("Times", 9, Font.BOLD, Color.BLACK);

                LineSeparator linea = new LineSeparator();

                document.add(new Chunk(linea));
                // The bitmap is encoded to PNG bytes in memory so that iText can build an Image
                // from them; PNG is lossless, so the quality value 100 has no effect. The image is
                // then scaled to 10%.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                imagen.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());
                image.setAlignment(Image.ALIGN_LEFT);
                image.scalePercent(10);
                // A one-column, borderless, right-aligned table with the company name and the
                // address/phone line; it is nested as the second cell of the header row.
                PdfPTable tblEmpresa = new PdfPTable(1);
                tblEmpresa.setHorizontalAlignment(Element.ALIGN_RIGHT);

                Paragraph nEmpresa = new Paragraph(nomEmpresa, fuente);
                Paragraph DEmpresa = new Paragraph(dirEmpresa + " - TELEFONO: " + telEmpresa, fuente2);
                tblEmpresa.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                tblEmpresa.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                tblEmpresa.addCell(nEmpresa);
                tblEmpresa.addCell(DEmpresa);
                // Header row split 30/70: the logo in the left cell and the company block in the
                // right cell. The loop adds exactly these two cells in that order, which fills one
                // row.
                PdfPTable tablita = new PdfPTable(2);
                tablita.setWidthPercentage(100);
                tablita.setWidths(new float[]{30f, 70f});
                tablita.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                for (int f = 0; f < 2; f++) {
                    if (f ==0) {
                        tablita.addCell(image);
                    }else{
                        tablita.addCell(tblEmpresa);
                    }
                }

                document.add(tablita);

                Font fuente3 = FontFactory.getFont("Times", 14, Font.BOLD, Color.BLACK);
                Font fuente4 = FontFactory.getFont("Times", 10, Font.BOLD, Color.BLACK);
                String cond;
                // A payment mode of "0" prints CONTADO; any other value prints CREDITO.
                if (modalidad.equals("0")){
                    cond = "CONTADO";
                }else {
                    cond = "CREDITO";
                }
                Font fuente5 = FontFactory.getFont("Times", 9);
                Font fuente6 = FontFactory.getFont("Times", 10);

                Paragraph Presupuesto = new Paragraph("PEDIDO N° "+nropresupuesto, fuente3);

                Paragraph Condi = new Paragraph("       CONDICIÓN: "+cond, fuente6);


                // Two equal-width borderless cells: the order number on the left and the payment
                // condition on the right.
                PdfPTable tbl = new PdfPTable(2);
                tbl.setWidthPercentage(100);
                tbl.setWidths(new float[]{50f, 50f});
                tbl.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                for (int c = 0; c < 2; c++) {

                    if (c ==0) {
                        tbl.addCell(Presupuesto);
                    }else if (c==1){
                        tbl.addCell(Condi);
                    }
                }


                document.add(tbl);

                // Labels are padded with spaces to line values up roughly, in the proportional
                // Times font.
                Paragraph parrafoFecha = new Paragraph("FECHA:                         " + fecha, fuente5);
                document.add(parrafoFecha);
                Paragraph parrafoNombre = new Paragraph("NOMBRE O RAZON:  " + nombre, fuente5);
                document.add(parrafoNombre);
                Paragraph parrafoRuc = new Paragraph("RUC:                              " + ruc, fuente5);
                document.add(parrafoRuc);
                Paragraph parrafoObservacion = new Paragraph("OBSERVACION:           ", fuente5);
                document.add(parrafoObservacion);
                Paragraph parrafoVendedor = new Paragraph("VENDEDOR:               " + vendedor, fuente5);
                document.add(parrafoVendedor);
                Paragraph blank1 = new Paragraph("                      ");
                document.add(blank1);
                Font fuente1 = FontFactory.getFont("Courier", 7);

                // The column headings are a single space-padded paragraph, not table cells, so
                // their position depends on the tdetalle widths below.
                Paragraph cuerpo = new Paragraph("CODIGO         DESCRIPCIÓN                                    CANTIDAD  PREC.UNIT.   EXENTA       GRAVADA 5%   GRAVADA 10%  ", fuente5);
                document.add(cuerpo);
                LineSeparator linea1 = new LineSeparator();
                document.add(new Chunk(linea1));

                // Seven columns to match the seven-entry stride of ListaDetalle; the relative
                // widths sum to 144, and the description takes 55 of them. The table starts a new
                // row after every seven added cells.
                PdfPTable tdetalle = new PdfPTable(7);
                tdetalle.setWidthPercentage(100);
                tdetalle.setWidths(new float[]{15f, 55f,14f,15f,15f,15f,15f});
                tdetalle.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                for (int c = 0; c < ListaDetalle.size(); c++) {
                    tdetalle.addCell(new Phrase(ListaDetalle.get(c),fuente5));
                }
                document.add(tdetalle);
                // Short orders are padded with blank paragraphs to the height of ten lines; for
                // example, 4 lines get 6 blanks, and 10 or more get none.
                if(cont < 10){
                    int valor = 10-cont;
                    for (int i=0; i<valor; i++){
                        Paragraph blank = new Paragraph("                      ");
                        document.add(blank);
                    }
                }
                LineSeparator linea3 = new LineSeparator();
                document.add(new Chunk(linea3));

                // Subtotal row: label, empty middle cell and the formatted grand total. It prints
                // the same value as the total row below.
                PdfPTable tsub = new PdfPTable(3);
                tsub.setWidthPercentage(100);
                tsub.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                tsub.setWidths(new float[]{70f, 15f,15f});
                String Subt = "SUBTOTAL";
                String sub = " ";
                // total is the SQL text of the computed sum; it is parsed and reformatted, so
                // "150000.0" becomes "150.000".
                String stotal = ponerPuntos(Double.parseDouble(total));
                String[] datosSubt=new String[]{Subt,sub,stotal};
                for (int c = 0; c < datosSubt.length; c++) {
                    tsub.addCell(new Phrase(datosSubt[c],fuente6));
                }
                document.add(tsub);

                // Total row: label, the amount in words in upper case, and the amount in digits.
                PdfPTable tbltotal = new PdfPTable(3);
                tbltotal.setWidthPercentage(100);
                tbltotal.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                tbltotal.setWidths(new float[]{15f, 70f,15f});
                String tot = "TOTAL";
                String sTotal = cantidadConLetra(total).toUpperCase();
                String gTotal = ponerPuntos(Double.parseDouble(total));
                String[] datos=new String[]{tot,sTotal,gTotal};
                for (int c = 0; c < datos.length; c++) {
                    tbltotal.addCell(new Phrase(datos[c],fuente6));
                }
                document.add(tbltotal);

                // Tax liquidation row of six cells: the 5% label and amount, the 10% label and
                // amount, then the total tax label and value.
                PdfPTable tbliva = new PdfPTable(6);
                tbliva.setWidthPercentage(100);
                tbliva.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                tbliva.setWidths(new float[]{25f, 15f,5f,20f,20f,15f});
                String liquidacion5 = "LIQUIDACION DEL IVA 5%";
                String liquidacion10 = "10%";
                String etiquetaTotalIva = "TOTAL IVA";
                String sTotalIva = ponerPuntos(Double.parseDouble(totaliva));

                String[] datosiva=new String[]{liquidacion5,iva5,liquidacion10,iva10,etiquetaTotalIva,sTotalIva};
                for (int c = 0; c < datosiva.length; c++) {
                    tbliva.addCell(new Phrase(datosiva[c],fuente6));
                }
                document.add(tbliva);

                LineSeparator linea2 = new LineSeparator();
                document.add(new Chunk(linea2));

                Font fuentex = FontFactory.getFont("Times", 12, Font.BOLD, Color.BLACK);
                Paragraph nota = new Paragraph("OBS: 1-)PEDIDO VALIDO POR 10 DÍAS.2-)PRECIO SUJETO A VARIACIÓN.", fuentex);
                document.add(nota);


            } catch (DocumentException e) {
                Log.e(ETIQUETA_ERROR, e.getMessage());
                return false;
            } catch (IOException e) {
                Log.e(ETIQUETA_ERROR, e.getMessage());
                return false;
            } finally {
                document.close();
            }
            return true;

        }

    /**
     * Creates the file inside the folder from getRuta, or throws IOException when that folder is
     * unavailable. An existing file with the same name is reused, and FileOutputStream later
     * overwrites it.
     */
    public static File crearFichero(String nombreFichero) throws IOException {
        File ruta = getRuta();
        File fichero = null;
        if (ruta == null)
            throw new IOException("No se puede acceder a " + NOMBRE_DIRECTORIO);
        fichero = new File(ruta, nombreFichero);
        fichero.createNewFile();
        return fichero;
    }

    /**
     * Returns Downloads/MiPdf when external storage is mounted, and null otherwise. mkdirs returns
     * false both on failure and when the folder already exists, so exists() separates the two
     * cases, and null is returned only when the folder is truly absent.
     */
    public static File getRuta() {
        File ruta = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ruta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), NOMBRE_DIRECTORIO);
            if (ruta != null) {
                if (!ruta.mkdirs()) {
                    if (!ruta.exists()) {
                        return null;
                    }
                }
            }
        }
        return ruta;
    }

    /**
     * Spells the integer part of an amount in Spanish words, dropping any fraction. The number is
     * split into three-digit groups: units, thousands, millions and thousand-millions. For
     * example, 2501000 gives tri2=2 and tri1=501, which yields "Dos Millones Quinientos Un Mil ",
     * and 1000000000 gives "Mil Millones ". Digits above the thousand-millions group are dropped
     * by the % 1000. A negative amount leaves every group ≤ 0 and returns "".
     */
    public static String cantidadConLetra(String monto) {
        StringBuilder monedas = new StringBuilder();
        BigDecimal lnumero = new BigDecimal(monto);
        // ROUND_DOWN only truncates the decimals; only the integer part is used below.
        lnumero = lnumero.setScale(2, BigDecimal.ROUND_DOWN);
        int tri0 = (int) (lnumero.toBigInteger().longValue() % 1000L);
        int tri1 = (int) (lnumero.toBigInteger().longValue() / 1000L % 1000L);
        int tri2 = (int) (lnumero.toBigInteger().longValue() / 1000000L % 1000L);
        int tri3 = (int) (lnumero.toBigInteger().longValue() / 1000000000L % 1000L);
        if (lnumero.toBigInteger().longValue() == 0L) { // caso especial para numero cero
            monedas.append("Cero ");
        } else {
            if (tri3 > 0) // miles de millones
                monedas.append((tri3 == 1 ? "" : triTexto(tri3).toString()) + "Mil ");
            if (tri2 > 0) // millones
                monedas.append(triTexto(tri2).toString());

            // "Millon" is singular only for exactly one million with no thousand-millions.
            // "Millones" also follows a bare thousand-millions group, as in "Mil Millones".
            if (tri3 == 0 && tri2 == 1)
                monedas.append("Millon ");
            else if (tri3 > 0 || tri2 > 0)
                monedas.append("Millones ");
            if (tri1 > 0) // miles
                monedas.append((tri1 == 1 ? "" : triTexto(tri1).toString()) + "Mil ");
            if (tri0 > 0) // cientos
                monedas.append(triTexto(tri0).toString());
        }
        return monedas.toString();
    }


    /**
     * Turns 0–999 into words, each followed by a space: n1 is the hundreds digit, n2 the tens
     * digit and n3 the units digit. 0 gives an empty builder, 100 gives "Cien", and 101–199 start
     * with "Ciento".
     */
    private static StringBuilder triTexto(int nTri ) {
        StringBuilder cad = new StringBuilder();
        int n1, n2, n3;
        n1 = nTri / 100;
        n2 = (nTri % 100) / 10;
        n3 = nTri % 10;
        switch (n1) {
            case 1:
                if (n2 == 0 && n3 == 0) {
                    cad.append("Cien ");
                    return cad;
                }
                cad.append("Ciento ");
                break;
            case 2:
                cad.append("Doscientos ");
                break;
            case 3:
                cad.append("Trescientos ");
                break;
            case 4:
                cad.append("Cuatrocientos ");
                break;
            case 5:
                cad.append("Quinientos ");
                break;
            case 6:
                cad.append("Seiscientos ");
                break;
            case 7:
                cad.append("Setecientos ");
                break;
            case 8:
                cad.append("Ochocientos ");
                break;
            case 9:
                cad.append("Novecientos ");
                break;
        }
        // 10–15 have their own words and return at once. 16–19 and 21–29 append a prefix that is
        // joined to the unit word, giving "DieciSiete " for 17 and "VeintiTres " for 23.
        switch (n2) {
            case 1:
                if (n3 == 0) {
                    cad.append("Diez ");
                    return cad;
                } else if (n3 == 1) {
                    cad.append("Once ");
                    return cad;
                } else if (n3 == 2) {
                    cad.append("Doce ");
                    return cad;
                } else if (n3 == 3) {
                    cad.append("Trece ");
                    return cad;
                } else if (n3 == 4) {
                    cad.append("Catorce ");
                    return cad;
                } else if (n3 == 5) {
                    cad.append("Quince ");
                    return cad;
                } else {
                    cad.append("Dieci");
                }
                break;
            case 2:
                if (n3 == 0) {
                    cad.append("Veinte ");
                    return cad;
                } else {
                    cad.append("Veinti");
                }
                break;
            case 3:
                cad.append("Treinta ");
                break;
            case 4:
                cad.append("Cuarenta ");
                break;
            case 5:
                cad.append("Cincuenta ");
                break;
            case 6:
                cad.append("Sesenta ");
                break;
            case 7:
                cad.append("Setenta ");
                break;
            case 8:
                cad.append("Ochenta ");
                break;
            case 9:
                cad.append("Noventa ");
                break;
        }
        // "y" goes only between a tens word from thirty upward and a nonzero unit; the
        // Dieci/Veinti forms are already joined to the unit, so 45 becomes "Cuarenta y Cinco ".
        if (n2 > 2 && n3 > 0) {
            cad.append("y ");
        }
        switch (n3) {
            case 1:
                cad.append("Un ");
                break;
            case 2:
                cad.append("Dos ");
                break;
            case 3:
                cad.append("Tres ");
                break;
            case 4:
                cad.append("Cuatro ");
                break;
            case 5:
                cad.append("Cinco ");
                break;
            case 6:
                cad.append("Seis ");
                break;
            case 7:
                cad.append("Siete ");
                break;
            case 8:
                cad.append("Ocho ");
                break;
            case 9:
                cad.append("Nueve ");
                break;
        }
        return cad;
    }

        /**
         * Formats with grouping and up to two decimals, dropping trailing zeros, so 0.0 becomes
         * "0" and 1234567 becomes "1.234.567". Every comma in the default-locale output is then
         * replaced by a dot.
         */
        public String ponerPuntos(double valor){
        DecimalFormat formatea;
        formatea = new DecimalFormat("###,###.##");
        String temp = formatea.format(valor);
        temp = temp.replace(",",".");
        return  temp;
    }
}
