/*
 * Looks up one seller in the local VENDEDOR table by the number passed as "numvenE", takes the
 * user name from USUARIO, and fills three text views. When no seller matches, the views keep their
 * layout text.
 */
package com.valvinix.AjerureMovilPedido;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows one seller looked up by the number passed as "numvenE": number, name and user.
 */
public class VendedoresDetalle extends AppCompatActivity {

    private TextView numero, nombre, usuario;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendedores_detalle);

        numero = (TextView) findViewById(R.id.numero);
        nombre = (TextView) findViewById(R.id.nombre);
        usuario = (TextView) findViewById(R.id.usuario);

        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();
        // RTRIM makes a padded stored number match the trimmed extra. The LEFT JOIN keeps a seller
        // that has no matching user.
        Cursor miCursor = db.rawQuery("SELECT RTRIM(V.NUMVENDEDOR), RTRIM(V.DESVENDEDOR), RTRIM(U.DESUSUARIO) " +
                "FROM VENDEDOR V LEFT JOIN USUARIO U ON V.USUARIO = U.CODUSUARIO WHERE RTRIM(V.NUMVENDEDOR) = ?",
                new String[]{getIntent().getStringExtra("numvenE")});
        if (miCursor.moveToFirst()) {
            numero.setText(miCursor.getString(0));
            nombre.setText(miCursor.getString(1));
            usuario.setText(miCursor.getString(2));
        }
        miCursor.close();
        db.close();
    }
}
