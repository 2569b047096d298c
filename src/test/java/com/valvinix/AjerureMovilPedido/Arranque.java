package com.valvinix.AjerureMovilPedido;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, not a test (the test command leaves it out): LoginActivity, the manifest's
 * launcher, under Robolectric with the SQL Server stand-in registered, printing what its screen
 * and any open dialog show. README: mvn -B -q test -Dtest=Arranque
 */
public class Arranque extends PruebaBase {

    @Test
    public void arrancar() throws Exception {
        Class.forName("servidor.SqlServerStandIn");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("== " + login.getTitle());
        mostrar(login.getWindow().getDecorView());
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            System.out.println("== Dialogo");
            mostrar(dialogo.getWindow().getDecorView());
        }
    }

    private static void mostrar(View v) {
        if (v instanceof TextView && v.isShown()) {
            TextView t = (TextView) v;
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            System.out.println(v.getClass().getSimpleName() + " " + id + ": " + t.getText() + (t.getText().length() == 0 && t.getHint() != null ? "[" + t.getHint() + "]" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                mostrar(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
