/*
 * Checks the session-level behaviour of a connection: transactions seen from a second connection,
 * isolation levels on current and older server versions, catalog changes, database metadata,
 * client information through ExtConnection, and DDBulkLoadFactory refusals. Tests open their own
 * connections with connect() and close them at the end; count() reads a table's row count through
 * any connection, which lets one test compare what two sessions see.
 */
package com.ellefen.jdbc.openedge;

import static org.junit.Assert.*;

import java.sql.*;

import org.junit.Test;

import com.ellefen.jdbc.extensions.DDBulkLoadFactory;
import com.ellefen.jdbc.extensions.ExtConnection;

import standin.StandInServer;

public class SessionTest extends StandInCase
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	/**
	 * Assumes the table exists and that count(*) returns exactly one row; the result set is left
	 * open.
	 */
	static int count(Connection con, String table) throws SQLException
	{
		ResultSet rs = con.createStatement().executeQuery("select count(*) from " + table);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void commitAndRollbackAreSeenFromAnotherConnection() throws Exception
	{
		Connection con = connect();
		Connection other = connect();
		// The table is created while autocommit is still on, so it is committed and the other
		// connection can count it.
		con.createStatement().execute("create table ledger (id int)");
		con.setAutoCommit(false);
		Statement stmt = con.createStatement();
		stmt.execute("insert into ledger values (1)");
		// Row 1 is not committed yet, so the second session must still see an empty table.
		assertEquals(0, count(other, "ledger"));
		con.commit();
		assertEquals(1, count(other, "ledger"));
		stmt.execute("insert into ledger values (2)");
		// Rolling back drops only row 2; row 1 was committed, so the own session counts 1.
		con.rollback();
		assertEquals(1, count(con, "ledger"));
		stmt.execute("insert into ledger values (3)");
		// Switching autocommit back on commits the pending row 3, so the other session sees rows 1
		// and 3, count 2.
		con.setAutoCommit(true);
		assertTrue(con.getAutoCommit());
		assertEquals(2, count(other, "ledger"));
		// In autocommit mode row 4 is committed at once: rows 1, 3 and 4 give 3.
		stmt.execute("insert into ledger values (4)");
		assertEquals(3, count(other, "ledger"));
		con.close();
		other.close();
	}

	@Test
	public void isolationLevelsAreSetOrRefused() throws Exception
	{
		Connection con = connect();
		// A new connection must start at READ_COMMITTED.
		assertEquals(Connection.TRANSACTION_READ_COMMITTED, con.getTransactionIsolation());
		con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		assertEquals(Connection.TRANSACTION_SERIALIZABLE, con.getTransactionIsolation());
		try
		{
			// 99 is no JDBC isolation constant, so the driver must refuse it with its own error
			// code.
			con.setTransactionIsolation(99);
			throw new AssertionError("level 99 accepted");
		}
		catch (SQLException e)
		{
			assertEquals(OpenEdgeLocalMessages.INVALID_TRANSACTION_ISOLATION_LEVEL, e.getErrorCode());
		}
		con.close();
		// Against a server reporting 10.1A the metadata denies SERIALIZABLE, yet
		// setTransactionIsolation must still return without an exception.
		StandInServer old = StandInServer.start(0, "10.1A", false, false);
		try
		{
			con = java.sql.DriverManager.getConnection(url(old, ""), "sa", "pw");
			assertFalse(con.getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
			con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			con.close();
		}
		finally
		{
			old.stop();
		}
	}

	@Test
	public void catalogStartsAsDatabaseAndChangesOnlyWhenAccepted() throws Exception
	{
		Connection con = connect();
		// The catalog starts as the database name in upper case.
		assertEquals("DEMO", con.getCatalog());
		try
		{
			con.setCatalog("elsewhere");
			throw new AssertionError("unknown catalog accepted");
		}
		catch (SQLException e)
		{
			// A refused setCatalog must leave the previous catalog in place.
			assertEquals("DEMO", con.getCatalog());
		}
		con.setCatalog("DEMO");
		assertEquals("DEMO", con.getCatalog());
		con.close();
	}

	@Test
	public void databaseMetaDataComesFromTheServer() throws Exception
	{
		Connection con = connect();
		Statement stmt = con.createStatement();
		stmt.execute("create table catalogued (id int primary key, label varchar(12))");
		// if not exists lets this run whether or not the alias already exists, since SqlTest
		// creates the same alias.
		stmt.execute("create alias if not exists twice for 'com.ellefen.jdbc.openedge.SqlTest.twice'");
		DatabaseMetaData md = con.getMetaData();
		assertEquals("OpenEdge", md.getDatabaseProductName());
		assertEquals("11.7", md.getDatabaseProductVersion());
		assertEquals(11, md.getDatabaseMajorVersion());
		assertEquals("SA", md.getUserName().toUpperCase());
		assertTrue(md.getURL().startsWith("jdbc:ellefen:openedge://localhost:"));
		assertEquals("4.0", md.getDriverVersion());
		// Patterns are upper case to match how the unquoted identifiers were stored.
		ResultSet rs = md.getTables(null, null, "CATALOGUED", null);
		assertTrue(rs.next());
		assertEquals("CATALOGUED", rs.getString("TABLE_NAME"));
		assertFalse(rs.next());
		rs = md.getColumns(null, null, "CATALOGUED", "%");
		assertTrue(rs.next());
		assertEquals("ID", rs.getString("COLUMN_NAME"));
		assertTrue(rs.next());
		// The second column is label, so its size comes from varchar(12).
		assertEquals(12, rs.getInt("COLUMN_SIZE"));
		rs = md.getPrimaryKeys(null, null, "CATALOGUED");
		assertTrue(rs.next());
		assertEquals("ID", rs.getString(4));
		rs = md.getProcedures(null, null, "TWICE");
		assertTrue(rs.next());
		// Column 9 of getProcedures is SPECIFIC_NAME; it must equal the procedure name in column 3
		// whether read by index or by label.
		assertEquals("TWICE", rs.getString(9));
		assertEquals(rs.getString(3), rs.getString("SPECIFIC_NAME"));
		// The first row is the function's return value: COLUMN_DEF (14) and CHAR_OCTET_LENGTH (17)
		// are null, ORDINAL_POSITION (18) is 0, IS_NULLABLE (19) is empty and SPECIFIC_NAME (20)
		// names the function.
		rs = md.getProcedureColumns(null, null, "TWICE", "%");
		assertTrue(rs.next());
		assertNull(rs.getString(14));
		assertNull(rs.getObject(17));
		assertEquals(0, rs.getInt(18));
		assertEquals("", rs.getString(19));
		assertEquals("TWICE", rs.getString(20));
		con.close();
	}

	@Test
	public void clientInformationAndCurrentUser() throws Exception
	{
		Connection con = connect();
		// The cast works only because the driver's connection implements ExtConnection.
		ExtConnection ext = (ExtConnection) con;
		ext.setClientApplicationName("ledger app");
		ext.setApplicationName("inner");
		// Each client value must read back through its paired accessor: setClientApplicationName
		// through getClientInfo("ApplicationName"), and the ClientUser info through getClientUser,
		// while setApplicationName is kept apart.
		con.setClientInfo("ClientUser", "alice");
		assertEquals("ledger app", con.getClientInfo("ApplicationName"));
		assertEquals("inner", ext.getApplicationName());
		assertEquals("alice", ext.getClientUser());
		assertEquals("SA", ext.getCurrentUser().toUpperCase());
		assertFalse(ext.supportsReauthentication());
		assertNull(ext.getStatementPoolMonitor());
		// abortConnection must leave the connection closed; no separate close follows.
		ext.abortConnection();
		assertTrue(con.isClosed());
	}

	@Test
	public void bulkLoadFactoryRefusesEveryConnection() throws Exception
	{
		Connection con = connect();
		// The order matters: the same connection is refused first while open and again after
		// close, and each state has its own message.
		assertBulkLoadRefused(con, "Bulk load is not supported for this connection.");
		con.close();
		assertBulkLoadRefused(con, "This operation is not permitted on a closed connection.");
		assertBulkLoadRefused(null, "A connection is required.");
	}

	/**
	 * Checks SQL state HY000 and compares the message text exactly.
	 */
	static void assertBulkLoadRefused(Connection con, String text) throws Exception
	{
		try
		{
			DDBulkLoadFactory.getInstance(con);
			throw new AssertionError("bulk load created");
		}
		catch (SQLException e)
		{
			assertEquals("HY000", e.getSQLState());
			assertEquals(text, e.getMessage());
		}
	}
}
