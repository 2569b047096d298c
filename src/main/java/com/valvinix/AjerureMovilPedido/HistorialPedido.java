/*
 * Extends CreatePDF, so it can use ponerPuntos, generarPdf and the PDF location. On create it
 * reads the saved order headers, newest first, joins each to its client name, and lists them as
 * "number | date | client | total". Codigos keeps each order's CODPRESUPUESTO at the same index as
 * its display row. A tap opens a fresh readable database, passes that key and the logo bitmap to
 * generarPdf, closes the database, and shows either the saved path or a failure message.
 */
package com.valvinix.AjerureMovilPedido;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the saved orders; a tapped order is written as a PDF into Download/MiPdf.
 */
public class HistorialPedido extends CreatePDF {

    ListView ListViewPedidos;
    ArrayList<String> ListaPedidos = new ArrayList<String>();
    /**
     * Codigos and ListaPedidos are filled together in one loop, so list position i is the key
     * Codigos.get(i). The ArrayAdapter is never filtered, so the positions stay aligned.
     */
    ArrayList<String> Codigos = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);

        ListViewPedidos = (ListView) findViewById(R.id.ListViewPedidos);

        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();
        // The LEFT JOIN keeps orders whose client is not found, and their name column comes back
        // null. IFNULL counts a missing total as zero. The shown total is exenta + gravada + IVA,
        // so 96300 displays as "96.300".
        Cursor c = db.rawQuery("SELECT P.CODPRESUPUESTO, P.NUMPRESUPUESTO, P.FECHAPRESUPUESTO, RTRIM(C.APELLIDO) || ' ' || RTRIM(C.NOMBRE), " +
                "IFNULL(P.TOTALGRAVADA, 0) + IFNULL(P.TOTALEXENTA, 0) + IFNULL(P.TOTALIVA, 0) " +
                "FROM PRESUPUESTOVENTAS P LEFT JOIN CLIENTES C ON P.CODCLIENTE = C.CODCLIENTE ORDER BY P.CODPRESUPUESTO DESC", null);
        while (c.moveToNext()) {
            Codigos.add(c.getString(0));
            ListaPedidos.add(c.getString(1) + "  |  " + c.getString(2) + "  |  " + c.getString(3) + "  |  " + ponerPuntos(c.getDouble(4)));
        }
        c.close();
        db.close();

        ListViewPedidos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ListaPedidos));

        ListViewPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterV, View view, int i, long l) {
                SQLiteDatabase bd = new AjerureSQLite(getApplicationContext()).getReadableDatabase();
                boolean generado = generarPdf(Codigos.get(i), bd, BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                // The database opened for the tap is closed whatever generarPdf returns.
                bd.close();
                if (generado)
                    Toast.makeText(getApplicationContext(), "PDF guardado en " + getRuta() + "/" + nombre_document, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "No se pudo generar el PDF", Toast.LENGTH_LONG).show();
            }
        });
    }
}
