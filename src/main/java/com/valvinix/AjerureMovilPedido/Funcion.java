/*
 * Single-value lookups against the app database. Each method builds "SELECT campo FROM tabla WHERE
 * campoFiltro = ?", binds the filter value and reads only the first row. On no match or on error,
 * each returns its default: null, 0 or false. Every call opens and closes its own database handle
 * and shows any exception message as a toast.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

public class Funcion {
    /**
     * Strips one pair of surrounding single quotes and turns doubled quotes back into single ones,
     * so a value written as the SQL literal 'A''B' binds as A'B. Other values, including null, are
     * passed unchanged as the only bind argument.
     */
    private static String[] argumento(String valor) {
        String v = valor;
        if (v != null && v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
            v = v.substring(1, v.length() - 1).replace("''", "'");
        }
        return new String[]{v};
    }

    public String GetString (Context ctx,String campo, String tabla, String campoFiltro, String valor){
        AjerureSQLite base = new AjerureSQLite(ctx);
        SQLiteDatabase bd = base.getWritableDatabase();
        String sql = "SELECT " + campo + " FROM " + tabla + " WHERE " + campoFiltro + " = ?";
        String cadena = null;
        Cursor cTemp = null;
        try {
            cTemp = bd.rawQuery(sql, argumento(valor));
            if (cTemp.moveToFirst()){
                cadena = cTemp.getString(0);
            }
        }
        catch (Exception ex){
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (cTemp != null) {
            cTemp.close();
        }
        bd.close();
        return cadena;
    }

    /**
     * Returns 0 both when no row matches and after an error, the same result as a stored 0.
     */
    public int GetInt (Context ctx,String campo, String tabla, String campoFiltro, String valor){
        AjerureSQLite base = new AjerureSQLite(ctx);
        SQLiteDatabase bd = base.getWritableDatabase();
        String sql = "SELECT " + campo + " FROM " + tabla + " WHERE " + campoFiltro + " = ?";
        int entero = 0;
        Cursor cTemp = null;
        try {
            cTemp = bd.rawQuery(sql, argumento(valor));
            if (cTemp.moveToFirst()){
                entero = cTemp.getInt(0);
            }
        }
        catch (Exception ex){
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (cTemp != null) {
            cTemp.close();
        }
        bd.close();
        return entero;
    }

    /**
     * Returns true when at least one row matches, whatever the selected column holds; false on no
     * match or on error.
     */
    public Boolean GetBoolean (Context ctx,String campo, String tabla, String campoFiltro, String valor){
        AjerureSQLite base = new AjerureSQLite(ctx);
        SQLiteDatabase bd = base.getWritableDatabase();
        String sql = "SELECT " + campo + " FROM " + tabla + " WHERE " + campoFiltro + " = ?";
        Boolean existe = false;
        Cursor cTemp = null;
        try {
            cTemp = bd.rawQuery(sql, argumento(valor));
            if (cTemp.moveToFirst()){
                existe = true;
            }
        }
        catch (Exception ex){
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (cTemp != null) {
            cTemp.close();
        }
        bd.close();
        return existe;
    }
}
