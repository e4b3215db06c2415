package com.ellefen.openedgeutil;

/**
 * Failure inside the utility classes; the JDBC layer turns it into a SQLException.
 */
public class UtilException extends Exception
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public UtilException(String message) { super(message); }
}
