/*
 * Screen that runs the text typed into a field as one SQL statement against the app database when
 * the button is pressed, then shows a toast with a success message or the exception text.
 */
package com.valvinix.AjerureMovilPedido;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Desarrollo extends AppCompatActivity implements View.OnClickListener {
    public TextView txt;
    public Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desarrollo);
        txt = (TextView) findViewById(R.id.txt);
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A writable handle is opened for each click and closed after both outcomes. execSQL runs
        // one statement and returns no rows.
        if(view == btn){
            AjerureSQLite base = new AjerureSQLite(getApplicationContext());
            SQLiteDatabase bd = base.getWritableDatabase();
            try {
                bd.execSQL(txt.getText().toString());
                Toast.makeText(this, "Se completo con exito", Toast.LENGTH_SHORT).show();
            }
            catch (Exception ex)
            {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            bd.close();
        }
    }
}
