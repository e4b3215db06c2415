package com.ellefen.jdbc.openedgebase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The java.sql.Driver. A driver class named XDriver finds XImplConnection and XLicense in its
 * own package; its URLs are jdbc:ellefen:x://host:port[;property=value]... (x lower case).
 */
public abstract class BaseDriver implements java.sql.Driver
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    public static void registerDriver(BaseDriver driver)
    {
        try { DriverManager.registerDriver(driver); }
        catch (SQLException e) { }
    }

    /** Prints the driver's name, version and connection properties (descriptions, defaults). */
    public static void dumpDriverInfo(BaseDriver driver) throws SQLException
    {
        System.out.println(driver.getName() + " JDBC Driver, version " + driver.getMajorVersion() + "." + driver.getMinorVersion());
        System.out.println("Connection properties:");
        DriverPropertyInfo[] infos = driver.getPropertyInfo("", null);
        for (int i = 0; i < infos.length; i++)
        {
            DriverPropertyInfo p = infos[i];
            String s = "  " + p.name + ": " + p.description + " (default \"" + p.value + "\"";
            if (p.choices != null)
                s += "; choices: " + String.join(", ", p.choices);
            System.out.println(s + ")");
        }
    }

    /** X of XDriver. */
    String getName()
    {
        String n = getClass().getSimpleName();
        return n.substring(0, n.length() - 6);
    }

    /** A new instance of the class XSuffix of this driver's package. */
    private Object create(String suffix)
    {
        String n = getClass().getName();
        try { return Class.forName(n.substring(0, n.length() - 6) + suffix).getDeclaredConstructor().newInstance(); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    private String prefix() { return "jdbc:ellefen:" + getName().toLowerCase() + "://"; }

    private DriverPropertyInfo[] infos(BaseImplConnection impl, BaseConnectionProperties props)
    {
        BaseDriverPropertyInfos infos = new BaseDriverPropertyInfos();
        impl.getImplPropertyInfo(infos);
        return infos.getInfos(props);
    }

    private BaseConnectionProperties properties(BaseImplConnection impl, String url, Properties info)
    {
        return new BaseConnectionProperties(url, prefix().length(), info, infos(impl, null));
    }

    public boolean acceptsURL(String url) { return url != null && url.regionMatches(true, 0, prefix(), 0, prefix().length()); }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        BaseImplConnection impl = (BaseImplConnection) create("ImplConnection");
        impl.connectProps = properties(impl, url, info);
        impl.exceptions = new BaseExceptions(getName());
        BaseConnection con = new BaseConnection(impl);
        con.driverName = getName() + " JDBC Driver";
        con.license = license();
        try
        {
            impl.open();
        }
        catch (Exception e)
        {
            impl.close();
            throw impl.exceptions.getException(e);
        }
        return con;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        BaseImplConnection impl = (BaseImplConnection) create("ImplConnection");
        return infos(impl, acceptsURL(url) ? properties(impl, url, info) : null);
    }

    public int getMajorVersion() { return license().getMajorVer(); }

    public int getMinorVersion() { return license().getMinorVer(); }

    private BaseLicense license() { return (BaseLicense) create("License"); }

    public boolean jdbcCompliant() { return false; }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
