package com.ellefen.jdbc.openedgebase;

/**
 * What the driver learnt of the database at login, and the SQL of each metadata result set
 * (numbers as in the design: 1 tables ... 25 pseudo columns).
 */
public abstract class BaseImplDatabaseMetaData
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    public String databaseName;
    public String userName;
    public String databaseProductName;
    public String databaseProductVersion;
    public Integer databaseMajorVersion;
    public Integer databaseMinorVersion;

    /**
     * The SQL that answers metadata result set which, taking parameterCount values as ?
     * parameters in the order of the java.sql.DatabaseMetaData method's arguments.
     */
    public abstract String getSQL(int which, int parameterCount);
}
