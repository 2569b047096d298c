/*
 * Lists products from the local SQLite database as "barcode  |  description" strings and lets the
 * user pick one. onCreate reads coduso from the launching intent, fills ListaSQlite through
 * ConsultarProductos and wraps it in a CustomAdapter. Each keystroke runs that adapter's filter,
 * while Enter re-queries the database through FiltrarProductos and swaps in a new adapter. A tap
 * takes the barcode before '|' into codbarraE, and PasarDatos either opens ProductosDetalle or
 * returns the barcode to the caller.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ProductosActivity extends AppCompatActivity {

    private CustomAdapter mCustomAdapter;
    ListView ListViewProductos;
    ArrayList<String> ListaSQlite;
    EditText buspro;
    TextView productos;
    int coduso;
    String codbarraE;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productos);

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras. coduso 1 selects detail mode in PasarDatos; any
        // other value, including a missing key (getInt gives 0), selects pick-and-return mode.
        coduso = bundle.getInt("coduso");

        ListViewProductos = (ListView)findViewById(R.id.ListViewProductos);
        buspro = (EditText) findViewById(R.id.buspro);
        productos = (TextView) findViewById(R.id.productos);

        // Must run before the adapter is built, because it is what assigns ListaSQlite; it also
        // sets the product count label.
        ConsultarProductos();

        mCustomAdapter = new CustomAdapter(this, ListaSQlite);

        ListViewProductos.setAdapter(mCustomAdapter);

        buspro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // mCustomAdapter is reassigned by FiltrarProductos, so after an Enter search this
                // filters the search results rather than the full list.
                mCustomAdapter.getFilter().filter(sequence);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        buspro.requestFocus();

        buspro.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press searches once. Returning true
                // consumes the key so the EditText does not receive it.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    FiltrarProductos();
                    return  true;
                }
                return false;
            }
        });

        ListViewProductos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterV, View view, int i, long l) {

                // Reads from the CustomAdapter attached at the moment, over the loaded rows or the
                // ones set by FiltrarProductos.
                String name = (String) ListViewProductos.getItemAtPosition(i);

                // El código de barras es la parte anterior al separador '|'
                int posi = name.indexOf('|');
                // For a row like "7791234  |  ARROZ", the substring before '|' is "7791234  " and
                // removing every space gives "7791234". Rows built by this class always contain
                // the separator, so posi is never -1 for them.
                codbarraE = name.substring(0,posi).replace(" ", "");

                PasarDatos();
            }
        });
    }



    private void PasarDatos() {
        // Detail mode opens ProductosDetalle with request code 1. Otherwise the barcode goes back
        // under the key "datos" with RESULT_OK and this screen closes.
        if (coduso == 1){
            Intent intent = new Intent(ProductosActivity.this,ProductosDetalle.class);
            intent.putExtra("codbarraE", codbarraE);
            startActivityForResult(intent, 1);
        } else {
            Intent datos = new Intent();
            datos.putExtra("datos", codbarraE);
            setResult(RESULT_OK, datos);
            finish();
        }
    }

    private void ConsultarProductos() {

        // A fresh list on each call, so reloading never appends to older rows.
        ListaSQlite = new ArrayList<String>();
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();

        Cursor cursor;

        if (coduso == 1){
            cursor = db.rawQuery("SELECT RTRIM(CODIGOBARRA), RTRIM(DESPRODUCTO) FROM PRODUCTOS", null);
        }
        else  {
            cursor = db.rawQuery("SELECT RTRIM(CODIGOBARRA), RTRIM(DESPRODUCTO) FROM PRODUCTOS", null);
        }

        // moveToFirst is false on an empty table, which leaves the list empty instead of reading
        // from an invalid row.
        if (cursor.moveToFirst()) {
            do {
                ListaSQlite.add(cursor.getString(0) + "  |  " + cursor.getString(1));
            }
            while (cursor.moveToNext());
        }

        cursor.close();

        // COUNT(CODPRODUCTO) skips rows whose CODPRODUCTO is null, so the label counts non-null
        // codes.
        cursor = db.rawQuery("SELECT COUNT(CODPRODUCTO) FROM PRODUCTOS", null);

        if (cursor.moveToFirst()) {
            productos.setText("PRODUCTOS: " + cursor.getString(0));
        }

        cursor.close();

        db.close();
    }

    private void FiltrarProductos() {

        ListaSQlite = new ArrayList<String>();
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();

        // The text is bound as a parameter wrapped in '%' on both sides. Empty text gives "%%",
        // which matches every row with a non-null description or barcode, and '%' or '_' typed by
        // the user act as wildcards.
        String busprod = buspro.getText().toString();
        Cursor cursor;

        // Después cargar el ListView con los datos en tiempo real
        cursor = db.rawQuery("SELECT RTRIM(CODIGOBARRA), RTRIM(DESPRODUCTO) FROM PRODUCTOS WHERE DESPRODUCTO LIKE ? OR CODIGOBARRA LIKE ?",
                new String[]{"%" + busprod + "%", "%" + busprod + "%"});

        if (cursor.moveToFirst()) {
            do {
                ListaSQlite.add(cursor.getString(0) + "  |  " + cursor.getString(1));
            }
            while (cursor.moveToNext());
        }

        // Replaces the CustomAdapter with a new one over the search results, so typing filters them.
        mCustomAdapter = new CustomAdapter(this, ListaSQlite);

        ListViewProductos.setAdapter(mCustomAdapter);

        cursor.close();

        db.close();
    }
}
