/*
 * Shows the budget rows (PRESUPUESTOVENTAS) of the configured seller, optionally limited to a date
 * range, together with their summed total. onCreate resolves the seller code through nested
 * Funcion.GetString lookups and loads CargarResumen into a RecyclerView through MyAdapter. The two
 * date buttons open pickers that write d/m/yyyy text into txtDesdeFecha and txtHastaFecha. The
 * refresh button re-runs CargarResumen with those bounds and replaces the adapter's list in place.
 * CargarResumen also writes txtTotal, so it needs every view bound first.
 */
package com.valvinix.AjerureMovilPedido;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ResumenPorVendedorActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView txtVendedor, btnDesde, txtDesdeFecha, btnHasta, txtHastaFecha, btnRefresh, txtTotal;
    public RecyclerView RecView;
    private int anho, mes, dia;
    /**
     * View-type values returned by MyAdapter.getItemViewType.
     */
    private int listaDelAdapterVacia = 0;
    private int listaDelAdapterCargada = 1;
    public String codVendedor;
    private MyAdapter adapter;

    /**
     * Sum of the TOTAL column over the rows of the most recent CargarResumen call.
     */
    private double totalFiltrado;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resumen_por_vendedor);

        txtVendedor = (TextView) findViewById(R.id.txtVendedor);
        btnDesde = (Button) findViewById(R.id.btnDesde);
        btnHasta = (Button) findViewById(R.id.btnHasta);
        txtDesdeFecha = (TextView) findViewById(R.id.txtDesdeFecha);
        txtHastaFecha = (TextView) findViewById(R.id.txtHastaFecha);
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        RecView = (RecyclerView) findViewById(R.id.recy);

        btnDesde.setOnClickListener(this);
        btnHasta.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);

        Funcion funcion = new Funcion();
        // The inner GetString result is passed as the last argument of the outer call, so the
        // seller code comes from a two-step lookup.
        codVendedor = funcion.GetString(getApplicationContext(), "CODVENDEDOR", "VENDEDOR", "RTRIM(NUMVENDEDOR)", funcion.GetString(getApplicationContext(), "MAX(RTRIM(ESVENDEDOR))", "CONFIGURACION", "CODCONFIGURACION", "1"));

        txtVendedor.setText(funcion.GetString(getApplicationContext(), "RTRIM(DESVENDEDOR)", "VENDEDOR", "CODVENDEDOR", codVendedor));

        //CONFIGURAMOS LA LISTA
        LinearLayoutManager layoutManager = new LinearLayoutManager(ResumenPorVendedorActivity.this);
        RecView.setLayoutManager(layoutManager);

        // Runs after all views are bound, because it reads both date fields (so no date filter
        // applies at first unless the layout gives them text) and sets txtTotal.
        List<ClasesDatos.Presupuesto> itemList = CargarResumen();

        // The adapter keeps this very list object; updateData later clears and refills it.
        adapter = new MyAdapter(itemList);
        RecView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {

        if (view == btnDesde){

            // Capturo el dia de hoy
            final Calendar fechaActual = Calendar.getInstance();
            // anho, mes and dia are overwritten with today's date on each press, so the picker
            // always opens on today, not on the last chosen date.
            anho = fechaActual.get(Calendar.YEAR);
            mes = fechaActual.get(Calendar.MONTH);
            dia = fechaActual.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog calendario = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picker's month is zero-based, hence the +1. Day and month are written
                    // without padding; FormatoFechaString pads them later.
                    txtDesdeFecha.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                }
            }, anho, mes, dia);

            calendario.show();

        }

        if (view == btnHasta){

            // Capturo el dia de hoy
            final Calendar fechaActual = Calendar.getInstance();
            dia = fechaActual.get(Calendar.DAY_OF_MONTH);
            mes = fechaActual.get(Calendar.MONTH);
            anho = fechaActual.get(Calendar.YEAR);

            DatePickerDialog calendario = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    txtHastaFecha.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                }
            }, anho, mes, dia);

            calendario.show();

        }

        if (view == btnRefresh){

            // CargarResumen builds a new list from the current date text, and updateData copies it
            // into the adapter's list.
            adapter.updateData(CargarResumen());

        }

    }

    /**
     * Turns d/m/yyyy text into a yyyymmdd string: day 5 and month 3 become "05" and "03" and
     * follow the four-digit year. The text must have at least three '/'-separated integers, or an
     * exception is thrown from the array access or the parse.
     */
    public String FormatoFechaString(String fecha) {

        String[] elementos = fecha.split("/");

        String elemento1 = elementos[0]; // día
        String elemento2 = elementos[1]; // mes
        String elemento3 = elementos[2]; // año

        String dia = String.format("%02d", Integer.parseInt(elemento1));
        String mes = String.format("%02d", Integer.parseInt(elemento2));
        String anio = String.format("%04d", Integer.parseInt(elemento3));

        return anio + mes + dia;

    }

    public List<ClasesDatos.Presupuesto> CargarResumen () {

        ClasesDatos.Presupuesto item;
        List<ClasesDatos.Presupuesto> Resumen = new ArrayList<>();

        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getWritableDatabase();

        // Each TOTAL adds the three amount columns, with nulls counted as 0. codVendedor is placed
        // into the SQL text as is.
        String strsql = "SELECT NUMPRESUPUESTO, IFNULL(TOTALGRAVADA, 0) + IFNULL(TOTALEXENTA, 0) + IFNULL(TOTALIVA, 0) AS TOTAL  , FECHAPRESUPUESTO " +
                            "FROM PRESUPUESTOVENTAS WHERE CODVENDEDOR = " + codVendedor;

        // Las fechas se guardan como dd/mm/aaaa; se comparan como aaaammdd
        if (!txtDesdeFecha.getText().toString().equals("")) {
            // The substr positions expect a stored date of exactly dd/mm/yyyy with zero-padded day
            // and month. The rebuilt yyyymmdd text then sorts chronologically, so a string
            // comparison works as a date comparison.
            strsql += " AND substr(FECHAPRESUPUESTO, 7, 4)||substr(FECHAPRESUPUESTO, 4, 2)||substr(FECHAPRESUPUESTO, 1, 2) >= '" + FormatoFechaString(txtDesdeFecha.getText().toString()) + "'";
        }

        if (!txtHastaFecha.getText().toString().equals("")) {
            strsql += " AND substr(FECHAPRESUPUESTO, 7, 4)||substr(FECHAPRESUPUESTO, 4, 2)||substr(FECHAPRESUPUESTO, 1, 2) <= '" + FormatoFechaString(txtHastaFecha.getText().toString()) + "'";
        }

        // Reset before summing, so a refresh does not add to the previous total.
        totalFiltrado = 0;

        Cursor miCursor = null;
        try {

            miCursor = db.rawQuery(strsql, null);

            if (miCursor.moveToFirst()) {

                do {

                    item = new ClasesDatos.Presupuesto();
                    item.NumPresupuesto = miCursor.getString(0);
                    // The total is kept as text for display, and the same column is read as a
                    // double for the sum.
                    item.Total = miCursor.getString(1);
                    item.Fecha = miCursor.getString(2);

                    totalFiltrado += miCursor.getDouble(1);

                    Resumen.add(item);

                } while (miCursor.moveToNext());

                // Only a positive sum is shown; a zero or negative sum leaves the label empty.
                if (totalFiltrado > 0){
                    txtTotal.setText(String.valueOf(totalFiltrado));
                } else {
                    txtTotal.setText("");
                }

                miCursor.close();

            } else {
                txtTotal.setText("");
            }

        } catch (Exception ex){
            // On a query error a toast shows the message, and the rows gathered so far are still
            // returned.
            Toast.makeText(getApplicationContext(), ex.getMessage() , Toast.LENGTH_SHORT).show();
        }

        if (miCursor != null) {
            miCursor.close();
        }

        db.close();

        // A new list on every call, possibly empty.
        return Resumen;


    }

    /**
     * Binds each budget row (number, date and total) into view_resumen_presupuesto items. The item
     * count follows whatever list it currently holds.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private List<ClasesDatos.Presupuesto> itemList;

        public MyAdapter(List<ClasesDatos.Presupuesto> itemList) {
            this.itemList = itemList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_resumen_presupuesto, parent, false);
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ClasesDatos.Presupuesto item = itemList.get(position);

            ViewHolder vh = (ViewHolder) holder;
            vh.textNroPresu.setText(item.NumPresupuesto.toString());
            vh.textFecha.setText(item.Fecha.toString());
            vh.textTotal.setText(item.Total.toString());

        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (itemList.isEmpty()) {
                return listaDelAdapterVacia;
            }

            return listaDelAdapterCargada;
        }

        /**
         * Clears and then refills the held list. This works because CargarResumen always returns a
         * separate list; clearing first would otherwise empty newData as well.
         */
        public void updateData(List<ClasesDatos.Presupuesto> newData) {
            // Actualizar la lista local con los nuevos datos
            itemList.clear();
            itemList.addAll(newData);

            // Notificar al RecyclerView que la lista ha cambiado
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            public TextView textNroPresu;
            public TextView textFecha;
            public TextView textTotal;

            public ViewHolder(View itemView) {
                super(itemView);

                textNroPresu = (TextView) itemView.findViewById(R.id.textNroPresu);
                textFecha = (TextView) itemView.findViewById(R.id.textFecha);
                textTotal = (TextView) itemView.findViewById(R.id.textTotal);


            }

        }

    }

}
