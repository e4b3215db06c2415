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

	/** Text of code with {0}, {1}... filled from args; withCode appends " (code)". */
	public String getMessage(int code, String[] args, boolean withCode)
	{
		String t = texts.getProperty(String.valueOf(code), "Error " + code + ".");
		for (int i = 0; args != null && i < args.length; i++)
			t = t.replace("{" + i + "}", String.valueOf(args[i]));
		return withCode ? t + " (" + code + ")" : t;
	}

	/** The SQLState of code, or def when the resource gives none. */
	public String getState(int code, String def) { return texts.getProperty(code + ".state", def); }
}
