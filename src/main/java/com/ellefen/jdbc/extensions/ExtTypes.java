package com.ellefen.jdbc.extensions;

/**
 * OpenEdge-specific static SQL/CLI data types values.
 */

public class ExtTypes
{
    /**
     * NCHAR, NVARCHAR and NCLOB are negative like SQL type codes, while the virtual types sit
     * apart at 998 and 999.
     */
    static final String footprint = "$Revision:   1.0.5.1  $";

    /**
	 * SQL type constant (-8): National character.
	 */
	public final static int NCHAR         = -8;  

	/**
	 * SQL type constant (-9): National character varying.
	 */
	public final static int NVARCHAR      = -9;  

	/**
	 * SQL type constant (-10): National character large object.
	 */
	public final static int NCLOB         = -10;  

	/**
	 * Virtual type constant (998).
	 */
	public final static int BYTESFORCHAR   = 998;  

	/**
	 * Virtual type constant (999).
	 */
	public final static int BYTESFORNCHAR  = 999;  

}
