/*
 * Hosts the Menu fragment in R.id.contenedor and gives it the launching intent's extras as
 * arguments. The options menu swaps in the Manual fragment or starts the summary or Desarrollo
 * activities. ConexionBD opens a jTDS connection from four static settings filled by the setters.
 * Because those settings are static, any instance, including one made with new as Sincronizando
 * does, uses whatever values were set last. The setters must therefore run before ConexionBD.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The main window: hosts the Menu fragment, opens the manual, the summary per seller and the
 * development console from its options menu, and connects to the company's SQL Server.
 */
public class MainActivity extends AppCompatActivity {

    // Static, so that every instance connects with the settings that LoginActivity loaded.
    private static String ip, basedatos, usuariobd, passbd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the existing Menu, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            Menu menu = new Menu();
            // Menu always receives a non-null Bundle, even when the intent has no extras.
            menu.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.contenedor, menu).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.manual) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, new Manual())
                    .addToBackStack(null).commit();
            return true;
        }
        if (id == R.id.resumen) {
            startActivity(new Intent(this, ResumenPorVendedorActivity.class));
            return true;
        }
        if (id == R.id.desarrollo) {
            startActivity(new Intent(this, Desarrollo.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Connection ConexionBD() throws SQLException {
        // The thread policy is lifted on every call so the blocking network connect can run on the
        // calling thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (ClassNotFoundException ex) {
            // A missing driver class is rethrown as SQLException, so callers only need to catch
            // one exception type.
            throw new SQLException(ex.getMessage(), ex);
        }
        return DriverManager.getConnection("jdbc:jtds:sqlserver://" + ip + "/" + basedatos, usuariobd, passbd);
    }

    public void setIp(String ip) {
        MainActivity.ip = ip;
    }

    public void setBasedatos(String basedatos) {
        MainActivity.basedatos = basedatos;
    }

    public void setUsuariobd(String usuariobd) {
        MainActivity.usuariobd = usuariobd;
    }

    public void setPassbd(String passbd) {
        MainActivity.passbd = passbd;
    }
}
