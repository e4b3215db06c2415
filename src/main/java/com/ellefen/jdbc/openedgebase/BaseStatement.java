/*
 * One object serves as the plain, prepared and callable statement over a driver implementation
 * statement held in impl. Given SQL goes through BaseSQL for escape translation, impl prepares it,
 * and a BaseParameters holding an input slot 1 and an output slot 2 per marker becomes element 0
 * of impl.parameterSets. Each execution goes through run: closeResults drops the previous result
 * set and update count, impl executes, and nextResult takes the first result, either a row count
 * or a result set wrapped in BaseResultSet with columns from describeColumns. executeBatch swaps
 * SQL text or parameter copies into impl before each run and puts params back afterwards. Only
 * forward-only, read-only cursors exist, and named parameters and several types throw
 * NOT_SUPPORTED.
 */
package com.ellefen.jdbc.openedgebase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

import static com.ellefen.jdbc.openedgebase.BaseLocalMessages.*;
import static java.sql.ResultSet.*;

/** The java.sql.Statement, PreparedStatement and CallableStatement of the driver. */
public class BaseStatement implements CallableStatement
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	BaseConnection connection;
	BaseImplStatement impl;
	BaseExceptions ex;
	BaseWarnings warnings = new BaseWarnings();
	/** Element 0 of impl.parameterSets; null for a plain Statement. */
	BaseParameters params;
	BaseResultSet resultSet;
	/** The columns of a metadata result, handed to describeColumns. */
	BaseColumns metaColumns;
	/**
	 * Holds SQL strings from addBatch(String) and parameter copies from addBatch(); executeBatch
	 * tells them apart by their class.
	 */
	Vector batch = new Vector();
	/**
	 * -1 means the current result is not a row count or there is none; nextResult sets it on a
	 * count and closeResults resets it.
	 */
	int updateCount = -1;
	/**
	 * Zero or less means unset: getFetchSize then reports 50 and new result sets are not given a
	 * fetch size.
	 */
	int fetchSize;
	int maxRows;
	/**
	 * Read through max() as the length limit for the OUT string and byte getters.
	 */
	int maxFieldSize;
	boolean closed;
	boolean closeOnCompletion;
	/**
	 * Written by every OUT getter through out() and read by wasNull().
	 */
	boolean wasNull;

	/** sql null makes a plain Statement; other result set types and concurrencies are downgraded with a warning. */
	public BaseStatement(BaseConnection connection, String sql, int type, int concurrency) throws SQLException
	{
		this.connection = connection;
		ex = connection.exceptions;
		// Any other cursor type or concurrency only adds a warning to the connection; impl below
		// is always created forward-only and read-only.
		if (type != TYPE_FORWARD_ONLY || concurrency != CONCUR_READ_ONLY)
			connection.warnings.add(RESULT_SET_DOWNGRADED, null);
		impl = connection.implConnection.createImplStatement(TYPE_FORWARD_ONLY, CONCUR_READ_ONLY);
		impl.implConnection = connection.implConnection;
		// With null SQL, params stays null: set then raises INVALID_PARAMETER_INDEX and out raises
		// NOT_OUT_PARAMETER.
		if (sql != null)
			prepare(sql);
	}

	private void prepare(String sql) throws SQLException
	{
		// The text is parsed and translated before prepare, so its marker count is known; that
		// count includes the ? of {? = call ...}, so the new params has a slot for the return
		// value.
		impl.setSQL(new BaseSQL(sql, connection.translator, ex));
		impl.prepare();
		params = new BaseParameters(impl.sql.getParameterCount());
		// Clearing and re-adding leaves params as the only set in parameterSets, at element 0,
		// which is the element executeBatch swaps and restores.
		impl.parameterSets.clear();
		impl.parameterSets.add(params);
	}

	/**
	 * Runs metadata result set which: sql with values as its parameters, giving the columns. When
	 * the server fails and exposeEmptyDBMDResultSetOnExecutionError() is true, the result is empty.
	 */
	public ResultSet executeMetaData(int which, String sql, Object[] values, BaseColumns columns) throws SQLException
	{
		closeOnCompletion = true;
		// Remembered so nextResult passes these columns to describeColumns for the result of this
		// query.
		metaColumns = columns;
		try
		{
			impl.databaseMetaDataResultSet = which;
			prepare(sql);
			// Binds only as many values as both the array and the markers allow; extra values are
			// dropped and markers past the array stay unset.
			for (int i = 0; i < values.length && i < params.count(); i++)
				setObject(i + 1, values[i]);
			// When run yields only a count or nothing, control falls through to the empty result
			// below.
			if (run())
				return resultSet;
		}
		catch (SQLException e)
		{
			// The failure is rethrown unless the connection asks for an empty result; otherwise it
			// is dropped and the empty result is returned.
			if (!connection.implConnection.exposeEmptyDBMDResultSetOnExecutionError())
				throw e;
		}
		// A null impl result with the caller's columns gives an empty result that still describes
		// the expected columns.
		return resultSet = new BaseResultSet(this, null, columns);
	}

	SQLException no() { return ex.getException(NOT_SUPPORTED); }

	/** The exception code with the number i as its argument. */
	static SQLException error(BaseExceptions e, int code, int i) { return e.getException(code, new String[] { String.valueOf(i) }); }

	void check() throws SQLException
	{
		// The connection check runs before the statement's own closed flag is tested.
		connection.checkOpen();
		if (closed)
			throw ex.getException(OBJECT_CLOSED);
	}

	/** Runs impl with its current SQL and parameters; true when a result set came. */
	private boolean run() throws SQLException
	{
		// The previous result set is closed and the count reset before impl runs, so a new execute
		// starts with no stale result on this statement.
		closeResults();
		impl.execute();
		return nextResult();
	}

	private void closeResults() throws SQLException
	{
		if (resultSet != null)
			resultSet.close();
		resultSet = null;
		updateCount = -1;
	}

	private boolean nextResult() throws SQLException
	{
		// Result type 3 is a row count and 2 a result set; any other value ends the results with
		// updateCount still -1 and false returned.
		int type = impl.getNextResultType();
		if (type == 3)
			updateCount = impl.getNextRowsAffectedCount();
		if (type != 2)
			return false;
		BaseImplResultSet irs = impl.getNextResultSet();
		irs.implStatement = impl;
		// The fetch size is passed on only when the application set a positive one.
		if (fetchSize > 0)
			irs.setFetchSize(fetchSize);
		// metaColumns is non-null only after executeMetaData, so only metadata queries hand their
		// own column descriptions to describeColumns.
		resultSet = new BaseResultSet(this, irs, impl.describeColumns(metaColumns));
		return true;
	}

	/**
	 * executeQuery fails with NO_RESULT_SET when the execute gave a count or nothing.
	 */
	private ResultSet query(boolean isResultSet) throws SQLException { if (!isResultSet) throw ex.getException(NO_RESULT_SET); return resultSet; }
	/**
	 * executeUpdate fails with RESULT_SET_RETURNED on a result set and turns a count of -1 into 0.
	 */
	private int update(boolean isResultSet) throws SQLException { if (isResultSet) throw ex.getException(RESULT_SET_RETURNED); return Math.max(updateCount, 0); }

	// Statement

	public boolean execute(String sql) throws SQLException
	{
		check();
		// Only the SQL is replaced, through BaseSQL for escape translation; no prepare is run and
		// params is not rebuilt.
		impl.setSQL(new BaseSQL(sql, connection.translator, ex));
		return run();
	}

	public ResultSet executeQuery(String sql) throws SQLException { return query(execute(sql)); }
	public int executeUpdate(String sql) throws SQLException { return update(execute(sql)); }
	/**
	 * Only NO_GENERATED_KEYS is accepted; any request for generated keys throws NOT_SUPPORTED.
	 */
	public boolean execute(String sql, int keys) throws SQLException { if (keys != NO_GENERATED_KEYS) throw no(); return execute(sql); }
	public boolean execute(String sql, int[] a) throws SQLException { throw no(); }
	public boolean execute(String sql, String[] a) throws SQLException { throw no(); }
	public int executeUpdate(String sql, int keys) throws SQLException { if (keys != NO_GENERATED_KEYS) throw no(); return executeUpdate(sql); }
	public int executeUpdate(String sql, int[] a) throws SQLException { throw no(); }
	public int executeUpdate(String sql, String[] a) throws SQLException { throw no(); }
	public ResultSet getResultSet() throws SQLException { check(); return resultSet; }
	public int getUpdateCount() throws SQLException { check(); return updateCount; }
	/**
	 * current is ignored: the current result is always closed before moving to the next.
	 */
	public boolean getMoreResults(int current) throws SQLException { return getMoreResults(); }

	public boolean getMoreResults() throws SQLException
	{
		check();
		closeResults();
		return nextResult();
	}

	public void addBatch(String sql) throws SQLException { check(); batch.add(sql); }
	public void clearBatch() throws SQLException { check(); batch.clear(); }

	public int[] executeBatch() throws SQLException
	{
		check();
		// Counts are filled in order, and i tracks how many items have finished so a failure can
		// report exactly those counts.
		int[] counts = new int[batch.size()];
		int i = 0;
		try
		{
			for (; i < counts.length; i++)
			{
				Object o = batch.get(i);
				// A String item replaces the SQL; a parameter copy replaces element 0 of
				// parameterSets and runs with the SQL already set on impl.
				if (o instanceof String)
					impl.setSQL(new BaseSQL((String) o, connection.translator, ex));
				else
					impl.parameterSets.set(0, o);
				// update throws if an item yields a result set, which stops the batch at that
				// item.
				update(run());
				// An item without a row count is recorded as SUCCESS_NO_INFO.
				counts[i] = updateCount < 0 ? SUCCESS_NO_INFO : updateCount;
			}
		}
		catch (SQLException e)
		{
			// Example: if the item at index 2 of 4 fails, i is 2 and the exception carries only
			// the counts of items 0 and 1.
			throw new BatchUpdateException(e.getMessage(), e.getSQLState(), e.getErrorCode(), Arrays.copyOf(counts, i), e);
		}
		finally
		{
			// Whether or not an item failed, the batch is emptied and params goes back to element
			// 0, so later executes bind the application's own values.
			batch.clear();
			if (params != null)
				impl.parameterSets.set(0, params);
		}
		return counts;
	}

	/** Called from another thread while execute runs: takes no lock. */
	public void cancel() throws SQLException
	{
		// check() is not called; nothing happens before any SQL is set or when the connection
		// cannot cancel.
		if (impl.sql != null && connection.implConnection.supportsCancel())
			impl.cancel();
	}

	public void close() throws SQLException
	{
		if (closed)
			return;
		// closed is set first, so it stays set even if closing the result set or impl throws, and
		// a second close returns at once.
		closed = true;
		if (resultSet != null)
			resultSet.close();
		impl.close();
	}

	public void setQueryTimeout(int seconds) throws SQLException
	{
		check();
		// The timeout is never stored, and getQueryTimeout always reports 0; a positive value only
		// adds a warning when the connection has no timeout support.
		if (seconds > 0 && !connection.implConnection.supportsQueryTimeout())
			warnings.add(QUERY_TIMEOUT_IGNORED, null);
	}

	public int getQueryTimeout() throws SQLException { check(); return 0; }
	public void setFetchSize(int rows) throws SQLException { check(); fetchSize = rows; }
	public int getFetchSize() throws SQLException { check(); return fetchSize > 0 ? fetchSize : 50; }
	public void setMaxRows(int max) throws SQLException { check(); maxRows = max; }
	public int getMaxRows() throws SQLException { check(); return maxRows; }
	public void setMaxFieldSize(int max) throws SQLException { check(); maxFieldSize = max; }
	public int getMaxFieldSize() throws SQLException { check(); return maxFieldSize; }
	/**
	 * The flag is ignored: BaseSQL translates escapes on every execute.
	 */
	public void setEscapeProcessing(boolean enable) throws SQLException { check(); }
	public Connection getConnection() throws SQLException { check(); return connection; }
	public int getResultSetType() { return TYPE_FORWARD_ONLY; }
	public int getResultSetConcurrency() { return CONCUR_READ_ONLY; }
	public int getResultSetHoldability() { return HOLD_CURSORS_OVER_COMMIT; }
	/**
	 * Only FETCH_FORWARD is accepted.
	 */
	public void setFetchDirection(int d) throws SQLException { if (d != FETCH_FORWARD) throw no(); }
	public int getFetchDirection() { return FETCH_FORWARD; }
	public SQLWarning getWarnings() throws SQLException { check(); return warnings.get(); }
	public void clearWarnings() { warnings.clear(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw no(); }
	public void setCursorName(String name) throws SQLException { throw no(); }
	public boolean isClosed() { return closed; }
	public void setPoolable(boolean poolable) { }
	public boolean isPoolable() { return false; }
	public void closeOnCompletion() { closeOnCompletion = true; }
	public boolean isCloseOnCompletion() { return closeOnCompletion; }
	public <T> T unwrap(Class<T> c) throws SQLException { if (c.isInstance(this)) return c.cast(this); throw no(); }
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }

	// PreparedStatement

	public boolean execute() throws SQLException
	{
		check();
		// Each marker needs an input value or an OUT registration. Example: for {? = call f(?)},
		// registering marker 1 as OUT and setting marker 2 passes; leaving marker 2 unset throws
		// PARAMETER_NOT_SET with 2.
		for (int i = 1; i <= params.count(); i++)
		{
			if (params.get(i, 1) == null && params.get(i, 2) == null)
				throw error(ex, PARAMETER_NOT_SET, i);
		}
		return run();
	}

	public ResultSet executeQuery() throws SQLException { return query(execute()); }
	public int executeUpdate() throws SQLException { return update(execute()); }
	/**
	 * The queued object is params.copy(), which executeBatch later places at element 0 of
	 * parameterSets for that item.
	 */
	public void addBatch() throws SQLException { check(); batch.add(params.copy()); }
	public void clearParameters() throws SQLException { check(); params.clearInputs(); }

	public ResultSetMetaData getMetaData() throws SQLException
	{
		check();
		BaseColumns columns = impl.describeColumns(null);
		// When describeColumns gives no columns, null is returned instead of metadata.
		return columns == null ? null : new BaseResultSetMetaData(columns, ex);
	}

	public ParameterMetaData getParameterMetaData() throws SQLException
	{
		check();
		// params is handed to impl.describeParameters before it is wrapped as the metadata.
		impl.describeParameters(params);
		return new BaseParameterMetaData(params, ex);
	}

	/** Puts a value of BaseData code type in slot (1 input, 2 output) of parameter i. */
	private void set(int i, int type, Object value, int slot) throws SQLException
	{
		check();
		// A plain Statement has no params, so every index is invalid for it.
		if (params == null || i < 1 || i > params.count())
			throw error(ex, INVALID_PARAMETER_INDEX, i);
		// A new BaseParameter replaces whatever the slot held, so a later setter overrides an
		// earlier one entirely.
		BaseParameter p = new BaseParameter(connection);
		p.setData(type, value);
		params.set(i, slot, p);
	}

	private void set(int i, int type, Object value) throws SQLException { set(i, type, value, 1); }

	/** The value of data as BaseData code type (0: its own; null stays null). */
	static Object convert(BaseData data, int type, BaseExceptions e) throws SQLException
	{
		if (data.isNull())
			return null;
		// Codes match the setters: 1 boolean through 13 timestamp, 14 blob, 15 clob, 16 to 18
		// binary, ASCII and character streams; any other code, 0 included, falls through to the
		// value's own object form.
		switch (type)
		{
			case 1: return data.getBoolean(e);
			case 2: return data.getByte(e);
			case 3: return data.getShort(e);
			case 4: return data.getInt(e);
			case 5: return data.getLong(e);
			case 6: return data.getFloat(e);
			case 7: return data.getDouble(e);
			// -1 is passed as the scale or length and null as the Calendar, the same arguments the
			// OUT getters use for no given scale, no limit and no Calendar.
			case 8: return data.getBigDecimal(-1, e);
			case 9: return data.getBytes(-1, e);
			case 10: return data.getString(-1, e);
			case 11: return data.getDate(null, e);
			case 12: return data.getTime(null, e);
			case 13: return data.getTimestamp(null, e);
			case 14: return data.getBlob(e);
			case 15: return data.getClob(e);
			case 16: return data.getBinaryStream(e);
			case 17: return data.getAsciiStream(e);
			case 18: return data.getCharacterStream(e);
		}
		return data.getObject(e);
	}

	/**
	 * The value is null but the slot still records the type code mapped from sqlType.
	 */
	public void setNull(int i, int sqlType) throws SQLException { set(i, BaseData.typeCodeFor(sqlType), null); }
	public void setNull(int i, int sqlType, String name) throws SQLException { setNull(i, sqlType); }
	public void setBoolean(int i, boolean x) throws SQLException { set(i, 1, x); }
	public void setByte(int i, byte x) throws SQLException { set(i, 2, x); }
	public void setShort(int i, short x) throws SQLException { set(i, 3, x); }
	public void setInt(int i, int x) throws SQLException { set(i, 4, x); }
	public void setLong(int i, long x) throws SQLException { set(i, 5, x); }
	public void setFloat(int i, float x) throws SQLException { set(i, 6, x); }
	public void setDouble(int i, double x) throws SQLException { set(i, 7, x); }
	public void setBigDecimal(int i, BigDecimal x) throws SQLException { set(i, 8, x); }
	public void setBytes(int i, byte[] x) throws SQLException { set(i, 9, x); }
	public void setString(int i, String x) throws SQLException { set(i, 10, x); }
	/**
	 * The N variants store the same codes as the plain ones.
	 */
	public void setNString(int i, String x) throws SQLException { set(i, 10, x); }
	public void setDate(int i, Date x) throws SQLException { set(i, 11, x); }
	public void setTime(int i, Time x) throws SQLException { set(i, 12, x); }
	public void setTimestamp(int i, Timestamp x) throws SQLException { set(i, 13, x); }
	/**
	 * The Calendar is not used; the value is stored as given.
	 */
	public void setDate(int i, Date x, Calendar c) throws SQLException { set(i, 11, x); }
	public void setTime(int i, Time x, Calendar c) throws SQLException { set(i, 12, x); }
	public void setTimestamp(int i, Timestamp x, Calendar c) throws SQLException { set(i, 13, x); }
	public void setBinaryStream(int i, InputStream x) throws SQLException { set(i, 16, x); }
	/**
	 * The length is not used; the stream is stored as given.
	 */
	public void setBinaryStream(int i, InputStream x, int n) throws SQLException { set(i, 16, x); }
	public void setBinaryStream(int i, InputStream x, long n) throws SQLException { set(i, 16, x); }
	public void setAsciiStream(int i, InputStream x) throws SQLException { set(i, 17, x); }
	public void setAsciiStream(int i, InputStream x, int n) throws SQLException { set(i, 17, x); }
	public void setAsciiStream(int i, InputStream x, long n) throws SQLException { set(i, 17, x); }
	public void setCharacterStream(int i, Reader x) throws SQLException { set(i, 18, x); }
	public void setCharacterStream(int i, Reader x, int n) throws SQLException { set(i, 18, x); }
	public void setCharacterStream(int i, Reader x, long n) throws SQLException { set(i, 18, x); }
	public void setNCharacterStream(int i, Reader x) throws SQLException { set(i, 18, x); }
	public void setNCharacterStream(int i, Reader x, long n) throws SQLException { set(i, 18, x); }
	public void setUnicodeStream(int i, InputStream x, int n) throws SQLException { throw no(); }
	public void setBlob(int i, Blob x) throws SQLException { set(i, 14, x); }
	/**
	 * A Blob from a stream is stored as a binary stream (16), and a Clob or NClob from a Reader as
	 * a character stream (18).
	 */
	public void setBlob(int i, InputStream x) throws SQLException { set(i, 16, x); }
	public void setBlob(int i, InputStream x, long n) throws SQLException { set(i, 16, x); }
	public void setClob(int i, Clob x) throws SQLException { set(i, 15, x); }
	public void setClob(int i, Reader x) throws SQLException { set(i, 18, x); }
	public void setClob(int i, Reader x, long n) throws SQLException { set(i, 18, x); }
	public void setNClob(int i, NClob x) throws SQLException { set(i, 15, x); }
	public void setNClob(int i, Reader x) throws SQLException { set(i, 18, x); }
	public void setNClob(int i, Reader x, long n) throws SQLException { set(i, 18, x); }

	public void setObject(int i, Object x) throws SQLException
	{
		if (x == null)
			setNull(i, Types.VARCHAR);
		else
			set(i, new BaseData(x, connection).type, x);
	}

	public void setObject(int i, Object x, int sqlType, int scale) throws SQLException
	{
		// scale is not used; with a target type, a non-null x is converted to that code's form
		// before it is stored.
		int type = BaseData.typeCodeFor(sqlType);
		set(i, type, x == null ? null : convert(new BaseData(x, connection), type, ex));
	}

	public void setObject(int i, Object x, int sqlType) throws SQLException { setObject(i, x, sqlType, -1); }

	// CallableStatement: OUT parameters, filled in by the driver after execute

	public void registerOutParameter(int i, int sqlType) throws SQLException { set(i, BaseData.typeCodeFor(sqlType), null, 2); }
	/**
	 * Scale and type name are not used; only the type code goes into the OUT slot.
	 */
	public void registerOutParameter(int i, int sqlType, int scale) throws SQLException { registerOutParameter(i, sqlType); }
	public void registerOutParameter(int i, int sqlType, String name) throws SQLException { registerOutParameter(i, sqlType); }

	/** The OUT value of parameter i; sets wasNull. */
	private BaseData out(int i) throws SQLException
	{
		check();
		// Out-of-range indexes, inputs never registered as OUT and a plain Statement all raise
		// NOT_OUT_PARAMETER.
		BaseParameter p = params == null || i < 1 || i > params.count() ? null : params.get(i, 2);
		if (p == null)
			throw error(ex, NOT_OUT_PARAMETER, i);
		// wasNull reflects the most recent OUT getter call, even when that getter later fails to
		// convert.
		wasNull = p.isNull();
		return p;
	}

	/**
	 * A limit of zero or less becomes -1, which the string and byte getters receive as no limit.
	 */
	int max() { return maxFieldSize > 0 ? maxFieldSize : -1; }

	public boolean wasNull() throws SQLException { check(); return wasNull; }
	public String getString(int i) throws SQLException { return out(i).getString(max(), ex); }
	public String getNString(int i) throws SQLException { return getString(i); }
	public boolean getBoolean(int i) throws SQLException { return out(i).getBoolean(ex); }
	public byte getByte(int i) throws SQLException { return out(i).getByte(ex); }
	public short getShort(int i) throws SQLException { return out(i).getShort(ex); }
	public int getInt(int i) throws SQLException { return out(i).getInt(ex); }
	public long getLong(int i) throws SQLException { return out(i).getLong(ex); }
	public float getFloat(int i) throws SQLException { return out(i).getFloat(ex); }
	public double getDouble(int i) throws SQLException { return out(i).getDouble(ex); }
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException { return out(i).getBigDecimal(scale, ex); }
	public BigDecimal getBigDecimal(int i) throws SQLException { return out(i).getBigDecimal(-1, ex); }
	public byte[] getBytes(int i) throws SQLException { return out(i).getBytes(max(), ex); }
	public Date getDate(int i) throws SQLException { return out(i).getDate(null, ex); }
	public Date getDate(int i, Calendar c) throws SQLException { return out(i).getDate(c, ex); }
	public Time getTime(int i) throws SQLException { return out(i).getTime(null, ex); }
	public Time getTime(int i, Calendar c) throws SQLException { return out(i).getTime(c, ex); }
	public Timestamp getTimestamp(int i) throws SQLException { return out(i).getTimestamp(null, ex); }
	public Timestamp getTimestamp(int i, Calendar c) throws SQLException { return out(i).getTimestamp(c, ex); }
	public Object getObject(int i) throws SQLException { return out(i).getObject(ex); }
	/**
	 * The type map is not used.
	 */
	public Object getObject(int i, Map<String, Class<?>> m) throws SQLException { return getObject(i); }
	/**
	 * codeOf maps the requested class to a type code, convert produces that form, and the cast
	 * checks the result against the class.
	 */
	public <T> T getObject(int i, Class<T> c) throws SQLException { return c.cast(convert(out(i), BaseResultSet.codeOf(c, ex), ex)); }
	public Blob getBlob(int i) throws SQLException { return out(i).getBlob(ex); }
	public Clob getClob(int i) throws SQLException { return out(i).getClob(ex); }
	public Reader getCharacterStream(int i) throws SQLException { return out(i).getCharacterStream(ex); }
	public Reader getNCharacterStream(int i) throws SQLException { return getCharacterStream(i); }

	// Not supported: named parameters and other types

	public Array getArray(String a) throws SQLException { throw no(); }
	/**
	 * Every method from here to the end throws NOT_SUPPORTED, including the index-based forms for
	 * Array, Ref, RowId, SQLXML, URL and NClob.
	 */
	public Array getArray(int a) throws SQLException { throw no(); }
	public BigDecimal getBigDecimal(String a) throws SQLException { throw no(); }
	public Blob getBlob(String a) throws SQLException { throw no(); }
	public boolean getBoolean(String a) throws SQLException { throw no(); }
	public byte getByte(String a) throws SQLException { throw no(); }
	public byte[] getBytes(String a) throws SQLException { throw no(); }
	public Reader getCharacterStream(String a) throws SQLException { throw no(); }
	public Clob getClob(String a) throws SQLException { throw no(); }
	public Date getDate(String a) throws SQLException { throw no(); }
	public Date getDate(String a, Calendar b) throws SQLException { throw no(); }
	public double getDouble(String a) throws SQLException { throw no(); }
	public float getFloat(String a) throws SQLException { throw no(); }
	public int getInt(String a) throws SQLException { throw no(); }
	public long getLong(String a) throws SQLException { throw no(); }
	public Reader getNCharacterStream(String a) throws SQLException { throw no(); }
	public NClob getNClob(String a) throws SQLException { throw no(); }
	public NClob getNClob(int a) throws SQLException { throw no(); }
	public String getNString(String a) throws SQLException { throw no(); }
	public <T> T getObject(String a, Class<T> b) throws SQLException { throw no(); }
	public Object getObject(String a) throws SQLException { throw no(); }
	public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { throw no(); }
	public Ref getRef(String a) throws SQLException { throw no(); }
	public Ref getRef(int a) throws SQLException { throw no(); }
	public RowId getRowId(String a) throws SQLException { throw no(); }
	public RowId getRowId(int a) throws SQLException { throw no(); }
	public SQLXML getSQLXML(String a) throws SQLException { throw no(); }
	public SQLXML getSQLXML(int a) throws SQLException { throw no(); }
	public short getShort(String a) throws SQLException { throw no(); }
	public String getString(String a) throws SQLException { throw no(); }
	public Time getTime(String a) throws SQLException { throw no(); }
	public Time getTime(String a, Calendar b) throws SQLException { throw no(); }
	public Timestamp getTimestamp(String a) throws SQLException { throw no(); }
	public Timestamp getTimestamp(String a, Calendar b) throws SQLException { throw no(); }
	public URL getURL(String a) throws SQLException { throw no(); }
	public URL getURL(int a) throws SQLException { throw no(); }
	/**
	 * OUT parameters can be registered by index only.
	 */
	public void registerOutParameter(String a, int b) throws SQLException { throw no(); }
	public void registerOutParameter(String a, int b, String c) throws SQLException { throw no(); }
	public void registerOutParameter(String a, int b, int c) throws SQLException { throw no(); }
	public void setArray(int a, Array b) throws SQLException { throw no(); }
	public void setAsciiStream(String a, InputStream b) throws SQLException { throw no(); }
	public void setAsciiStream(String a, InputStream b, int c) throws SQLException { throw no(); }
	public void setAsciiStream(String a, InputStream b, long c) throws SQLException { throw no(); }
	public void setBigDecimal(String a, BigDecimal b) throws SQLException { throw no(); }
	public void setBinaryStream(String a, InputStream b) throws SQLException { throw no(); }
	public void setBinaryStream(String a, InputStream b, int c) throws SQLException { throw no(); }
	public void setBinaryStream(String a, InputStream b, long c) throws SQLException { throw no(); }
	public void setBlob(String a, Blob b) throws SQLException { throw no(); }
	public void setBlob(String a, InputStream b) throws SQLException { throw no(); }
	public void setBlob(String a, InputStream b, long c) throws SQLException { throw no(); }
	public void setBoolean(String a, boolean b) throws SQLException { throw no(); }
	public void setByte(String a, byte b) throws SQLException { throw no(); }
	public void setBytes(String a, byte[] b) throws SQLException { throw no(); }
	public void setCharacterStream(String a, Reader b) throws SQLException { throw no(); }
	public void setCharacterStream(String a, Reader b, int c) throws SQLException { throw no(); }
	public void setCharacterStream(String a, Reader b, long c) throws SQLException { throw no(); }
	public void setClob(String a, Clob b) throws SQLException { throw no(); }
	public void setClob(String a, Reader b) throws SQLException { throw no(); }
	public void setClob(String a, Reader b, long c) throws SQLException { throw no(); }
	public void setDate(String a, Date b) throws SQLException { throw no(); }
	public void setDate(String a, Date b, Calendar c) throws SQLException { throw no(); }
	public void setDouble(String a, double b) throws SQLException { throw no(); }
	public void setFloat(String a, float b) throws SQLException { throw no(); }
	public void setInt(String a, int b) throws SQLException { throw no(); }
	public void setLong(String a, long b) throws SQLException { throw no(); }
	public void setNCharacterStream(String a, Reader b) throws SQLException { throw no(); }
	public void setNCharacterStream(String a, Reader b, long c) throws SQLException { throw no(); }
	public void setNClob(String a, NClob b) throws SQLException { throw no(); }
	public void setNClob(String a, Reader b) throws SQLException { throw no(); }
	public void setNClob(String a, Reader b, long c) throws SQLException { throw no(); }
	public void setNString(String a, String b) throws SQLException { throw no(); }
	public void setNull(String a, int b) throws SQLException { throw no(); }
	public void setNull(String a, int b, String c) throws SQLException { throw no(); }
	public void setObject(String a, Object b) throws SQLException { throw no(); }
	public void setObject(String a, Object b, int c) throws SQLException { throw no(); }
	public void setObject(String a, Object b, int c, int d) throws SQLException { throw no(); }
	public void setRef(int a, Ref b) throws SQLException { throw no(); }
	public void setRowId(String a, RowId b) throws SQLException { throw no(); }
	public void setRowId(int a, RowId b) throws SQLException { throw no(); }
	public void setSQLXML(String a, SQLXML b) throws SQLException { throw no(); }
	public void setSQLXML(int a, SQLXML b) throws SQLException { throw no(); }
	public void setShort(String a, short b) throws SQLException { throw no(); }
	public void setString(String a, String b) throws SQLException { throw no(); }
	public void setTime(String a, Time b) throws SQLException { throw no(); }
	public void setTime(String a, Time b, Calendar c) throws SQLException { throw no(); }
	public void setTimestamp(String a, Timestamp b) throws SQLException { throw no(); }
	public void setTimestamp(String a, Timestamp b, Calendar c) throws SQLException { throw no(); }
	public void setURL(String a, URL b) throws SQLException { throw no(); }
	/**
	 * URL values cannot be bound by index either.
	 */
	public void setURL(int a, URL b) throws SQLException { throw no(); }
}
