/*
 * Runs SQL through statements, prepared and callable statements and result sets: every column type
 * with fetch batches, update and batch counts, string length checks, LOB round trips, JDBC escape
 * translation, cancel from a second thread, the driver's argument checks and server errors.
 * numbers and twice are static methods that the tests register as database aliases and call from
 * SQL. failure and errorCode turn an expected exception into the SQLException or its code, so one
 * test can check many failing calls in a row.
 */
package com.ellefen.jdbc.openedge;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.*;
import java.util.concurrent.Callable;

import org.h2.tools.SimpleResultSet;
import org.junit.Test;

public class SqlTest extends StandInCase
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	/** H2 alias target: the numbers 1 to max. */
	public static ResultSet numbers(int max)
	{
		// A single INTEGER column N holding 1 to max; max of 0 or less gives an empty result.
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("N", Types.INTEGER, 10, 0);
		for (int i = 1; i <= max; i++)
			rs.addRow(Integer.valueOf(i));
		return rs;
	}

	/** H2 alias target. */
	public static int twice(int value)
	{
		// Plain int arithmetic, so a result beyond the int range wraps around.
		return 2 * value;
	}

	/**
	 * Hands back the exception an SQL statement throws; a statement that succeeds is itself a test
	 * failure.
	 */
	static SQLException failure(Statement stmt, String sql)
	{
		try
		{
			stmt.execute(sql);
		}
		catch (SQLException e)
		{
			return e;
		}
		throw new AssertionError("no error from " + sql);
	}

	@Test
	public void queryReadsEveryTypeInBatches() throws Exception
	{
		Connection con = connect();
		Statement stmt = con.createStatement();
		// One column for each type the driver maps, so each getter and its reported JDBC type is
		// checked once.
		stmt.execute("create table everything (b bigint, f boolean, ti tinyint, si smallint, i int, r real,"
				+ " d double precision, n numeric(10,2), c char(5), v varchar(20), dt date, tm time, ts timestamp,"
				+ " bin binary(3), vb varbinary(10))");
		PreparedStatement insert = con.prepareStatement("insert into everything values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		for (int i = 1; i <= 7; i++)
		{
			// 10000000000 times i is beyond the int range, so the bigint column really needs 64
			// bits.
			insert.setLong(1, 10000000000L * i);
			insert.setBoolean(2, i % 2 == 0);
			insert.setByte(3, (byte) i);
			insert.setShort(4, (short) (i * 100));
			insert.setInt(5, i);
			insert.setFloat(6, i + 0.5f);
			insert.setDouble(7, i / 4.0);
			insert.setBigDecimal(8, new BigDecimal(i + ".25"));
			insert.setString(9, "c" + i);
			insert.setString(10, "ärger " + i);
			// The single-digit day and second suffixes stay valid only because i runs from 1 to 7.
			insert.setDate(11, Date.valueOf("2020-01-0" + i));
			insert.setTime(12, Time.valueOf("10:00:0" + i));
			insert.setTimestamp(13, Timestamp.valueOf("2021-02-03 04:05:0" + i));
			insert.setBytes(14, new byte[] { 1, 2, (byte) i });
			// Row 7 alone stores NULL in the last column, which the wasNull check at the end of
			// each row depends on.
			if (i == 7)
				insert.setNull(15, Types.VARBINARY);
			else
				insert.setBytes(15, new byte[] { (byte) -i });
			assertEquals(1, insert.executeUpdate());
		}
		// If the driver honours the fetch size, the 7 rows arrive in batches of 3, 3 and 1, so
		// reading crosses two batch boundaries.
		stmt.setFetchSize(3);
		ResultSet rs = stmt.executeQuery("select * from everything order by i");
		ResultSetMetaData md = rs.getMetaData();
		// BOOLEAN must be reported as Types.BIT.
		int[] types = { Types.BIGINT, Types.BIT, Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.REAL, Types.DOUBLE,
			Types.NUMERIC, Types.CHAR, Types.VARCHAR, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BINARY, Types.VARBINARY };
		assertEquals(types.length, md.getColumnCount());
		for (int c = 1; c <= types.length; c++)
			assertEquals(md.getColumnName(c), types[c - 1], md.getColumnType(c));
		assertEquals("TS", md.getColumnName(13));
		int rows = 0;
		while (rs.next())
		{
			int i = ++rows;
			assertEquals(10000000000L * i, rs.getLong("B"));
			assertEquals(i % 2 == 0, rs.getBoolean(2));
			assertEquals(i, rs.getByte(3));
			assertEquals(i * 100, rs.getShort(4));
			assertEquals(i, rs.getInt(5));
			assertEquals(i + 0.5f, rs.getFloat(6), 0);
			assertEquals(i / 4.0, rs.getDouble(7), 0);
			assertEquals(new BigDecimal(i + ".25"), rs.getBigDecimal(8));
			// char(5) pads the value with blanks, so it is trimmed before comparing.
			assertEquals("c" + i, rs.getString(9).trim());
			assertEquals("ärger " + i, rs.getString(10));
			assertEquals(Date.valueOf("2020-01-0" + i), rs.getDate(11));
			assertEquals(Time.valueOf("10:00:0" + i), rs.getTime(12));
			assertEquals(Timestamp.valueOf("2021-02-03 04:05:0" + i), rs.getTimestamp(13));
			assertArrayEquals(new byte[] { 1, 2, (byte) i }, rs.getBytes(14));
			// Reading the int column as a string must convert, for example 3 to "3".
			assertEquals(String.valueOf(i), rs.getString(5));
			// wasNull refers to the last column read, here column 15, which is null only in row 7.
			assertEquals(i == 7, rs.getBytes(15) == null);
			assertEquals(i == 7, rs.wasNull());
		}
		assertEquals(7, rows);
		assertFalse(rs.next());
		rs.close();
		// Closing a result set or statement twice must not throw.
		rs.close();
		stmt.close();
		stmt.close();
		con.close();
		// With useJDBC3Types the case-insensitive varchar is reported as VARCHAR under the type
		// name nvarchar; without it, through connect(), it is NVARCHAR with precision 4.
		con = DriverManager.getConnection(url(server, ";useJDBC3Types=true"), "sa", "pw");
		con.createStatement().execute("create table national (n varchar_ignorecase(4))");
		md = con.createStatement().executeQuery("select n from national").getMetaData();
		assertEquals(Types.VARCHAR, md.getColumnType(1));
		assertEquals("nvarchar", md.getColumnTypeName(1));
		md = connect().createStatement().executeQuery("select n from national").getMetaData();
		assertEquals(Types.NVARCHAR, md.getColumnType(1));
		assertEquals(4, md.getPrecision(1));
		con.close();
	}

	@Test
	public void updatesAndBatchesCountRows() throws Exception
	{
		Connection con = connect();
		Statement stmt = con.createStatement();
		assertEquals(0, stmt.executeUpdate("create table counted (id int)"));
		// The count trace: 1,2,3; the update raises 2 and 3, giving 1,3,4 and count 2; the batch
		// adds 7 and deletes 1, giving 3,4,7; the prepared batch adds 8 and 9, giving five rows
		// with sum 31.
		assertEquals(3, stmt.executeUpdate("insert into counted values (1), (2), (3)"));
		assertFalse(stmt.execute("update counted set id = id + 1 where id > 1"));
		assertEquals(2, stmt.getUpdateCount());
		stmt.addBatch("insert into counted values (7)");
		stmt.addBatch("delete from counted where id < 3");
		assertArrayEquals(new int[] { 1, 1 }, stmt.executeBatch());
		PreparedStatement insert = con.prepareStatement("insert into counted values (?)");
		insert.setInt(1, 8);
		insert.addBatch();
		insert.setInt(1, 9);
		insert.addBatch();
		assertArrayEquals(new int[] { 1, 1 }, insert.executeBatch());
		ResultSet rs = stmt.executeQuery("select count(*), sum(id) from counted");
		assertTrue(rs.next());
		assertEquals(5, rs.getInt(1));
		assertEquals(3 + 4 + 7 + 8 + 9, rs.getInt(2));
		con.close();
	}

	@Test
	public void preparedStatementRunsAgainAndChecksStringLength() throws Exception
	{
		Connection con = connect();
		con.createStatement().execute("create table names (id int, name varchar(10))");
		PreparedStatement insert = con.prepareStatement("insert into names values (?, ?)");
		insert.setInt(1, 1);
		// tenletters is exactly 10 characters and fits varchar(10); eleven char has 11.
		insert.setString(2, "tenletters");
		insert.executeUpdate();
		insert.setInt(1, 2);
		insert.setString(2, "eleven char");
		try
		{
			insert.executeUpdate();
			throw new AssertionError("too long string accepted");
		}
		catch (SQLException e)
		{
			// The driver rejects the value itself, and its message must name 2, the index of the
			// parameter that was too long.
			assertEquals(OpenEdgeLocalMessages.PARAMETER_STRING_TOO_LONG, e.getErrorCode());
			assertTrue(e.getMessage(), e.getMessage().contains("2"));
		}
		PreparedStatement query = con.prepareStatement("select name from names where id = ?");
		query.setInt(1, 1);
		ResultSet rs = query.executeQuery();
		assertTrue(rs.next());
		assertEquals("tenletters", rs.getString(1));
		// The failed insert wrote nothing, so id 2 finds no row.
		query.setInt(1, 2);
		rs = query.executeQuery();
		assertFalse(rs.next());
		con.close();
	}

	@Test
	public void callableStatementsReturnRowsAndValues() throws Exception
	{
		Connection con = connect();
		Statement stmt = con.createStatement();
		stmt.execute("create alias if not exists numbers for 'com.ellefen.jdbc.openedge.SqlTest.numbers'");
		stmt.execute("create alias if not exists twice for 'com.ellefen.jdbc.openedge.SqlTest.twice'");
		// The escaped and the plain call syntax must both return the rows of numbers; 1 + 2 + 3
		// gives 6.
		CallableStatement call = con.prepareCall("{call numbers(?)}");
		call.setInt(1, 3);
		assertTrue(call.execute());
		ResultSet rs = call.getResultSet();
		int sum = 0;
		while (rs.next())
			sum += rs.getInt(1);
		assertEquals(6, sum);
		CallableStatement plain = con.prepareCall("call numbers(?)");
		plain.setInt(1, 2);
		rs = plain.executeQuery();
		// numbers(2) yields exactly two rows.
		assertTrue(rs.next() && rs.next());
		assertFalse(rs.next());
		// The return value is parameter 1 and the argument is parameter 2, so the metadata counts
		// both.
		CallableStatement function = con.prepareCall("{? = call twice(?)}");
		function.registerOutParameter(1, Types.INTEGER);
		function.setInt(2, 21);
		function.execute();
		assertEquals(2, function.getParameterMetaData().getParameterCount());
		assertEquals(42, function.getInt(1));
		assertEquals("42", function.getString(1));
		assertFalse(function.wasNull());
		con.close();
	}

	@Test
	public void showStatementReturnsRows() throws Exception
	{
		Connection con = connect();
		con.createStatement().execute("create table shown (id int)");
		// show statements must come back as a result set; the table name is stored in upper case.
		ResultSet rs = con.createStatement().executeQuery("show tables");
		boolean found = false;
		while (rs.next())
			found |= "SHOWN".equals(rs.getString(1));
		assertTrue(found);
		con.close();
	}

	@Test
	public void lobsRoundTrip() throws Exception
	{
		Connection con = connect();
		con.createStatement().execute("create table docs (id int, body clob, data blob)");
		StringBuilder text = new StringBuilder();
		// 3000 lines make a long clob with non-ASCII text; the blob cycles through every byte
		// value over 70000 bytes.
		for (int i = 0; i < 3000; i++)
			text.append("zeile ").append(i).append(" ü\n");
		byte[] bytes = new byte[70000];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		PreparedStatement insert = con.prepareStatement("insert into docs values (?, ?, ?)");
		insert.setInt(1, 1);
		insert.setString(2, text.toString());
		insert.setBytes(3, bytes);
		insert.executeUpdate();
		insert.setInt(1, 2);
		// The short row is written from streams of unknown length instead of a string and an
		// array.
		insert.setCharacterStream(2, new StringReader("short"));
		insert.setBinaryStream(3, new ByteArrayInputStream(new byte[] { 5, 6 }));
		insert.executeUpdate();
		ResultSet rs = con.createStatement().executeQuery("select body, data from docs order by id");
		assertTrue(rs.next());
		assertEquals(Types.CLOB, rs.getMetaData().getColumnType(1));
		java.sql.Clob clob = rs.getClob(1);
		assertEquals(text.length(), clob.length());
		// Positions are 1-based and the first line, zeile 0 ü plus newline, is 10 characters, so
		// position 11 starts the second line.
		assertEquals("zeile 1 ü", clob.getSubString(11, 9));
		assertEquals(text.toString(), rs.getString(1));
		java.sql.Blob blob = rs.getBlob(2);
		assertEquals(bytes.length, blob.length());
		assertArrayEquals(bytes, blob.getBytes(1, bytes.length));
		java.io.InputStream in = rs.getBinaryStream(2);
		// After skipping 2 bytes the next one is bytes[2], which is 2.
		in.skip(2);
		assertEquals(2, in.read());
		assertTrue(rs.next());
		assertEquals("short", rs.getString(1));
		assertArrayEquals(new byte[] { 5, 6 }, rs.getBytes(2));
		con.close();
	}

	@Test
	public void escapesAreTranslated() throws Exception
	{
		Connection con = connect();
		// The function escape is replaced by its body and leaves one extra blank, hence the double
		// space; the date escape becomes a DATE literal.
		assertEquals("select ucase(name)  from t where d = DATE '2020-01-02'",
				con.nativeSQL("select {fn ucase(name)} from t where d = {d '2020-01-02'}"));
		// Braces inside a quoted literal must not be treated as escapes.
		assertEquals("call p(?, 'x{y}')", con.nativeSQL("{call p(?, 'x{y}')}"));
		Statement stmt = con.createStatement();
		stmt.execute("create table left_side (id int)");
		stmt.execute("create table right_side (id int, name varchar(5))");
		stmt.execute("insert into left_side values (1), (2)");
		stmt.execute("insert into right_side values (2, 'two')");
		// Row 1 has no match in the outer join, so its name column is null.
		ResultSet rs = stmt.executeQuery("select l.id, {fn ucase(r.name)}, {t '10:11:12'}, {ts '2020-01-02 03:04:05'}"
				+ " from {oj left_side l left outer join right_side r on l.id = r.id} order by l.id");
		assertTrue(rs.next());
		assertNull(rs.getString(2));
		assertTrue(rs.next());
		assertEquals("TWO", rs.getString(2));
		assertEquals(Time.valueOf("10:11:12"), rs.getTime(3));
		assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), rs.getTimestamp(4));
		// A function escape that the translator rejects must fail with 6011 before reaching the
		// server.
		assertEquals(6011, failure(stmt, "select {fn now()}").getErrorCode());
		con.close();
	}

	@Test
	public void cancelStopsARunningStatement() throws Exception
	{
		Connection con = connect();
		final Statement stmt = con.createStatement();
		// Cancelling while nothing runs must neither throw nor affect the next execution.
		stmt.cancel();
		final SQLException[] thrown = new SQLException[1];
		Thread runner = new Thread()
		{
			public void run()
			{
				// The cross join covers 100000 times 100000 rows, so it is still running when the
				// main thread cancels it after one second.
				thrown[0] = failure(stmt, "select sum(a.x * b.x) from system_range(1, 100000) a, system_range(1, 100000) b");
			}
		};
		runner.start();
		Thread.sleep(1000);
		stmt.cancel();
		// The join waits at most 20 seconds; a live thread afterwards means the cancel had no
		// effect.
		runner.join(20000);
		assertFalse(runner.isAlive());
		assertNotNull(thrown[0]);
		// The statement must be usable again after a cancelled execution.
		ResultSet rs = stmt.executeQuery("select 1");
		assertTrue(rs.next());
		con.close();
	}

	/**
	 * Returns 0 when the call succeeds, or the error code when it fails; any exception other than
	 * SQLException makes the cast throw.
	 */
	static int errorCode(Callable call)
	{
		try
		{
			call.call();
			return 0;
		}
		catch (Exception e)
		{
			return ((SQLException) e).getErrorCode();
		}
	}

	@Test
	public void jdbcLayerChecksItsArguments() throws Exception
	{
		final Connection con = connect();
		// A scrollable updatable request is downgraded to forward-only, leaving warning 6015 on
		// the connection; setQueryTimeout leaves 6016 on the statement.
		final Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		assertEquals(ResultSet.TYPE_FORWARD_ONLY, stmt.getResultSetType());
		assertEquals(6015, con.getWarnings().getErrorCode());
		stmt.setQueryTimeout(5);
		assertEquals(6016, stmt.getWarnings().getErrorCode());
		final ResultSet rs = stmt.executeQuery("select 'abc' as word");
		// Reading before the first next must fail.
		assertEquals(6013, errorCode(new Callable() { public Object call() throws Exception { return rs.getString(1); } }));
		assertTrue(rs.next());
		// Each failing call uses a different case: index 2 of a one-column result, an unknown
		// label, abc read as int, and previous on a forward-only result.
		assertEquals(6003, errorCode(new Callable() { public Object call() throws Exception { return rs.getString(2); } }));
		assertEquals(6004, errorCode(new Callable() { public Object call() throws Exception { return rs.getString("nope"); } }));
		assertEquals(6007, errorCode(new Callable() { public Object call() throws Exception { return rs.getInt("WORD"); } }));
		assertEquals(6008, errorCode(new Callable() { public Object call() throws Exception { return rs.previous(); } }));
		// executeQuery on a statement that returns no rows must fail.
		assertEquals(6009, errorCode(new Callable() { public Object call() throws Exception { return stmt.executeQuery("create table unused (id int)"); } }));
		final PreparedStatement ps = con.prepareStatement("select id from unused where id = ?");
		// The parameter marker is never set, so executing fails; index 2 does not exist in a
		// one-marker statement.
		assertEquals(6006, errorCode(new Callable() { public Object call() throws Exception { return ps.executeQuery(); } }));
		assertEquals(6005, errorCode(new Callable() { public Object call() throws Exception { ps.setInt(2, 1); return null; } }));
		stmt.close();
		// Any use after close fails with its own code.
		assertEquals(6002, errorCode(new Callable() { public Object call() throws Exception { return stmt.executeQuery("select 1"); } }));
		con.close();
	}

	@Test
	public void serverErrorsCarryStateAndCode() throws Exception
	{
		Connection con = connect();
		// The server's state and vendor code must pass through unchanged, and the message must
		// start with formatServerMsg's prefix.
		SQLException e = failure(con.createStatement(), "select * from no_such_table");
		assertEquals("42S02", e.getSQLState());
		assertEquals(-20005, e.getErrorCode());
		assertTrue(e.getMessage(), e.getMessage().startsWith(OpenEdgeLocalMessages.formatServerMsg("")));
		// A syntax error must carry state 42000.
		assertEquals("42000", failure(con.createStatement(), "selec 1").getSQLState());
		con.close();
	}
}
