package com.ellefen.jdbc.openedgebase;

import java.sql.DriverPropertyInfo;
import java.util.Properties;
import java.util.TreeMap;

/** The connection properties of one connection, with names matched in any case. */
public class BaseConnectionProperties
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private String url;
	private TreeMap values = new TreeMap(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Parses url (prefix, then host:port[;name=value]...), then info wins; each of infos takes
	 * the value found, or keeps its default, and is kept under its own name.
	 */
	BaseConnectionProperties(String url, int prefixLength, Properties info, DriverPropertyInfo[] infos)
	{
		this.url = url;
		String[] parts = url.substring(prefixLength).split(";");
		int c = parts[0].lastIndexOf(':');
		values.put("serverName", c < 0 ? parts[0] : parts[0].substring(0, c));
		values.put("portNumber", c < 0 ? "" : parts[0].substring(c + 1));
		for (int i = 1; i < parts.length; i++)
		{
			int e = parts[i].indexOf('=');
			if (e > 0)
				values.put(parts[i].substring(0, e).trim(), parts[i].substring(e + 1));
		}
		if (info != null)
		{
			for (String n : info.stringPropertyNames())
				values.put(n, info.getProperty(n));
		}
		for (int i = 0; i < infos.length; i++)
		{
			Object v = values.remove(infos[i].name);
			if (v != null)
				infos[i].value = (String) v;
			values.put(infos[i].name, infos[i].value);
		}
	}

	/** The value of a property (a String), or null when absent. */
	public Object get(String name) { return values.get(name); }

	public Properties getProperties()
	{
		Properties p = new Properties();
		p.putAll(values);
		return p;
	}

	public String getURL() { return url; }
}
