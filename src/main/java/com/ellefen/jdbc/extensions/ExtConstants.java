package com.ellefen.jdbc.extensions;

/**
 * OpenEdge-specific static constants
 */

public class ExtConstants
{
	/**
	 * The value 16 differs from the standard java.sql.Connection isolation codes 0, 1, 2, 4 and 8.
	 */
	static final String footprint = "$Revision:   1.0.5.0  $";

	/**
	 * Transaction isolation level for snapshot transactions.
	 */
	public static final int TRANSACTION_SNAPSHOT = 16;
}
