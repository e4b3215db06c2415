/*
 * Implements the JDBC connection on top of a BaseImplConnection: transactions, isolation, catalog
 * and metadata are delegated to it, while the closed flag, autocommit mode, cached isolation level
 * and eight client-info strings live here. Plain statements, prepared statements and calls all
 * come from one BaseStatement constructor after checkOpen, and unsupported features throw the
 * NOT_SUPPORTED exception built by no(). The constructor links the impl back to this object, and
 * close or abortConnection ends it.
 */
package com.ellefen.jdbc.openedgebase;

import com.ellefen.jdbc.extensions.DDBulkLoad;
import com.ellefen.jdbc.extensions.ExtStatementPoolMonitor;

import java.sql.*;
import java.util.*;
import java.util.concurrent.Executor;

import javax.security.auth.Subject;

/** The java.sql.Connection of the driver (also ExtConnection and BaseConnectionInternal). */
public class BaseConnection implements java.sql.Connection, com.ellefen.jdbc.extensions.ExtConnection, com.ellefen.jdbc.base.BaseConnectionInternal
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	// the JDBC client info names and the slots of info they map onto
	private static final String[] JDBC_INFO = {"ApplicationName", "ClientHostname", "ClientUser"};
	/**
	 * SLOTS[i] is the info index for JDBC_INFO[i], so ApplicationName, ClientHostname and
	 * ClientUser share storage with setClientApplicationName, setClientHostName and setClientUser.
	 */
	private static final int[] SLOTS = {0, 2, 3};
	private static final int FO = ResultSet.TYPE_FORWARD_ONLY;
	private static final int RO = ResultSet.CONCUR_READ_ONLY;

	public BaseImplConnection implConnection;
	public BaseExceptions exceptions;
	/**
	 * Created here, and picked up by OpenEdgeClientCommunication through
	 * implConnection.connection.warnings.
	 */
	public BaseWarnings warnings = new BaseWarnings();
	public BaseEscapeTranslator translator;
	BaseDriver driver;

	private boolean closed;
	private boolean autoCommit = true;
	/**
	 * Differs from autoCommit only while setAutoCommit is switching modes, or after a switch whose
	 * impl call threw.
	 */
	private boolean actualAutoCommit = true;
	private int isolation;
	// client information, in the order of the ExtConnection methods
	private String[] info = new String[8];

	/**
	 * impl.connection is set first, so code that reaches this object through the impl, such as the
	 * communication reading its warnings, finds it.
	 */
	public BaseConnection(BaseImplConnection impl) throws SQLException
	{
		implConnection = impl;
		impl.connection = this;
		exceptions = impl.exceptions;
		translator = impl.createEscapeTranslator();
	}

	/**
	 * Only the text "true", in any case, turns this on; an absent property gives false.
	 */
	public boolean getUseJDBC3Types() { return "true".equalsIgnoreCase((String) implConnection.connectProps.get("useJDBC3Types")); }

	public void checkOpen() throws SQLException
	{
		// Most methods call this first; close, isClosed, isValid and abort do not.
		if (closed)
			throw exceptions.getException(BaseLocalMessages.OBJECT_CLOSED);
	}

	/**
	 * Returns rather than throws, so each caller writes throw no().
	 */
	SQLException no() { return exceptions.getException(BaseLocalMessages.NOT_SUPPORTED); }

	private BaseStatement statement(String sql, int t, int c) throws SQLException
	{
		checkOpen();
		return new BaseStatement(this, sql, t, c);
	}

	public Statement createStatement() throws SQLException { return statement(null, FO, RO); }
	public Statement createStatement(int t, int c) throws SQLException { return statement(null, t, c); }
	/**
	 * The holdability argument is dropped here and in the prepare overloads; getHoldability always
	 * reports CLOSE_CURSORS_AT_COMMIT.
	 */
	public Statement createStatement(int t, int c, int h) throws SQLException { return statement(null, t, c); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { return statement(sql, FO, RO); }
	public PreparedStatement prepareStatement(String sql, int t, int c) throws SQLException { return statement(sql, t, c); }
	public PreparedStatement prepareStatement(String sql, int t, int c, int h) throws SQLException { return statement(sql, t, c); }
	/**
	 * The three generated-keys forms always throw NOT_SUPPORTED.
	 */
	public PreparedStatement prepareStatement(String sql, int keys) throws SQLException { throw no(); }
	public PreparedStatement prepareStatement(String sql, int[] c) throws SQLException { throw no(); }
	public PreparedStatement prepareStatement(String sql, String[] c) throws SQLException { throw no(); }
	/**
	 * The same BaseStatement object that serves prepareStatement is returned as a
	 * CallableStatement.
	 */
	public CallableStatement prepareCall(String sql) throws SQLException { return statement(sql, FO, RO); }
	public CallableStatement prepareCall(String sql, int t, int c) throws SQLException { return statement(sql, t, c); }
	public CallableStatement prepareCall(String sql, int t, int c, int h) throws SQLException { return statement(sql, t, c); }
	public String nativeSQL(String sql) throws SQLException { checkOpen(); return new BaseSQL(sql, translator, exceptions).getFormatted(); }

	public boolean getAutoCommit() throws SQLException { checkOpen(); return autoCommit; }
	/** The autocommit mode the session is in now. */
	public boolean getActualAutoCommit() { return actualAutoCommit; }

	public void setAutoCommit(boolean on) throws SQLException
	{
		checkOpen();
		// An unchanged mode returns early and makes no impl call.
		if (on == autoCommit)
			return;
		// stopManualTransactionMode reads both modes (and commits)
		autoCommit = on;
		if (on)
			implConnection.stopManualTransactionMode();
		else
			implConnection.startManualTransactionMode();
		// Set only after the impl call returns, so an exception from it leaves the old mode here
		// while autoCommit holds the new one.
		actualAutoCommit = on;
	}

	public void commit() throws SQLException { checkOpen(); implConnection.commitTransaction(); }
	public void rollback() throws SQLException { checkOpen(); implConnection.rollbackTransaction(); }

	public void setTransactionIsolation(int level) throws SQLException
	{
		checkOpen();
		implConnection.setTransactionIsolation(level);
		// Cached only after the impl accepts the level.
		isolation = level;
	}

	/**
	 * 0 means no level was set through this object, so the impl is asked; after
	 * setTransactionIsolation(TRANSACTION_SERIALIZABLE) this returns 8 without asking it.
	 */
	public int getTransactionIsolation() throws SQLException { checkOpen(); return isolation != 0 ? isolation : implConnection.getTransactionIsolation(); }
	public String getCatalog() throws SQLException { checkOpen(); return implConnection.getCatalog(); }
	public void setCatalog(String catalog) throws SQLException { checkOpen(); implConnection.setCatalog(catalog); }

	/**
	 * Each call wraps new impl metadata in a new BaseDatabaseMetaData.
	 */
	public DatabaseMetaData getMetaData() throws SQLException { checkOpen(); return new BaseDatabaseMetaData(this, implConnection.createImplDatabaseMetaData()); }

	public void close()
	{
		// The impl is closed at most once; a second close does nothing and close never throws.
		if (!closed)
			implConnection.close();
		closed = true;
	}

	public boolean isClosed() { return closed; }
	/**
	 * The timeout is ignored, and only the local closed flag is reported.
	 */
	public boolean isValid(int timeout) { return !closed; }
	public SQLWarning getWarnings() throws SQLException { checkOpen(); return warnings.get(); }
	public void clearWarnings() throws SQLException { checkOpen(); warnings.clear(); }
	public void setReadOnly(boolean r) throws SQLException { checkOpen(); }
	public boolean isReadOnly() throws SQLException { checkOpen(); return false; }
	public void setHoldability(int h) throws SQLException { checkOpen(); }
	public int getHoldability() throws SQLException { checkOpen(); return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw no(); }
	public void setTypeMap(Map<String, Class<?>> m) throws SQLException { throw no(); }
	public Savepoint setSavepoint() throws SQLException { throw no(); }
	public Savepoint setSavepoint(String n) throws SQLException { throw no(); }
	public void rollback(Savepoint s) throws SQLException { throw no(); }
	public void releaseSavepoint(Savepoint s) throws SQLException { throw no(); }
	public Clob createClob() throws SQLException { throw no(); }
	public Blob createBlob() throws SQLException { throw no(); }
	public NClob createNClob() throws SQLException { throw no(); }
	public SQLXML createSQLXML() throws SQLException { throw no(); }
	public Array createArrayOf(String t, Object[] e) throws SQLException { throw no(); }
	public Struct createStruct(String t, Object[] a) throws SQLException { throw no(); }
	public void setSchema(String s) throws SQLException { throw no(); }
	public String getSchema() throws SQLException { checkOpen(); return null; }
	public void setNetworkTimeout(Executor e, int ms) throws SQLException { throw no(); }
	public int getNetworkTimeout() throws SQLException { checkOpen(); return 0; }
	public void abort(Executor e) { abortConnection(); }

	/**
	 * Marks the connection closed without calling implConnection.close() and closes the
	 * query-timeout socket, ignoring any failure; a later close then skips the impl.
	 */
	public void abortConnection()
	{
		if (closed)
			return;
		closed = true;
		try { implConnection.getQueryTimeoutSocket().close(); }
		catch (Exception e) { }
	}

	private static int slot(String name)
	{
		// Searches from the end in any case: "clienthostname" stops at index 1 and gives slot 2,
		// and an unknown name runs down to -1.
		int i = JDBC_INFO.length - 1;
		while (i >= 0 && !JDBC_INFO[i].equalsIgnoreCase(name))
			i--;
		return i < 0 ? i : SLOTS[i];
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		int n = slot(name);
		// An unknown name or a closed connection gives an SQLClientInfoException that carries the
		// message, state and code of the local exception and maps the name to
		// REASON_UNKNOWN_PROPERTY.
		if (n < 0 || closed)
		{
			SQLException e = exceptions.getException(closed ? BaseLocalMessages.OBJECT_CLOSED : BaseLocalMessages.NOT_SUPPORTED);
			throw new SQLClientInfoException(e.getMessage(), e.getSQLState(), e.getErrorCode(), Collections.singletonMap(name, ClientInfoStatus.REASON_UNKNOWN_PROPERTY));
		}
		info[n] = value;
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		// Sets all three names, so a property that is missing passes null and clears its slot; the
		// first failure stops the loop.
		for (int i = 0; i < JDBC_INFO.length; i++)
			setClientInfo(JDBC_INFO[i], properties.getProperty(JDBC_INFO[i]));
	}

	/**
	 * An unknown name returns null without checking that the connection is open; a known one goes
	 * through info, which does check.
	 */
	public String getClientInfo(String name) throws SQLException { return slot(name) < 0 ? null : info(slot(name)); }

	public Properties getClientInfo() throws SQLException
	{
		Properties p = new Properties();
		for (int i = 0; i < JDBC_INFO.length; i++)
		{
			String v = getClientInfo(JDBC_INFO[i]);
			// Skips nulls, because Properties, a Hashtable, cannot hold a null value.
			if (v != null)
				p.setProperty(JDBC_INFO[i], v);
		}
		return p;
	}

	private String info(int slot) throws SQLException { checkOpen(); return info[slot]; }

	/**
	 * These setters index info directly; slots 0, 2 and 3 are shared with the JDBC names, so
	 * setClientApplicationName("x") makes getClientInfo("ApplicationName") return "x".
	 */
	public void setClientApplicationName(String v) throws SQLException { checkOpen(); info[0] = v; }
	public String getClientApplicationName() throws SQLException { return info(0); }
	public void setApplicationName(String v) throws SQLException { checkOpen(); info[1] = v; }
	public String getApplicationName() throws SQLException { return info(1); }
	public void setClientHostName(String v) throws SQLException { checkOpen(); info[2] = v; }
	public String getClientHostName() throws SQLException { return info(2); }
	public void setClientUser(String v) throws SQLException { checkOpen(); info[3] = v; }
	public String getClientUser() throws SQLException { return info(3); }
	public void setClientAccountingInfo(String v) throws SQLException { checkOpen(); info[4] = v; }
	public String getClientAccountingInfo() throws SQLException { return info(4); }
	public void setAccountingInfo(String v) throws SQLException { checkOpen(); info[5] = v; }
	public String getAccountingInfo() throws SQLException { return info(5); }
	public void setClientProgramID(String v) throws SQLException { checkOpen(); info[6] = v; }
	public String getClientProgramID() throws SQLException { return info(6); }
	public void setProgramID(String v) throws SQLException { checkOpen(); info[7] = v; }
	public String getProgramID() throws SQLException { return info(7); }

	/**
	 * Builds new impl metadata on each call just to read its userName.
	 */
	public String getCurrentUser() throws SQLException { checkOpen(); return implConnection.createImplDatabaseMetaData().userName; }
	public void setCurrentUser(String u) throws SQLException { throw no(); }
	public void setCurrentUser(String u, Properties p) throws SQLException { throw no(); }
	public void setCurrentUser(Subject s) throws SQLException { throw no(); }
	public void setCurrentUser(Subject s, Properties p) throws SQLException { throw no(); }
	public void resetUser() throws SQLException { throw no(); }
	public boolean supportsReauthentication() { return false; }
	public ExtStatementPoolMonitor getStatementPoolMonitor() { return null; }
	public java.sql.Connection getBaseConnection() { return this; }
	public DDBulkLoad createBulkLoadObject() { return null; }

	public <T> T unwrap(Class<T> c) throws SQLException
	{
		// Only types this object already is are unwrapped; any other class gets NOT_SUPPORTED.
		if (c.isInstance(this))
			return c.cast(this);
		throw no();
	}

	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }
}
