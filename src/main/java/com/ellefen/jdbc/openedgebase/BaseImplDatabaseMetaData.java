package com.ellefen.jdbc.openedgebase;

/** What the login told of the database, and the SQL of each metadata result set. */
public abstract class BaseImplDatabaseMetaData
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public String databaseName;
	public String userName;
	public String databaseProductName;
	public String databaseProductVersion;
	public Integer databaseMajorVersion;
	public Integer databaseMinorVersion;

	/** The SQL of metadata result set which, taking its parameterCount values as ? parameters. */
	public abstract String getSQL(int which, int parameterCount);
}
