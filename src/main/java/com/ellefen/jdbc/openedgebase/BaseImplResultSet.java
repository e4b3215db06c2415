package com.ellefen.jdbc.openedgebase;

import java.sql.SQLException;

/** What a driver implements for one forward-only result; BaseResultSet calls it and sets implStatement. */
public abstract class BaseImplResultSet
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public BaseImplStatement implStatement;

	public abstract void close() throws SQLException;

	/** Moves to the next row; false after the last. */
	public abstract boolean fetchAtPosition(int row) throws SQLException;

	/** The value of a column (1-based) of the current row; convertTo is the BaseData code wanted. */
	public abstract BaseData getData(int columnIndex, int convertTo) throws SQLException;

	public abstract void setFetchSize(int rows) throws SQLException;
}
