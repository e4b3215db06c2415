package com.ellefen.jdbc.openedgebase;

/**
 * The value of one parameter slot (input or output) with the JDBC type the application gave.
 */
public class BaseParameter extends BaseData
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	/** The java.sql.Types code given by setXxx, setNull or registerOutParameter. */
	public int sqlType;
	/** The scale given by setObject or registerOutParameter, -1 when none. */
	public int scale = -1;

	public BaseParameter(BaseConnection connection) { super(connection); }
}
