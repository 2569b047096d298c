/*
 * Stand-in for the company's SQL Server, which can't be had here: a JDBC driver for
 * jdbc:jtds:sqlserver:// URLs on 127.0.0.1 or localhost that hands each connection on to an H2
 * in-memory database in MSSQLServer mode, loaded once from servidor.sql beside this file.
 * It has no serial table, so the licence is always refused. For tests and the start only:
 * call Class.forName("servidor.SqlServerStandIn") first, as one starts a server.
 */
package servidor;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class SqlServerStandIn implements Driver {

    private static final String PREFIJO = "jdbc:jtds:sqlserver://";
    private static final Set<String> cargadas = new HashSet<String>();

    static {
        try {
            DriverManager.registerDriver(new SqlServerStandIn());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        if (url == null || !url.startsWith(PREFIJO)) {
            return false;
        }
        String host = url.substring(PREFIJO.length()).split("[:/;]", 2)[0];
        return host.equals("127.0.0.1") || host.equalsIgnoreCase("localhost");
    }

    @Override
    public synchronized Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] partes = url.substring(PREFIJO.length()).split("[/;]");
        String base = partes.length > 1 && !partes[1].isEmpty() ? partes[1] : "master";
        String h2 = "jdbc:h2:mem:" + base + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
        if (!cargadas.contains(base)) {
            h2 += ";INIT=RUNSCRIPT FROM 'classpath:servidor/servidor.sql'";
        }
        Connection con = new org.h2.Driver().connect(h2, info);
        cargadas.add(base);
        return con;
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
