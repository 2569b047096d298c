/*
 * Loads every client row from the local CLIENTES table into a list of strings once, on create,
 * shows how many there are, and hands that list to a CustomAdapter. Each change to the search box
 * reruns the adapter's filter over the rows already loaded, with no new query. When the caller
 * passes coduso 2, tapping a row returns the code before the bar as "datos" and closes the screen.
 * With any other coduso, a tap does nothing.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists clients as "code  |  surname name". Typing filters the loaded rows. With coduso 2 a picked
 * row returns its code to the caller under "datos".
 */
public class ClientesActivity extends AppCompatActivity {

    private CustomAdapter mCustomAdapter;
    ListView ListViewClientes;
    ArrayList<String> ListaSQlite;
    EditText buscli;
    TextView clientes;
    int coduso;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes);

        // With no extra the default is 1. Only the value 2 makes a row tap return a result.
        coduso = getIntent().getIntExtra("coduso", 1);

        ListViewClientes = (ListView) findViewById(R.id.ListViewClientes);
        buscli = (EditText) findViewById(R.id.buscli);
        clientes = (TextView) findViewById(R.id.clientes);

        // This has to run before the adapter is built, because it is what creates ListaSQlite.
        // Until then the field is null.
        ConsultarClientes();

        mCustomAdapter = new CustomAdapter(this, ListaSQlite);
        ListViewClientes.setAdapter(mCustomAdapter);

        buscli.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // The filter works on rows already in memory and never queries the database again.
                mCustomAdapter.getFilter().filter(sequence);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        ListViewClientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterV, View view, int i, long l) {
                if (coduso == 2) {
                    String name = (String) ListViewClientes.getItemAtPosition(i);
                    Intent datos = new Intent();
                    // The code is the text before the first '|', trimmed. For "15  |  APELLIDO
                    // NOMBRE" the result is "15", the same form that PedidoActivity compares
                    // against RTRIM(CODCLIENTE).
                    datos.putExtra("datos", name.substring(0, name.indexOf('|')).trim());
                    setResult(RESULT_OK, datos);
                    finish();
                }
            }
        });
    }

    private void ConsultarClientes() {

        ListaSQlite = new ArrayList<String>();
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();

        // RTRIM removes trailing padding, so the row text and the code handed back carry no
        // trailing spaces.
        Cursor cursor = db.rawQuery("SELECT RTRIM(CODCLIENTE), RTRIM(APELLIDO), RTRIM(NOMBRE) FROM CLIENTES", null);

        while (cursor.moveToNext()) {
            ListaSQlite.add(cursor.getString(0) + "  |  " + cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();

        // The count covers every loaded row and does not change while the list is filtered.
        clientes.setText("CLIENTES: " + ListaSQlite.size());

        db.close();
    }
}
