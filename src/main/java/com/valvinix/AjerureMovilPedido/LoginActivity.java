/*
 * Handles app start and login for salespeople, backed by a local SQLite database (AjerureSQLite)
 * and a remote SQL Server reached through JDBC. onCreate may seed the CONFIGURACION row with key
 * 1, then copies that row's connection settings into the Main holder and reads the activation flag
 * into bandserial. While bandserial is 0, a serial dialog checks the typed code against the remote
 * AJERURESERIALES table, marks a free code as used and records activation locally. Ingresar
 * accepts either the admin pair stored in CONFIGURACION or a salesperson chosen through VENDEDOR
 * whose USUARIO row matches. Lookups that find no salesperson open VendedoresActivity with request
 * code 1, and the chosen code returns through onActivityResult.
 */
package com.valvinix.AjerureMovilPedido;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class LoginActivity extends AppCompatActivity {

    private EditText user, pass, codven;
    private TextView nomven;
    private ImageButton buscar;
    /**
     * coduser holds the trimmed NUMVENDEDOR found by ConsultaVendedor, and codvendedor holds
     * V.CODVENDEDOR set by ConsultaDatosIngreso. Both are sent to MainActivity as extras.
     */
    public String usuario, passusuario, coduser, codigoserial, desUsuario, getPassusuario, codvendedor, codvendedor2;
    private String consulta, contr, estadoserial, idserial;
    /**
     * Mirrors ACTIVADO_SERIAL of configuration row 1. The value 0 shows the serial dialog and
     * sends the task to the background on back press, and the dialog sets it to 1 once a code is
     * accepted.
     */
    public int bandserial;
    private boolean siconex;

    /**
     * Built with new and used only to hold the connection settings from traerDatosIp and to open
     * JDBC connections through ConexionBD().
     */
    MainActivity Main=new MainActivity();

    Statement st;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //INSERTA UN SERIAL DE PRUEBA
        Funcion funcion=new Funcion();
        // The seed row is inserted only when this Funcion.GetBoolean check returns false.
        if(!funcion.GetBoolean(getApplicationContext(),"CODCONFIGURACION", "CONFIGURACION", "1", "1")){
            insertarSERIALPRUEBA();
        }

         /* Carga configuracion de conexion */
        traerDatosIp();
        /* Prepara enviar o solicitar license */
        ConsultarSERIAL();
        // bandserial was just loaded by ConsultarSERIAL. If configuration row 1 is missing it
        // keeps its default 0, so the dialog appears.
        if (bandserial == 0) {
            createLoginDialogo();
        }

        user = (EditText) findViewById(R.id.user);
        pass = (EditText) findViewById(R.id.pass);
        codven = (EditText) findViewById(R.id.codven);
        nomven = (TextView) findViewById(R.id.nomven);
        buscar = (ImageButton)  findViewById(R.id.buscar);

        user.requestFocus();

        // Enter on the salesperson code field runs the lookup and returns true to consume the key.
        // Every other key returns false and is handled normally.
        codven.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                   ConsultaVendedor();

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used by all three VendedoresActivity launches in this class. The
        // chosen code arrives in the "datos" extra and is looked up again, which also fills
        // nomven.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                codven.setText(data.getStringExtra("datos"));
                ConsultaVendedor();

            }
        }
    }

    /**
     * An empty code opens the picker instead of querying. Otherwise the typed text is matched
     * against the right-trimmed NUMVENDEDOR.
     */
    private void ConsultaVendedor(){
        if (codven.getText().toString().equals("")){
            Intent cca=new Intent(LoginActivity.this,VendedoresActivity.class);
            cca.putExtra("coduso",2);
            startActivityForResult(cca,1);
        }else {
            SQLiteDatabase db =new AjerureSQLite(getApplicationContext()).getWritableDatabase();
            Cursor cursor=db.rawQuery("select RTRIM(NUMVENDEDOR), RTRIM(DESVENDEDOR) from VENDEDOR where RTRIM(NUMVENDEDOR)=?",new String[]{codven.getText().toString()});
            if (cursor.moveToFirst()){
                // coduser gets NUMVENDEDOR, the same code the user typed, not CODVENDEDOR.
                coduser=cursor.getString(0);
                nomven.setText(cursor.getString(1));
            }else{
                codven.setText("");
                // The "..." placeholder marks that no salesperson is selected, and Ingresar checks
                // for it.
                nomven.setText("...");
                Toast.makeText(this,"No existe Vendedor con el codigo ingresado",Toast.LENGTH_SHORT).show();
                Intent cca=new Intent(LoginActivity.this,VendedoresActivity.class);
                cca.putExtra("coduso",2);
                startActivityForResult(cca,1);
            }
            cursor.close();
            db.close();
        }
    }

    /**
     * Admin credentials come from the first CONFIGURACION row. If the table has no row, usuario
     * and passusuario keep their earlier values, null at first, and equals(null) is false.
     */
    public void Ingresar(View v) {
       //Login con ADMIN
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getWritableDatabase();
        Cursor fila = db.rawQuery("SELECT USUARIO, PASSUSUARIO FROM CONFIGURACION", null);
        if (fila.moveToFirst()){
            usuario = fila.getString(0);
            passusuario = fila.getString(1);
        }
        fila.close();
        db.close();
        if(user.getText().toString().equals(usuario) && pass.getText().toString().equals(passusuario)){
            // The admin path sends only the "user" extra, with no coduser or codvendedor.
            Intent cambio=new Intent(LoginActivity.this,MainActivity.class);
            cambio.putExtra("user", user.getText().toString());
            startActivity(cambio);
            finish();
        }else{
            // Both an empty code and the "..." name block a salesperson login, so a code that was
            // typed but never looked up is rejected.
            if (codven.getText().toString().equals("") || nomven.getText().toString().equals("...")){
                Toast.makeText(this, "Hay parametros vacios",Toast.LENGTH_SHORT).show();
            }else {
                if (checkDataBase()){
                    if (ConsultaDatosIngreso()){
                        Intent cambio=new Intent(LoginActivity.this,MainActivity.class);
                        // The display name is built as "code - name", for example "15 - Norte"
                        // from codven "15" and nomven "Norte".
                        cambio.putExtra("user", codven.getText().toString() + " - "+ nomven.getText().toString());
                        cambio.putExtra("coduser", coduser);
                        cambio.putExtra("codvendedor", codvendedor);
                        startActivity(cambio);
                        finish();
                    }
                }else {
                    Toast.makeText(this, "Favor, sincronizar los datos antes de ingresar con su usuario" ,Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //VERIFICA QUE EXISTA BASE SQLITE
    public boolean checkDataBase() {
        final String DATABASE_NAME = "AjerureDB";

        // The file is opened read-only so the check does not create it. Any exception while
        // opening counts as not existing.
        String myPath = getDatabasePath(DATABASE_NAME).toString();
        SQLiteDatabase checkDB = null;
        boolean dbExist = false;
        try {

            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
            dbExist = true;
        } catch (Exception e) {
            dbExist = false;
        }


        return dbExist;
    }

    //CONSULTA A DB SQLITE BUSCA LA CONTRASENHA
    public void consultaPass(){

        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getWritableDatabase();

        // If no row matches, contr keeps its previous value.
        Cursor fila=db.rawQuery("SELECT RTRIM(PASSUSUARIO) FROM USUARIO WHERE CODUSUARIO = (SELECT USUARIO FROM VENDEDOR WHERE CODVENDEDOR = " + codvendedor + ")" , null);

        if (fila.moveToFirst()){
            contr = fila.getString(0);
        }

        fila.close();
        //Cerrar la base de datos
        db.close();

    }

    //DATOS DESDE SQILITE PARA INGRESAR A USUARIO
    public boolean ConsultaDatosIngreso (){
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getWritableDatabase();
        // Joins each salesperson to its USUARIO row and compares the typed user and password with
        // the trimmed DESUSUARIO and PASSUSUARIO. The cursor and database are closed on every
        // branch before returning.
        Cursor cursor=db
                .rawQuery("select RTRIM(U.DESUSUARIO), RTRIM(U.PASSUSUARIO), V.CODVENDEDOR from VENDEDOR V INNER JOIN USUARIO U ON V.USUARIO = U.CODUSUARIO where RTRIM(NUMVENDEDOR)=?",new String[]{codven.getText().toString()});
        if (cursor.moveToFirst()){
            if (user.getText().toString().equals(cursor.getString(0)) && pass.getText().toString().equals(cursor.getString(1))){
                desUsuario = cursor.getString(0);
                passusuario = cursor.getString(1);
                codvendedor = cursor.getString(2);
                cursor.close();
                db.close();
                return true;
            }else {
                cursor.close();
                db.close();
                Toast.makeText(this, "Usuario o contraseña no coincide con el Vendedor", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else{
            cursor.close();
            db.close();
            // Same reset and picker launch as in ConsultaVendedor, for when the code no longer
            // matches any VENDEDOR row.
            codven.setText("");
            nomven.setText("...");
            Toast.makeText(this,"No existe Vendedor con el codigo ingresado",Toast.LENGTH_SHORT).show();
            Intent cca=new Intent(LoginActivity.this,VendedoresActivity.class);
            cca.putExtra("coduso",2);
            startActivityForResult(cca,1);
            return false;
        }
    }

    //BOTON BUSCAR
    public void Busqueda(View v){
       ConsultaVendedor();

    }


    public void CargarDatosBD(){


    }

    public void createLoginDialogo(){

        //SE CREA UN DIALOGO
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // The layout is inflated with a null parent because the dialog supplies the window it is
        // shown in.
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialogo_serial, null);

        dialogBuilder.setView(dialogView);

        //SE OBTIENE EL BOTON
        Button buttonAccept = (Button) dialogView.findViewById(R.id.buttonaceptar);

        //SE OBTIENE EL EDITTEXT DEL SERIAL
        EditText serial = (EditText) dialogView.findViewById(R.id.serial_input);

        //SE CREA UN ALERTDIALOG
        final AlertDialog dialog = dialogBuilder.create();

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                codigoserial = serial.getText().toString();

                if (codigoserial.equals("")){
                    Toast.makeText(getApplicationContext(), "Ingrese un codigo serial", Toast.LENGTH_SHORT).show();

                }else {
                    // isnull(ESTADO,1) turns a missing state into "1", so such rows count as not
                    // available. The match uses the trimmed value that dbo.fnLeeClave returns for
                    // NUMSERIAL, compared with the trimmed input.
                    consulta = "SELECT RTRIM(isnull(ESTADO,1)) as ESTADO, CODIGOSERIAL AS CODIGOSERIAL FROM AJERURESERIALES WHERE RTRIM(ISNULL(dbo.fnLeeClave(CONVERT(VARBINARY(8000),NUMSERIAL ,0)),'')) = RTRIM(?)";
                    try {
                        PreparedStatement ps = Main.ConexionBD().prepareStatement(consulta);
                        ps.setString(1, codigoserial);
                        st=ps;
                        ResultSet  rs = ps.executeQuery();

                        // If several rows match, the last row's state and id are kept.
                        while (rs.next()) {
                            estadoserial =   rs.getString("ESTADO");
                            idserial = rs.getString("CODIGOSERIAL");
                        }
                    }catch (SQLException ex){
                        // On a query error only a toast is shown, and the checks below then run on
                        // whatever estadoserial holds.
                        Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_LONG).show(); //ERROR
                    }

                    // There are three outcomes: null means no row was found, "1" means the code is
                    // already in use, and any other state activates it.
                    if (estadoserial == null) {
                        Toast.makeText(getApplicationContext(), "El codigo serial no existe", Toast.LENGTH_SHORT).show();
                    }else {
                        if (estadoserial.equals("1")) {
                            Toast.makeText(getApplicationContext(), "El codigo serial no esta disponible", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Marks the matched serial as used on the server and stamps its
                                // activation time with the server's GETDATE().
                                consulta = "UPDATE AJERURESERIALES SET ESTADO = 1, FECACTIVACION = GETDATE() WHERE CODIGOSERIAL =" + idserial;
                                PreparedStatement stmt = Main.ConexionBD().prepareStatement(consulta);
                                stmt.executeUpdate();
                            } catch (SQLException ex) {
                                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // ConfirmarSERIAL reads bandserial and idserial, so both must be set
                            // before the call.
                            bandserial = 1;
                            ConfirmarSERIAL();
                            Toast.makeText(getApplicationContext(), "CODIGO HABILITADO! BIENVENIDO", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        // While not activated, the back key sends the task to the background and is consumed, so
        // the dialog stays open.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Prevent dialog close on back press button
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (bandserial == 0)) {
                    moveTaskToBack(true);
                    return true;
                }
                return false;
            }
        });



        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // When not activated the task is moved to the background first, and the default back
        // handling still runs afterwards.
        if (bandserial == 0){
            moveTaskToBack(true);
        }
        super.onBackPressed();
    }

    //Consultar serial a SQLite
    public int ConsultarSERIAL() {
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getReadableDatabase();
        // Only ACTIVADO_SERIAL is read, and FECACTIVACION and IDSERIAL are selected but ignored.
        Cursor fila = db.rawQuery("select ACTIVADO_SERIAL, FECACTIVACION, IDSERIAL from CONFIGURACION where CODCONFIGURACION = 1", null);
        if (fila.moveToFirst()) {
            bandserial = fila.getInt(0);
        }
        fila.close();
        db.close();
        return bandserial;
    }

    //actualiza el serial en sqlite
    public void ConfirmarSERIAL(){
        // Writes the activation flag and the remote serial id into configuration row 1.
        ContentValues initialValues = new ContentValues();

        initialValues.put("ACTIVADO_SERIAL",bandserial);
        initialValues.put("IDSERIAL",idserial);
        initialValues.put("FECACTIVACION","SELECT date('now')");

        AjerureSQLite admin=new AjerureSQLite(getApplicationContext());
        SQLiteDatabase db = admin.getWritableDatabase();
        // Builds the where clause "CODCONFIGURACION = 1", so only the seed row is updated.
        String where="CODCONFIGURACION = "+1;

        try {
            db.update("CONFIGURACION",initialValues,where,null);
        }catch (SQLiteConstraintException ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_LONG).show();
        }
        db.close();
    }

    /**
     * Writes a fixed activation, flag 1 and IDSERIAL 1, to row 1 without checking any code against
     * the server.
     */
    public void ConfirmarSERIAL1(){
        ContentValues initialValues = new ContentValues();

        initialValues.put("ACTIVADO_SERIAL",1);
        initialValues.put("IDSERIAL",1);
        initialValues.put("FECACTIVACION","SELECT date('now')");


        AjerureSQLite admin=new AjerureSQLite(getApplicationContext());
        SQLiteDatabase db = admin.getWritableDatabase();
        String where="CODCONFIGURACION = "+1;

        try {
            db.update("CONFIGURACION",initialValues,where,null);
        }catch (SQLiteConstraintException ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_LONG).show();
        }

        db.close();
    }

    //INSERTAR DATOS DE PRUEBA
    public void insertarSERIALPRUEBA (){
        // The seed row uses key 1, which every other query here reads, and ACTIVADO_SERIAL 0, so
        // the serial dialog shows. It also holds the remote connection settings and the admin
        // login pair that Ingresar compares.
        ContentValues initialValues = new ContentValues();

        initialValues.put("CODCONFIGURACION", 1);
        initialValues.put("ACTIVADO_SERIAL",0);
        initialValues.put("DIRECCIONIP", "192.168.100.44:58823");
        initialValues.put("INSTANCIASQL","BaseDemo");
        initialValues.put("USUARIOSQL","usuario_sql");
        initialValues.put("PASSSQL","CHANGE_ME");
        initialValues.put("USUARIO","admin");
        initialValues.put("PASSUSUARIO","admin");
        initialValues.put("DESEMPRESA","Empresa Demo SA");
        initialValues.put("RUCCONTRIBUYENTE","00000000-0");
        initialValues.put("TELEFONO","0000000000");
        initialValues.put("DIRECCION","AVDA. EJEMPLO 123");


        AjerureSQLite admin=new AjerureSQLite(getApplicationContext());
        SQLiteDatabase db = admin.getWritableDatabase();

        try {
            db.insert("CONFIGURACION", null, initialValues);
        }catch (SQLiteConstraintException ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_LONG).show();
        }

        db.close();

    }

    //TRAER IP DE SQLITE
    public void traerDatosIp(){
        SQLiteDatabase db = new AjerureSQLite(getApplicationContext()).getWritableDatabase();
        String ip=null;
        String base=null;
        String user=null;
        String pass=null;
        Cursor fila=db.rawQuery("SELECT DIRECCIONIP, INSTANCIASQL, USUARIOSQL, PASSSQL FROM CONFIGURACION",null);
        if (fila.moveToFirst()){
            ip=fila.getString(0);
            base=fila.getString(1);
            user=fila.getString(2);
            pass=fila.getString(3);
        }

        fila.close();
        //Cerrar la base de datos
        db.close();
        // Copies the values, or nulls when CONFIGURACION has no row, into Main for later
        // ConexionBD() calls.
        Main.setIp(ip);
        Main.setBasedatos(base);
        Main.setUsuariobd(user);
        Main.setPassbd(pass);
    }

}
