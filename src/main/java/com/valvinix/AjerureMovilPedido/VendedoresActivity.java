/*
 * Lists sellers from the local SQLite VENDEDOR table as "number  |  name" strings and lets the
 * user pick one. onCreate reads coduso from the launching intent, fills ListaSQlite through
 * ConsultarVendedores and wraps it in a CustomAdapter. Each keystroke runs that adapter's filter,
 * while Enter re-queries the database through FiltrarVendedores and swaps in a new adapter. A tap
 * takes the seller number before '|' into numvenE, and PasarDatos either opens VendedoresDetalle
 * or returns the number to the caller.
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

public class VendedoresActivity extends AppCompatActivity {

    private CustomAdapter mCustomAdapter;
    ListView ListViewVendedores;
    ArrayList<String> ListaSQlite;
    EditText busven;
    TextView vendedores;
    int coduso;
    String numvenE;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendedores);

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras. coduso 1 selects detail mode in PasarDatos; any
        // other value, including a missing key (getInt gives 0), selects pick-and-return mode.
        coduso = bundle.getInt("coduso");

        ListViewVendedores = (ListView)findViewById(R.id.ListViewVendedores);
        busven = (EditText) findViewById(R.id.busven);
        vendedores = (TextView) findViewById(R.id.vendedores);

        // Must run before the adapter is built, because it is what assigns ListaSQlite; it also
        // sets the seller count label.
        ConsultarVendedores();

        mCustomAdapter = new CustomAdapter(this, ListaSQlite);

        ListViewVendedores.setAdapter(mCustomAdapter);

        busven.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // mCustomAdapter is reassigned by FiltrarVendedores, so after an Enter search this
                // filters the search results rather than the full list.
                mCustomAdapter.getFilter().filter(sequence);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        busven.requestFocus();

        busven.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press searches once. Returning true
                // consumes the key so the EditText does not receive it.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    FiltrarVendedores();
                    return  true;
                }
                return false;
            }
        });

        ListViewVendedores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterV, View view, int i, long l) {

                // Reads from the CustomAdapter attached at the moment, over the loaded rows or the
                // search results.
                String name = (String) ListViewVendedores.getItemAtPosition(i);

                // El número de vendedor es la parte anterior al separador '|'
                int posi = name.indexOf('|');
                // For a row like "12  |  PEREZ", the substring before '|' is "12  " and removing
                // every space gives "12". Rows built by this class always contain the separator.
                numvenE = name.substring(0,posi).replace(" ", "");

                PasarDatos();

            }
        });
    }

    private void PasarDatos() {
        // Detail mode opens VendedoresDetalle without waiting for a result. Otherwise the number
        // goes back under the key "datos" with RESULT_OK and this screen closes.
        if (coduso == 1){
            Intent intent = new Intent(VendedoresActivity.this,VendedoresDetalle.class);
            intent.putExtra("numvenE", numvenE);
            startActivity(intent);
        } else {
            Intent datos = new Intent();
            datos.putExtra("datos", numvenE);
            setResult(RESULT_OK, datos);
            finish();
        }
    }

    private void ConsultarVendedores() {

        // A fresh list on each call, so reloading never appends to older rows.
        ListaSQlite = new ArrayList<String>();
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();

        Cursor cursor;

        cursor = db.rawQuery("SELECT RTRIM(NUMVENDEDOR), RTRIM(DESVENDEDOR) FROM VENDEDOR", null);

        // moveToFirst is false on an empty table, which leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                ListaSQlite.add(cursor.getString(0) + "  |  " + cursor.getString(1));
            }
            while (cursor.moveToNext());
        }

        cursor.close();

        // COUNT(CODVENDEDOR) skips rows whose CODVENDEDOR is null, so the label counts non-null
        // codes.
        cursor = db.rawQuery("SELECT COUNT(CODVENDEDOR) FROM VENDEDOR", null);

        if (cursor.moveToFirst()) {
            vendedores.setText("VENDEDORES: " + cursor.getString(0));
        }

        cursor.close();

        db.close();
    }

    private void FiltrarVendedores() {

        ListaSQlite = new ArrayList<String>();
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();

        // The text is bound as a parameter wrapped in '%' on both sides. Empty text gives "%%",
        // which matches every row with a non-null name or number, and '%' or '_' typed by the user
        // act as wildcards.
        String busvend = busven.getText().toString();
        Cursor cursor;

        // Después cargar el ListView con los datos en tiempo real
        cursor = db.rawQuery("SELECT RTRIM(NUMVENDEDOR), RTRIM(DESVENDEDOR) FROM VENDEDOR WHERE DESVENDEDOR LIKE ? OR NUMVENDEDOR LIKE ?",
                new String[]{"%" + busvend + "%", "%" + busvend + "%"});

        if (cursor.moveToFirst()) {
            do {
                ListaSQlite.add(cursor.getString(0) + "  |  " + cursor.getString(1));
            }
            while (cursor.moveToNext());
        }

        // Replaces the CustomAdapter with a new one over the search results, so typing filters them.
        mCustomAdapter = new CustomAdapter(this, ListaSQlite);

        // The click listener reads rows through the ListView, so taps now resolve against these
        // search results.
        ListViewVendedores.setAdapter(mCustomAdapter);

        cursor.close();

        db.close();
    }
}
