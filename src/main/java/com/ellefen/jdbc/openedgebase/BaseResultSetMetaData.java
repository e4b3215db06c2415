/*
 * Answers JDBC column-description queries for one result by reading fields of a column object
 * picked by a 1-based index from the shared column list. Every per-column method first goes
 * through col, which rejects indexes outside 1..columns.count(0). Methods with fixed answers
 * (currency, read-only, writable) still run that check. Column class names come from the driver's
 * type-code table in the result set class.
 */
package com.ellefen.jdbc.openedgebase;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/** The java.sql.ResultSetMetaData over the described columns of a result. */
public class BaseResultSetMetaData implements ResultSetMetaData
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	BaseColumns columns;
	BaseExceptions exceptions;

	public BaseResultSetMetaData(BaseColumns columns, BaseExceptions exceptions)
	{
		this.columns = columns;
		this.exceptions = exceptions;
	}

	/** The Java class name of the default mapping of a java.sql.Types code. */
	static String className(int jdbcType)
	{
		// Converts the java.sql.Types code to the driver's own type code, uses it as the index
		// into BaseResultSet.CLASSES, and returns that Class's fully qualified name.
		return BaseResultSet.CLASSES[BaseData.typeCodeFor(jdbcType)].getName();
	}

	private BaseColumn col(int i) throws SQLException
	{
		// count(0) is the same value getColumnCount returns; index 0, negatives and anything past
		// it raise INVALID_COLUMN_INDEX with the bad index as the message argument.
		if (i < 1 || i > columns.count(0))
			throw BaseStatement.error(exceptions, BaseLocalMessages.INVALID_COLUMN_INDEX, i);
		return columns.get(i);
	}

	public int getColumnCount() { return columns.count(0); }
	public String getColumnName(int i) throws SQLException { return col(i).name; }
	/**
	 * Label and name both come from the name field, so they are always equal here.
	 */
	public String getColumnLabel(int i) throws SQLException { return col(i).name; }
	public int getColumnType(int i) throws SQLException { return col(i).type; }
	public String getColumnTypeName(int i) throws SQLException { return col(i).typeName; }
	public String getColumnClassName(int i) throws SQLException { return className(col(i).type); }
	public int getPrecision(int i) throws SQLException { return col(i).precision; }
	public int getScale(int i) throws SQLException { return col(i).scale; }
	public int getColumnDisplaySize(int i) throws SQLException { return col(i).displaySize; }
	public int isNullable(int i) throws SQLException { return col(i).isNullable; }
	public boolean isSigned(int i) throws SQLException { return col(i).isSigned; }
	/**
	 * The searchable field is numeric; any nonzero value counts as searchable.
	 */
	public boolean isSearchable(int i) throws SQLException { return col(i).isSearchable != 0; }
	public boolean isCaseSensitive(int i) throws SQLException { return col(i).isCaseSensitive; }
	public boolean isAutoIncrement(int i) throws SQLException { return col(i).isAutoIncrement; }
	/**
	 * col is called only for its index check; the answer is fixed.
	 */
	public boolean isCurrency(int i) throws SQLException { col(i); return false; }
	public String getTableName(int i) throws SQLException { return col(i).tableName; }
	public String getSchemaName(int i) throws SQLException { return col(i).schemaName; }
	public String getCatalogName(int i) throws SQLException { return col(i).catalogName; }
	/**
	 * Every valid column is reported read-only and not writable.
	 */
	public boolean isReadOnly(int i) throws SQLException { col(i); return true; }
	public boolean isWritable(int i) throws SQLException { col(i); return false; }
	public boolean isDefinitelyWritable(int i) throws SQLException { col(i); return false; }
	public <T> T unwrap(Class<T> c) throws SQLException { if (c.isInstance(this)) return c.cast(this); throw exceptions.getException(BaseLocalMessages.NOT_SUPPORTED); }
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }
}
