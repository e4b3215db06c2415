package com.ellefen.jdbc.openedgebase;

import com.ellefen.openedgeutil.UtilException;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Builds the SQLExceptions of one driver from message codes.
 */
public class BaseExceptions
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private static BaseMessages messages = new BaseMessages();

	public BaseExceptions(String driverName) { }

	/** Text of code, SQLState from the resource (default HY000), vendor code = code. */
	public SQLException getException(int code) { return getException(code, null, null); }

	public SQLException getException(int code, String[] args) { return getException(code, args, null); }

	public SQLException getException(int code, String[] args, String sqlState)
	{
		String text = messages.getMessage(code, args, false);
		String state = sqlState != null ? sqlState : messages.getState(code, "HY000");
		return state.startsWith("0A") ? new SQLFeatureNotSupportedException(text, state, code) : new SQLException(text, state, code);
	}

	public SQLException getException(UtilException e, String sqlState) { return new SQLException(e.getMessage(), sqlState != null ? sqlState : "HY000", e); }

	/** A SQLException is returned as it is; anything else is wrapped (HY000, message kept). */
	public SQLException getException(Exception e)
	{
		if (e instanceof SQLException)
			return (SQLException) e;
		return new SQLException(e.getMessage() != null ? e.getMessage() : e.toString(), "HY000", e);
	}
}
