/*
 * Shows one product's data and its price on each list, for the barcode passed in the "codbarraE"
 * extra. onCreate binds the text views and then runs ConsultarProductos. Its first query joins
 * PRODUCTOS with IVA to fill the code, description, tax and stock fields. Its second query reads
 * the barcode back from the codigo view and writes each price-list row into precio1 to precio7.
 * The second query therefore depends on the first having filled codigo.
 */
package com.valvinix.AjerureMovilPedido;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ProductosDetalle extends AppCompatActivity {

    private TextView codigo, descripcion, iva, unidad, cantidadstock, proveedor,
            precio1, precio2, precio3, precio4, precio5, precio6, precio7;

    String codbarraE, codproducto;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productos_detalle);

        Bundle bundle = this.getIntent().getExtras();
        // ProductosActivity sends this value with its spaces removed.
        codbarraE = bundle.getString("codbarraE");

        // Referencias
        codigo = (TextView) findViewById(R.id.codigo);
        descripcion = (TextView) findViewById(R.id.descripcion);
        iva = (TextView) findViewById(R.id.iva);
        unidad = (TextView) findViewById(R.id.unidad);
        cantidadstock = (TextView) findViewById(R.id.cantidadstock);
        proveedor = (TextView) findViewById(R.id.proveedor);
        precio1 = (TextView) findViewById(R.id.precio1);
        precio2 = (TextView) findViewById(R.id.precio2);
        precio3 = (TextView) findViewById(R.id.precio3);
        precio4 = (TextView) findViewById(R.id.precio4);
        precio5 = (TextView) findViewById(R.id.precio5);
        precio6 = (TextView) findViewById(R.id.precio6);
        precio7 = (TextView) findViewById(R.id.precio7);

        ConsultarProductos();
    }

    private void ConsultarProductos() {

        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();

        String selectQuery;
        Cursor miCursor;

        //OBTENGO LOS DATOS DEL PRODUCTO
        selectQuery = "select RTRIM(PRO.CODIGOBARRA), RTRIM(PRO.DESPRODUCTO), IVA.NUMIVA, IVA.COHEFICIENTE, " +
                "IFNULL(RTRIM(PRO.CANTIDADSTOCK),0), RTRIM(PRO.CODPRODUCTO) from PRODUCTOS PRO, IVA IVA where " +
                "PRO.CODIVA=IVA.CODIVA AND RTRIM(PRO.CODIGOBARRA)=?";

        // RTRIM on the stored column lets a barcode padded with trailing spaces match the trimmed
        // value. A product whose CODIVA has no IVA row is not found, because the join is an inner
        // join.
        miCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(codbarraE)});

        if (miCursor.moveToFirst()) {
            // Only the first matching row is shown. With no match, every field keeps its layout
            // text.
            codigo.setText(miCursor.getString(0));
            descripcion.setText(miCursor.getString(1));
            // Spaces are stripped from NUMIVA, so a stored "10 " shows as "IVA AL 10 % coef: "
            // followed by the coefficient.
            iva.setText("IVA AL " + miCursor.getString(2).replace(" ", "") + " % coef: " + miCursor.getString(3));
            proveedor.setText("GENERAL");
            // The IFNULL in the query makes a null stock show as 0.
            cantidadstock.setText(miCursor.getString(4));
            codproducto = miCursor.getString(5);
        }

        miCursor.close();

        //OBTENGO LOS PRECIOS CON IVA DE CADA LISTA

        miCursor = db.rawQuery("select  PRE.PRECIOVENTA * IVA.COHEFICIENTE, PRE.CODLISTA\n" +
                "from PRODUCTOS PRO, PRECIO PRE, IVA IVA \n" +
                "where PRE.CODPRODUCTO = PRO.CODPRODUCTO \n" +
                "AND PRO.CODIVA = IVA.CODIVA AND RTRIM(PRO.CODIGOBARRA) = ?", new String[]{codigo.getText().toString()});

        // A fresh cursor sits before the first row, so moveToNext visits every row. An empty
        // result leaves all price fields unchanged.
        while (miCursor.moveToNext()){

            // CODLISTA is compared as text. Codes other than "1" to "7" are skipped, and if two
            // rows share a list code the later one overwrites the earlier.
            String listaPrecio = miCursor.getString(1);

            if (listaPrecio.equals("1")){
                // The price times the IVA coefficient is rounded half up and cast from long to
                // int, so 1000 * 1.1 (1100.0000000000002 as a double) shows as "1100".
                precio1.setText(Integer.toString((int) Math.round(miCursor.getDouble(0))));
            }

            if (listaPrecio.equals("2")){
                precio2.setText(Integer.toString((int) Math.round(miCursor.getDouble(0))));
            }

            if (listaPrecio.equals("3")){
                precio3.setText(Integer.toString((int) Math.round(miCursor.getDouble(0))));
            }

            if (listaPrecio.equals("4")){
                precio4.setText(Integer.toString((int) Math.round(miCursor.getDouble(0))));
            }

            if (listaPrecio.equals("5")){
                precio5.setText(Integer.toString((int) Math.round(miCursor.getDouble(0))));
            }

            if (listaPrecio.equals("6")){
                precio6.setText(Integer.toString((int) Math.round(miCursor.getDouble(0))));
            }

            if (listaPrecio.equals("7")){
                precio7.setText(Integer.toString((int) Math.round(miCursor.getDouble(0))));
            }

        }

        miCursor.close();
        db.close();
    }
}
