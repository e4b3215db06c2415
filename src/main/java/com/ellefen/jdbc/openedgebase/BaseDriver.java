package com.ellefen.jdbc.openedgebase;

import java.sql.*;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The java.sql.Driver. XDriver finds XImplConnection and XLicense in its own package; its URLs
 * are jdbc:ellefen:x://host:port[;property=value]... (x lower case).
 */
public abstract class BaseDriver implements java.sql.Driver
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public static void registerDriver(BaseDriver driver)
	{
		try { DriverManager.registerDriver(driver); }
		catch (SQLException e) { }
	}

	/** Prints the driver's name, version and connection properties. */
	public static void dumpDriverInfo(BaseDriver driver)
	{
		System.out.println(driver.getName() + " JDBC Driver, version " + driver.getMajorVersion() + "." + driver.getMinorVersion());
		System.out.println("Connection properties:");
		DriverPropertyInfo[] infos = driver.getPropertyInfo("", null);
		for (int i = 0; i < infos.length; i++)
		{
			DriverPropertyInfo p = infos[i];
			System.out.println("  " + p.name + ": " + p.description + " (default \"" + p.value + "\"" + (p.choices == null ? "" : "; choices: " + String.join(", ", p.choices)) + ")");
		}
	}

	/** X of XDriver. */
	String getName() { return getClass().getSimpleName().replaceAll("Driver$", ""); }

	/** A new XSuffix. */
	private Object create(String suffix)
	{
		try { return Class.forName(getClass().getName().replaceAll("Driver$", suffix)).getDeclaredConstructor().newInstance(); }
		catch (Exception e) { throw new IllegalStateException(e); }
	}

	private String prefix() { return "jdbc:ellefen:" + getName().toLowerCase() + "://"; }

	/** The property infos of impl; for a URL of the driver, with the values of url and info, which become impl's. */
	private DriverPropertyInfo[] infos(BaseImplConnection impl, String url, Properties info)
	{
		BaseDriverPropertyInfos infos = new BaseDriverPropertyInfos();
		impl.getImplPropertyInfo(infos);
		DriverPropertyInfo[] a = infos.getInfos();
		if (acceptsURL(url))
			impl.connectProps = new BaseConnectionProperties(url, prefix().length(), info, a);
		return a;
	}

	public boolean acceptsURL(String url) { return url != null && url.regionMatches(true, 0, prefix(), 0, prefix().length()); }

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		BaseImplConnection impl = (BaseImplConnection) create("ImplConnection");
		infos(impl, url, info);
		impl.exceptions = new BaseExceptions(getName());
		BaseConnection con = new BaseConnection(impl);
		con.driver = this;
		try
		{
			impl.open();
		}
		catch (Exception e)
		{
			// open() failed before the session was set up: drop its socket, if any.
			try { impl.getQueryTimeoutSocket().close(); }
			catch (Exception x) { }
			throw impl.exceptions.getException(e);
		}
		return con;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return infos((BaseImplConnection) create("ImplConnection"), url, info); }
	public int getMajorVersion() { return license().getMajorVer(); }
	public int getMinorVersion() { return license().getMinorVer(); }
	private BaseLicense license() { return (BaseLicense) create("License"); }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
