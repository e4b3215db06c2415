package com.ellefen.jdbc.openedgebase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/** The forward-only, read-only java.sql.ResultSet over a BaseImplResultSet (null: an empty result). */
public class BaseResultSet implements ResultSet
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	BaseStatement statement;
	BaseImplResultSet impl;
	/** null when the driver could not describe them: then no index check and no names. */
	BaseColumns columns;
	BaseExceptions ex;
	int row;
	int fetchSize;
	boolean after;
	boolean closed;
	boolean wasNull;

	public BaseResultSet(BaseStatement statement, BaseImplResultSet implResultSet, BaseColumns columns)
	{
		this.statement = statement;
		impl = implResultSet;
		this.columns = columns;
		ex = statement.ex;
		fetchSize = statement.fetchSize > 0 ? statement.fetchSize : 50;
	}

	/** The classes of the BaseData type codes (InputStream is code 16). */
	static final Class[] CLASSES = { Object.class, Boolean.class, Byte.class, Short.class, Integer.class, Long.class,
		Float.class, Double.class, BigDecimal.class, byte[].class, String.class, Date.class, Time.class, Timestamp.class,
		Blob.class, Clob.class, InputStream.class, null, Reader.class };

	/** The BaseData type code of class c (0 for Object); others refuse. */
	static int codeOf(Class c, BaseExceptions e) throws SQLException
	{
		for (int i = 0; i < CLASSES.length; i++)
		{
			if (c == CLASSES[i])
				return i;
		}
		throw e.getException(BaseLocalMessages.NOT_SUPPORTED);
	}

	SQLException no() { return ex.getException(BaseLocalMessages.NOT_SUPPORTED); }

	private void check() throws SQLException
	{
		if (closed)
			throw ex.getException(BaseLocalMessages.OBJECT_CLOSED);
	}

	/** The value of column i of the current row, fetched as BaseData code type; sets wasNull. */
	private BaseData data(int i, int type) throws SQLException
	{
		check();
		if (columns != null && (i < 1 || i > columns.count(0)))
			throw BaseStatement.error(ex, BaseLocalMessages.INVALID_COLUMN_INDEX, i);
		if (row == 0 || after)
			throw ex.getException(BaseLocalMessages.NO_CURRENT_ROW);
		BaseData d = impl.getData(i, type);
		wasNull = d.isNull();
		return d;
	}

	public boolean next() throws SQLException
	{
		check();
		if (after)
			return false;
		if ((statement.maxRows <= 0 || row < statement.maxRows) && impl != null && impl.fetchAtPosition(row + 1))
		{
			row++;
			return true;
		}
		after = true;
		return false;
	}

	public void close() throws SQLException
	{
		if (closed)
			return;
		closed = true;
		if (impl != null)
			impl.close();
		if (statement.closeOnCompletion && statement.resultSet == this)
			statement.close();
	}

	public int findColumn(String name) throws SQLException
	{
		check();
		int i = columns == null ? 0 : columns.findColumn(name);
		if (i == 0)
			throw ex.getException(BaseLocalMessages.COLUMN_NOT_FOUND, new String[] { name });
		return i;
	}

	public boolean wasNull() throws SQLException { check(); return wasNull; }
	public String getString(int i) throws SQLException { return data(i, 10).getString(statement.max(), ex); }
	public String getNString(int i) throws SQLException { return getString(i); }
	public boolean getBoolean(int i) throws SQLException { return data(i, 1).getBoolean(ex); }
	public byte getByte(int i) throws SQLException { return data(i, 2).getByte(ex); }
	public short getShort(int i) throws SQLException { return data(i, 3).getShort(ex); }
	public int getInt(int i) throws SQLException { return data(i, 4).getInt(ex); }
	public long getLong(int i) throws SQLException { return data(i, 5).getLong(ex); }
	public float getFloat(int i) throws SQLException { return data(i, 6).getFloat(ex); }
	public double getDouble(int i) throws SQLException { return data(i, 7).getDouble(ex); }
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException { return data(i, 8).getBigDecimal(scale, ex); }
	public BigDecimal getBigDecimal(int i) throws SQLException { return data(i, 8).getBigDecimal(-1, ex); }
	public byte[] getBytes(int i) throws SQLException { return data(i, 9).getBytes(statement.max(), ex); }
	public Date getDate(int i) throws SQLException { return data(i, 11).getDate(null, ex); }
	public Date getDate(int i, Calendar c) throws SQLException { return data(i, 11).getDate(c, ex); }
	public Time getTime(int i) throws SQLException { return data(i, 12).getTime(null, ex); }
	public Time getTime(int i, Calendar c) throws SQLException { return data(i, 12).getTime(c, ex); }
	public Timestamp getTimestamp(int i) throws SQLException { return data(i, 13).getTimestamp(null, ex); }
	public Timestamp getTimestamp(int i, Calendar c) throws SQLException { return data(i, 13).getTimestamp(c, ex); }
	public InputStream getAsciiStream(int i) throws SQLException { return data(i, 17).getAsciiStream(ex); }
	public InputStream getBinaryStream(int i) throws SQLException { return data(i, 16).getBinaryStream(ex); }
	public Reader getCharacterStream(int i) throws SQLException { return data(i, 18).getCharacterStream(ex); }
	public Reader getNCharacterStream(int i) throws SQLException { return getCharacterStream(i); }
	public Blob getBlob(int i) throws SQLException { return data(i, 14).getBlob(ex); }
	public Clob getClob(int i) throws SQLException { return data(i, 15).getClob(ex); }
	public Object getObject(int i) throws SQLException { return data(i, 0).getObject(ex); }
	public Object getObject(int i, Map<String, Class<?>> m) throws SQLException { return getObject(i); }

	public <T> T getObject(int i, Class<T> c) throws SQLException { int t = codeOf(c, ex); return c.cast(BaseStatement.convert(data(i, t), t, ex)); }

	public String getString(String n) throws SQLException { return getString(findColumn(n)); }
	public String getNString(String n) throws SQLException { return getString(findColumn(n)); }
	public boolean getBoolean(String n) throws SQLException { return getBoolean(findColumn(n)); }
	public byte getByte(String n) throws SQLException { return getByte(findColumn(n)); }
	public short getShort(String n) throws SQLException { return getShort(findColumn(n)); }
	public int getInt(String n) throws SQLException { return getInt(findColumn(n)); }
	public long getLong(String n) throws SQLException { return getLong(findColumn(n)); }
	public float getFloat(String n) throws SQLException { return getFloat(findColumn(n)); }
	public double getDouble(String n) throws SQLException { return getDouble(findColumn(n)); }
	public BigDecimal getBigDecimal(String n, int scale) throws SQLException { return getBigDecimal(findColumn(n), scale); }
	public BigDecimal getBigDecimal(String n) throws SQLException { return getBigDecimal(findColumn(n)); }
	public byte[] getBytes(String n) throws SQLException { return getBytes(findColumn(n)); }
	public Date getDate(String n) throws SQLException { return getDate(findColumn(n)); }
	public Date getDate(String n, Calendar c) throws SQLException { return getDate(findColumn(n), c); }
	public Time getTime(String n) throws SQLException { return getTime(findColumn(n)); }
	public Time getTime(String n, Calendar c) throws SQLException { return getTime(findColumn(n), c); }
	public Timestamp getTimestamp(String n) throws SQLException { return getTimestamp(findColumn(n)); }
	public Timestamp getTimestamp(String n, Calendar c) throws SQLException { return getTimestamp(findColumn(n), c); }
	public InputStream getAsciiStream(String n) throws SQLException { return getAsciiStream(findColumn(n)); }
	public InputStream getBinaryStream(String n) throws SQLException { return getBinaryStream(findColumn(n)); }
	public Reader getCharacterStream(String n) throws SQLException { return getCharacterStream(findColumn(n)); }
	public Reader getNCharacterStream(String n) throws SQLException { return getCharacterStream(findColumn(n)); }
	public Blob getBlob(String n) throws SQLException { return getBlob(findColumn(n)); }
	public Clob getClob(String n) throws SQLException { return getClob(findColumn(n)); }
	public Object getObject(String n) throws SQLException { return getObject(findColumn(n)); }
	public Object getObject(String n, Map<String, Class<?>> m) throws SQLException { return getObject(findColumn(n)); }
	public <T> T getObject(String n, Class<T> c) throws SQLException { return getObject(findColumn(n), c); }

	public ResultSetMetaData getMetaData() throws SQLException { check(); return new BaseResultSetMetaData(columns == null ? new BaseColumns() : columns, ex); }
	public Statement getStatement() throws SQLException { check(); return statement; }
	public SQLWarning getWarnings() throws SQLException { check(); return null; }
	public void clearWarnings() throws SQLException { check(); }
	public boolean isClosed() { return closed; }
	public boolean isBeforeFirst() throws SQLException { check(); return row == 0 && !after; }
	public boolean isAfterLast() throws SQLException { check(); return after && row > 0; }
	public boolean isFirst() throws SQLException { check(); return row == 1 && !after; }
	public int getRow() throws SQLException { check(); return after ? 0 : row; }
	public void setFetchSize(int rows) throws SQLException { check(); if (impl != null) impl.setFetchSize(rows); fetchSize = rows; }
	public int getFetchSize() throws SQLException { check(); return fetchSize; }
	public void setFetchDirection(int direction) throws SQLException { check(); if (direction != FETCH_FORWARD) throw no(); }
	public int getFetchDirection() throws SQLException { check(); return FETCH_FORWARD; }
	public int getType() throws SQLException { check(); return TYPE_FORWARD_ONLY; }
	public int getConcurrency() throws SQLException { check(); return CONCUR_READ_ONLY; }
	public int getHoldability() throws SQLException { check(); return HOLD_CURSORS_OVER_COMMIT; }
	public boolean rowUpdated() throws SQLException { check(); return false; }
	public boolean rowInserted() throws SQLException { check(); return false; }
	public boolean rowDeleted() throws SQLException { check(); return false; }
	public <T> T unwrap(Class<T> c) throws SQLException { if (c.isInstance(this)) return c.cast(this); throw no(); }
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }

	// Not supported: scrolling, updates and other types

	public boolean absolute(int a) throws SQLException { throw no(); }
	public void afterLast() throws SQLException { throw no(); }
	public void beforeFirst() throws SQLException { throw no(); }
	public void cancelRowUpdates() throws SQLException { throw no(); }
	public void deleteRow() throws SQLException { throw no(); }
	public boolean first() throws SQLException { throw no(); }
	public Array getArray(String a) throws SQLException { throw no(); }
	public Array getArray(int a) throws SQLException { throw no(); }
	public String getCursorName() throws SQLException { throw no(); }
	public NClob getNClob(String a) throws SQLException { throw no(); }
	public NClob getNClob(int a) throws SQLException { throw no(); }
	public Ref getRef(String a) throws SQLException { throw no(); }
	public Ref getRef(int a) throws SQLException { throw no(); }
	public RowId getRowId(String a) throws SQLException { throw no(); }
	public RowId getRowId(int a) throws SQLException { throw no(); }
	public SQLXML getSQLXML(String a) throws SQLException { throw no(); }
	public SQLXML getSQLXML(int a) throws SQLException { throw no(); }
	public URL getURL(String a) throws SQLException { throw no(); }
	public URL getURL(int a) throws SQLException { throw no(); }
	public InputStream getUnicodeStream(String a) throws SQLException { throw no(); }
	public InputStream getUnicodeStream(int a) throws SQLException { throw no(); }
	public void insertRow() throws SQLException { throw no(); }
	public boolean isLast() throws SQLException { throw no(); }
	public boolean last() throws SQLException { throw no(); }
	public void moveToCurrentRow() throws SQLException { throw no(); }
	public void moveToInsertRow() throws SQLException { throw no(); }
	public boolean previous() throws SQLException { throw no(); }
	public void refreshRow() throws SQLException { throw no(); }
	public boolean relative(int a) throws SQLException { throw no(); }
	public void updateArray(String a, Array b) throws SQLException { throw no(); }
	public void updateArray(int a, Array b) throws SQLException { throw no(); }
	public void updateAsciiStream(String a, InputStream b) throws SQLException { throw no(); }
	public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { throw no(); }
	public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw no(); }
	public void updateAsciiStream(int a, InputStream b) throws SQLException { throw no(); }
	public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { throw no(); }
	public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw no(); }
	public void updateBigDecimal(String a, BigDecimal b) throws SQLException { throw no(); }
	public void updateBigDecimal(int a, BigDecimal b) throws SQLException { throw no(); }
	public void updateBinaryStream(String a, InputStream b) throws SQLException { throw no(); }
	public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { throw no(); }
	public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw no(); }
	public void updateBinaryStream(int a, InputStream b) throws SQLException { throw no(); }
	public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { throw no(); }
	public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw no(); }
	public void updateBlob(String a, Blob b) throws SQLException { throw no(); }
	public void updateBlob(String a, InputStream b) throws SQLException { throw no(); }
	public void updateBlob(String a, InputStream b, long c) throws SQLException { throw no(); }
	public void updateBlob(int a, Blob b) throws SQLException { throw no(); }
	public void updateBlob(int a, InputStream b) throws SQLException { throw no(); }
	public void updateBlob(int a, InputStream b, long c) throws SQLException { throw no(); }
	public void updateBoolean(String a, boolean b) throws SQLException { throw no(); }
	public void updateBoolean(int a, boolean b) throws SQLException { throw no(); }
	public void updateByte(String a, byte b) throws SQLException { throw no(); }
	public void updateByte(int a, byte b) throws SQLException { throw no(); }
	public void updateBytes(String a, byte[] b) throws SQLException { throw no(); }
	public void updateBytes(int a, byte[] b) throws SQLException { throw no(); }
	public void updateCharacterStream(String a, Reader b) throws SQLException { throw no(); }
	public void updateCharacterStream(String a, Reader b, int c) throws SQLException { throw no(); }
	public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw no(); }
	public void updateCharacterStream(int a, Reader b) throws SQLException { throw no(); }
	public void updateCharacterStream(int a, Reader b, int c) throws SQLException { throw no(); }
	public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw no(); }
	public void updateClob(String a, Clob b) throws SQLException { throw no(); }
	public void updateClob(String a, Reader b) throws SQLException { throw no(); }
	public void updateClob(String a, Reader b, long c) throws SQLException { throw no(); }
	public void updateClob(int a, Clob b) throws SQLException { throw no(); }
	public void updateClob(int a, Reader b) throws SQLException { throw no(); }
	public void updateClob(int a, Reader b, long c) throws SQLException { throw no(); }
	public void updateDate(String a, Date b) throws SQLException { throw no(); }
	public void updateDate(int a, Date b) throws SQLException { throw no(); }
	public void updateDouble(String a, double b) throws SQLException { throw no(); }
	public void updateDouble(int a, double b) throws SQLException { throw no(); }
	public void updateFloat(String a, float b) throws SQLException { throw no(); }
	public void updateFloat(int a, float b) throws SQLException { throw no(); }
	public void updateInt(String a, int b) throws SQLException { throw no(); }
	public void updateInt(int a, int b) throws SQLException { throw no(); }
	public void updateLong(String a, long b) throws SQLException { throw no(); }
	public void updateLong(int a, long b) throws SQLException { throw no(); }
	public void updateNCharacterStream(String a, Reader b) throws SQLException { throw no(); }
	public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw no(); }
	public void updateNCharacterStream(int a, Reader b) throws SQLException { throw no(); }
	public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw no(); }
	public void updateNClob(String a, NClob b) throws SQLException { throw no(); }
	public void updateNClob(String a, Reader b) throws SQLException { throw no(); }
	public void updateNClob(String a, Reader b, long c) throws SQLException { throw no(); }
	public void updateNClob(int a, NClob b) throws SQLException { throw no(); }
	public void updateNClob(int a, Reader b) throws SQLException { throw no(); }
	public void updateNClob(int a, Reader b, long c) throws SQLException { throw no(); }
	public void updateNString(String a, String b) throws SQLException { throw no(); }
	public void updateNString(int a, String b) throws SQLException { throw no(); }
	public void updateNull(String a) throws SQLException { throw no(); }
	public void updateNull(int a) throws SQLException { throw no(); }
	public void updateObject(String a, Object b) throws SQLException { throw no(); }
	public void updateObject(String a, Object b, int c) throws SQLException { throw no(); }
	public void updateObject(int a, Object b) throws SQLException { throw no(); }
	public void updateObject(int a, Object b, int c) throws SQLException { throw no(); }
	public void updateRef(String a, Ref b) throws SQLException { throw no(); }
	public void updateRef(int a, Ref b) throws SQLException { throw no(); }
	public void updateRow() throws SQLException { throw no(); }
	public void updateRowId(String a, RowId b) throws SQLException { throw no(); }
	public void updateRowId(int a, RowId b) throws SQLException { throw no(); }
	public void updateSQLXML(String a, SQLXML b) throws SQLException { throw no(); }
	public void updateSQLXML(int a, SQLXML b) throws SQLException { throw no(); }
	public void updateShort(String a, short b) throws SQLException { throw no(); }
	public void updateShort(int a, short b) throws SQLException { throw no(); }
	public void updateString(String a, String b) throws SQLException { throw no(); }
	public void updateString(int a, String b) throws SQLException { throw no(); }
	public void updateTime(String a, Time b) throws SQLException { throw no(); }
	public void updateTime(int a, Time b) throws SQLException { throw no(); }
	public void updateTimestamp(String a, Timestamp b) throws SQLException { throw no(); }
	public void updateTimestamp(int a, Timestamp b) throws SQLException { throw no(); }
}
