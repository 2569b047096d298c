/*
 * Builds an order in memory and then writes it to the database. Client and product are chosen
 * through ClientesActivity and ProductosActivity, started with coduso 2 and request codes 1 and 2.
 * onActivityResult looks up the returned code in the local database. It either sets codcliente, or
 * appends one line to Renglones and its display text to ListaDetalle. Totales recomputes exenta,
 * gravada and IVA from Renglones after each added line and again at save. Guardar checks the
 * inputs, writes the header and every detail row in a single transaction, and closes the activity.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Takes a new order for the logged-in seller ("coduser"): a client, product lines with their
 * quantities and unit prices with VAT, cash or credit, saved as PRESUPUESTOVENTAS and its details.
 */
public class PedidoActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView usuario, nomcliente, txtTotal;
    private EditText cantidad;
    private CheckBox credito;
    private Button btnCliente, btnProducto, btnGuardar;
    private ListView ListViewDetalle;
    private ArrayList<String> ListaDetalle = new ArrayList<String>();
    /**
     * The index order matters to Totales and Guardar. r[1] is the quantity text, r[2] the rounded
     * unit price with VAT, r[3] the VAT number, where only "0" means exempt, and r[4] the
     * coefficient.
     */
    private ArrayList<String[]> Renglones = new ArrayList<String[]>(); // CODPRODUCTO, CANTIDAD, PRECIO CON IVA, NUMIVA, COHEFICIENTE
    private ArrayAdapter<String> adapter;
    /**
     * codcliente stays null until a picked client is found, and Guardar refuses to save while it
     * is null.
     */
    String coduser, codcliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido);

        coduser = getIntent().getStringExtra("coduser");

        usuario = (TextView) findViewById(R.id.usuario);
        nomcliente = (TextView) findViewById(R.id.nomcliente);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        cantidad = (EditText) findViewById(R.id.cantidad);
        credito = (CheckBox) findViewById(R.id.credito);
        btnCliente = (Button) findViewById(R.id.btnCliente);
        btnProducto = (Button) findViewById(R.id.btnProducto);
        btnGuardar = (Button) findViewById(R.id.btnGuardar);
        ListViewDetalle = (ListView) findViewById(R.id.ListViewDetalle);

        usuario.setText(getIntent().getStringExtra("user"));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ListaDetalle);
        ListViewDetalle.setAdapter(adapter);

        btnCliente.setOnClickListener(this);
        btnProducto.setOnClickListener(this);
        btnGuardar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnCliente) {
            Intent cli = new Intent(this, ClientesActivity.class);
            cli.putExtra("coduso", 2);
            // Request codes 1 and 2 are the values onActivityResult branches on.
            startActivityForResult(cli, 1);
        }
        if (view == btnProducto) {
            Intent art = new Intent(this, ProductosActivity.class);
            art.putExtra("coduso", 2);
            startActivityForResult(art, 2);
        }
        if (view == btnGuardar) {
            Guardar();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // A cancelled picker leaves the order as it was.
            return;
        }
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();
        if (requestCode == 1) {
            // If no client matches, codcliente and the shown name keep their previous values.
            Cursor c = db.rawQuery("SELECT RTRIM(CODCLIENTE), RTRIM(APELLIDO) || ' ' || RTRIM(NOMBRE) FROM CLIENTES WHERE RTRIM(CODCLIENTE) = ?",
                    new String[]{data.getStringExtra("datos")});
            if (c.moveToFirst()) {
                codcliente = c.getString(0);
                nomcliente.setText(c.getString(1));
            }
            c.close();
        }
        // The product picker's code is matched against CODIGOBARRA. The inner joins drop any
        // product that lacks an IVA row or a list-1 price, and such a product ends up in the else
        // branch.
        if (requestCode == 2) {
            // Unit price with VAT as ProductosDetalle shows it: list 1 times the coefficient, rounded.
            Cursor c = db.rawQuery("SELECT RTRIM(PRO.CODPRODUCTO), RTRIM(PRO.DESPRODUCTO), PRE.PRECIOVENTA * IVA.COHEFICIENTE, " +
                    "RTRIM(IVA.NUMIVA), IVA.COHEFICIENTE FROM PRODUCTOS PRO JOIN IVA ON PRO.CODIVA = IVA.CODIVA " +
                    "JOIN PRECIO PRE ON PRE.CODPRODUCTO = PRO.CODPRODUCTO AND PRE.CODLISTA = 1 WHERE RTRIM(PRO.CODIGOBARRA) = ?",
                    new String[]{data.getStringExtra("datos")});
            if (c.moveToFirst()) {
                // The quantity is read when the product comes back, so it has to be typed before
                // picking. Changing the field later does not alter lines already added. An empty
                // field counts as 1.
                String cant = cantidad.getText().toString().trim().isEmpty() ? "1" : cantidad.getText().toString().trim();
                // For PRECIOVENTA 12000 and coefficient 1.05 the product is 12600.0, stored as
                // 12600.
                long precio = Math.round(c.getDouble(2));
                Renglones.add(new String[]{c.getString(0), cant, String.valueOf(precio), c.getString(3), c.getString(4)});
                ListaDetalle.add(c.getString(1) + "  x " + cant + "  a " + precio + " (IVA " + c.getString(3) + "%)");
                adapter.notifyDataSetChanged();
                double[] totales = Totales();
                // Only the sum of the three parts is rounded for display.
                txtTotal.setText("TOTAL: " + Math.round(totales[0] + totales[1] + totales[2]));
            } else {
                Toast.makeText(this, "El producto no tiene precio en la lista 1", Toast.LENGTH_SHORT).show();
            }
            c.close();
        }
        db.close();
    }

    // Exenta, gravada (without VAT) and VAT of the lines, in whole amounts.
    private double[] Totales() {
        // Index 0 is exenta, 1 is gravada without VAT, and 2 is IVA.
        double[] totales = new double[3];
        for (String[] r : Renglones) {
            // Quantity times the VAT-inclusive unit price.
            double subtotal = Double.parseDouble(r[1]) * Double.parseDouble(r[2]);
            // The check is an exact string comparison, so only "0" is exempt. "5" or "10" go to
            // the gravada branch.
            if (r[3].equals("0")) {
                totales[0] += subtotal;
            } else {
                // VAT is taken out of the inclusive subtotal and rounded line by line. A subtotal
                // of 21000 with coefficient 1.1 gives 21000/1.1 = 19090.91, so IVA is
                // round(1909.09) = 1909 and gravada is 19091.
                double iva = Math.round(subtotal - subtotal / Double.parseDouble(r[4]));
                totales[1] += subtotal - iva;
                totales[2] += iva;
            }
        }
        return totales;
    }

    private void Guardar() {
        if (codcliente == null) {
            Toast.makeText(this, "Seleccione un cliente", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Renglones.isEmpty()) {
            Toast.makeText(this, "Agregue al menos un producto", Toast.LENGTH_SHORT).show();
            return;
        }
        double[] totales = Totales();
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            // The next number is the highest existing one plus 1, or 1 when the table is empty.
            // The subquery turns the seller number in coduser into CODVENDEDOR, and it yields null
            // when no seller matches.
            Cursor c = db.rawQuery("SELECT IFNULL(MAX(CODPRESUPUESTO), 0) + 1, (SELECT CODVENDEDOR FROM VENDEDOR WHERE RTRIM(NUMVENDEDOR) = ?) " +
                    "FROM PRESUPUESTOVENTAS", new String[]{coduser});
            c.moveToFirst();
            long numero = c.getLong(0);
            String codvendedor = c.getString(1);
            c.close();

            ContentValues cabecera = new ContentValues();
            cabecera.put("CODPRESUPUESTO", numero);
            // The same number serves as both the key and the order number.
            cabecera.put("NUMPRESUPUESTO", numero);
            // The date is stored as dd/MM/yyyy text, and HistorialPedido shows it as stored.
            cabecera.put("FECHAPRESUPUESTO", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            cabecera.put("CODCLIENTE", codcliente);
            cabecera.put("CODVENDEDOR", codvendedor);
            // 1 means credit and 0 means cash.
            cabecera.put("MODALIDADPAGO", credito.isChecked() ? 1 : 0);
            cabecera.put("TOTALEXENTA", totales[0]);
            cabecera.put("TOTALGRAVADA", totales[1]);
            cabecera.put("TOTALIVA", totales[2]);
            cabecera.put("TOTALDESCUENTO", 0);
            // insertOrThrow throws on failure, which skips setTransactionSuccessful.
            // endTransaction then rolls back the header and any details already written.
            db.insertOrThrow("PRESUPUESTOVENTAS", null, cabecera);

            for (String[] r : Renglones) {
                ContentValues detalle = new ContentValues();
                detalle.put("CODPRESUPUESTO", numero);
                detalle.put("CODPRODUCTO", r[0]);
                detalle.put("CANTIDAD", r[1]);
                // The gross price column receives the rounded VAT-inclusive unit price.
                detalle.put("PRECIOVENTABRUTO", r[2]);
                detalle.put("IVA", r[3]);
                db.insertOrThrow("PRESUPUESTOVENTASDETALLE", null, detalle);
            }
            db.setTransactionSuccessful();
            Toast.makeText(this, "Pedido " + numero + " guardado", Toast.LENGTH_SHORT).show();
        } finally {
            db.endTransaction();
            db.close();
        }
        // finish is reached only when nothing threw.
        finish();
    }
}
