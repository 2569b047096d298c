/*
 * Main menu fragment that reads "user" and "coduser" from its arguments and opens the other
 * screens from image buttons. The orders screen opens only when a non-blank coduser is present.
 * The clients, products and salespeople screens receive the coduso value 1, sync and order history
 * open with no extras, and ventas and cobros get no handler here.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class Menu extends Fragment {
    private ImageButton pedidos,ventas,productos,cobros,historial,clientes,sincro,responsa;
    private TextView user;
    public String coduser,codVendedor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        pedidos=(ImageButton) v.findViewById(R.id.pedidos);
        ventas=(ImageButton) v.findViewById(R.id.ventas);
        productos=(ImageButton) v.findViewById(R.id.productos);
        cobros=(ImageButton) v.findViewById(R.id.cobros);
        historial=(ImageButton) v.findViewById(R.id.historial);
        clientes=(ImageButton) v.findViewById(R.id.clientes);
        sincro=(ImageButton) v.findViewById(R.id.sincro);
        responsa=(ImageButton) v.findViewById(R.id.responsa);
        user=(TextView) v.findViewById(R.id.user);
        // getArguments() must be set with a "user" entry before the view is created, or this line
        // fails. The header shows it after the "Usuario:  " prefix.
        user.setText("Usuario:  "+getArguments().getString("user"));
        // This stays null when the arguments carry no "coduser", as with the admin login in
        // LoginActivity.
        coduser=getArguments().getString("coduser");

        pedidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // A null or whitespace-only code blocks the orders screen, so only a salesperson
                // login can open it.
                if (coduser==null || coduser.trim().isEmpty()){
                    Toast.makeText(getContext(), "Favor ingrese con un vendedor", Toast.LENGTH_SHORT).show();
                }else {
                    Intent ped=new Intent(getActivity(),PedidoActivity.class);
                    ped.putExtra("coduser",coduser);
                    // Sends the full header text, prefix included, not the raw "user" argument.
                    ped.putExtra("user",user.getText().toString());
                    startActivity(ped);
                }
            }
        });

        clientes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cli=new Intent(getActivity(),ClientesActivity.class);
                // coduso 1 here, while LoginActivity starts VendedoresActivity with 2 when it
                // waits for a chosen code.
                cli.putExtra("coduso",1);
                startActivity(cli);

            }
        });

        productos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent art=new Intent(getActivity(),ProductosActivity.class);
                art.putExtra("coduso",1);
                startActivity(art);
            }
        });


        sincro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sin =new Intent(getActivity(),Sincronizando.class);
                startActivity(sin);
            }
        });

        responsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cca=new Intent(getActivity(),VendedoresActivity.class);
                // Opens the salespeople list with coduso 1 and without waiting for a result,
                // unlike the login screen's picker.
                cca.putExtra("coduso",1);
                startActivity(cca);
            }
        });

        historial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hist=new Intent(getActivity(),HistorialPedido.class);
                startActivity(hist);
            }
        });

        return v;
    }


}
