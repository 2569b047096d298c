/*
 * On create, opens the local database for writing and a jTDS connection through new
 * MainActivity().ConexionBD(), which depends on the static settings being set already. For each
 * table in TABLAS, in order, it reads the local column names and selects those columns from the
 * server. It then empties the local table and inserts the server rows, counting them. Everything
 * runs in one SQLite transaction that is marked successful only after every table is done. An
 * SQLException shows its message, and endTransaction rolls the local data back.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Copies the master tables from the company's SQL Server into the local database when it opens,
 * in one transaction, and shows how many rows each table got.
 */
public class Sincronizando extends AppCompatActivity {

    /**
     * Tables are copied in this order, and the result text lists them in the same order.
     */
    private static final String[] TABLAS = {"VENDEDOR", "USUARIO", "PRODUCTOS", "IVA", "PRECIO", "CLIENTES", "EMPRESA"};

    private TextView resultado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sincronizando);
        resultado = (TextView) findViewById(R.id.resultado);
        Sincronizar();
    }

    private void Sincronizar() {
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getWritableDatabase();
        StringBuilder texto = new StringBuilder();
        db.beginTransaction();
        // try-with-resources closes the server connection on success and on error.
        try (Connection con = new MainActivity().ConexionBD()) {
            for (String tabla : TABLAS) {
                // The columns are the local table's, so further columns on the server don't matter.
                Cursor c = db.rawQuery("SELECT * FROM " + tabla + " LIMIT 0", null);
                String[] columnas = c.getColumnNames();
                c.close();
                // If the server lacks one of the local columns, the query throws and the whole
                // copy rolls back.
                ResultSet rs = con.createStatement().executeQuery("SELECT " + android.text.TextUtils.join(", ", columnas) + " FROM " + tabla);
                // The local rows are deleted only after the server query has succeeded, and inside
                // the transaction.
                db.delete(tabla, null, null);
                int filas = 0;
                while (rs.next()) {
                    ContentValues valores = new ContentValues();
                    for (int i = 0; i < columnas.length; i++) {
                        // Every value is copied as a string. JDBC columns start at 1, hence i + 1.
                        valores.put(columnas[i], rs.getString(i + 1));
                    }
                    db.insert(tabla, null, valores);
                    // filas counts rows read from the server.
                    filas++;
                }
                rs.close();
                texto.append(tabla).append(": ").append(filas).append("\n");
            }
            db.setTransactionSuccessful();
            // The per-table counts appear only after a complete copy, for example "VENDEDOR: 2".
            resultado.setText(texto.toString());
        } catch (SQLException ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
