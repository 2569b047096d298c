package com.valvinix.AjerureMovilPedido;

/**
 * Plain data holders for the lists.
 */
public class ClasesDatos {

    public static class Presupuesto {
        public String NumPresupuesto;
        public String Total;
        public String Fecha;
    }
}
