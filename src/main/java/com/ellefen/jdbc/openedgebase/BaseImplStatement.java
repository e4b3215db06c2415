package com.ellefen.jdbc.openedgebase;

import java.sql.SQLException;
import java.util.Vector;

/**
 * What a driver implements for one statement; BaseStatement calls it and sets implConnection,
 * parameterSets (element 0: the BaseParameters to run) and databaseMetaDataResultSet (0 or its number).
 */
public abstract class BaseImplStatement
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public BaseImplConnection implConnection;
	public BaseSQL sql;
	public Vector parameterSets = new Vector();
	public int databaseMetaDataResultSet;

	public void setSQL(BaseSQL sql) throws SQLException
	{
		this.sql = sql;
	}

	public abstract void prepare() throws SQLException;

	public abstract void execute() throws SQLException;

	public abstract void cancel() throws SQLException;

	public abstract BaseColumns describeColumns(BaseColumns columns) throws SQLException;

	public abstract void describeParameters(BaseParameters parameters) throws SQLException;

	/** 2 a result set, 3 an update count, 1 no more results. */
	public abstract int getNextResultType() throws SQLException;

	public abstract BaseImplResultSet getNextResultSet() throws SQLException;

	public abstract int getNextRowsAffectedCount() throws SQLException;

	public abstract void close() throws SQLException;

	public abstract boolean isAutoCommit();
}
