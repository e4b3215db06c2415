package com.ellefen.jdbc.openedgebase;

import java.util.Properties;

/**
 * Message texts and SQLStates by code, from messages.properties beside this class.
 */
public class BaseMessages
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    private static Properties texts = new Properties();

    static
    {
        try
        {
            texts.load(BaseMessages.class.getResourceAsStream("messages.properties"));
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Text of a code with {0}..{3} filled from args (missing ones left empty); withCode appends
     * " (code)".
     */
    public String getMessage(int code, String[] args, boolean withCode)
    {
        String t = texts.getProperty(String.valueOf(code), "Error " + code + ".");
        for (int i = 0; i < 4; i++)
        {
            t = t.replace("{" + i + "}", args != null && i < args.length ? String.valueOf(args[i]) : "");
        }
        t = t.trim();
        return withCode ? t + " (" + code + ")" : t;
    }

    /** The SQLState of code, or def when the resource gives none. */
    public String getState(int code, String def)
    {
        return texts.getProperty(code + ".state", def);
    }
}
