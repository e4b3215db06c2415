package com.ellefen.jdbc.openedgebase;

import java.sql.SQLWarning;

/**
 * The SQLWarning chain of one connection, statement or result set.
 */
public class BaseWarnings
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private static BaseMessages messages = new BaseMessages();
	private SQLWarning head;

	/** Adds a warning with the text of code (state from the resource, default 01000). */
	public void add(int code, String[] args)
	{
		SQLWarning w = new SQLWarning(messages.getMessage(code, args, false), messages.getState(code, "01000"), code);
		if (head == null)
			head = w;
		else
			head.setNextWarning(w);
	}

	public SQLWarning get() { return head; }

	public void clear() { head = null; }
}
