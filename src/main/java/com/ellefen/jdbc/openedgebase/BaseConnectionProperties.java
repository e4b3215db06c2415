package com.ellefen.jdbc.openedgebase;

import java.sql.DriverPropertyInfo;
import java.util.Iterator;
import java.util.Properties;

/**
 * The connection properties of one connection: the URL's and the Properties given, with
 * names matched in any case.
 */
public class BaseConnectionProperties
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    private String url;
    /** lower-case name -> value, and lower-case name -> name as last put */
    private Properties values = new Properties();
    private Properties names = new Properties();

    /**
     * Parses url (prefix, then host:port[;name=value]...), then info wins, then each of infos
     * still absent takes its default.
     */
    BaseConnectionProperties(String url, int prefixLength, Properties info, DriverPropertyInfo[] infos)
    {
        this.url = url;
        String[] parts = url.substring(prefixLength).split(";");
        int c = parts[0].lastIndexOf(':');
        put("serverName", c < 0 ? parts[0] : parts[0].substring(0, c));
        put("portNumber", c < 0 ? "" : parts[0].substring(c + 1));
        for (int i = 1; i < parts.length; i++)
        {
            int e = parts[i].indexOf('=');
            if (e > 0)
                put(parts[i].substring(0, e).trim(), parts[i].substring(e + 1));
        }
        if (info != null)
        {
            Iterator it = info.stringPropertyNames().iterator();
            while (it.hasNext())
            {
                String n = (String) it.next();
                put(n, info.getProperty(n));
            }
        }
        for (int i = 0; i < infos.length; i++)
        {
            Object v = get(infos[i].name);
            put(infos[i].name, v != null ? (String) v : infos[i].value);
        }
    }

    private void put(String name, String value)
    {
        values.put(name.toLowerCase(), value);
        names.put(name.toLowerCase(), name);
    }

    /** The value of a property (a String), or null when absent. */
    public Object get(String name) { return values.get(name.toLowerCase()); }

    /** Every property, under the names the driver's property infos give them. */
    public Properties getProperties()
    {
        Properties p = new Properties();
        Iterator it = values.keySet().iterator();
        while (it.hasNext())
        {
            Object k = it.next();
            p.put(names.get(k), values.get(k));
        }
        return p;
    }

    /** The URL the connection was made with. */
    public String getURL() { return url; }
}
