package com.ellefen.jdbc.openedgebase;

import java.sql.SQLException;

/** What a driver implements for one server session; BaseDriver sets the fields before open(). */
public abstract class BaseImplConnection
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public BaseConnectionProperties connectProps;
	public BaseExceptions exceptions;
	public boolean isXAConnection;
	public BaseConnection connection;

	protected abstract void getImplPropertyInfo(BaseDriverPropertyInfos propertyInfo);
	public abstract void open() throws SQLException;
	public abstract void close();
	public abstract BaseImplDatabaseMetaData createImplDatabaseMetaData() throws SQLException;
	public abstract BaseEscapeTranslator createEscapeTranslator() throws SQLException;
	protected abstract BaseImplStatement createImplStatement(int resultSetType, int resultSetConcurrency) throws SQLException;
	protected abstract void startManualTransactionMode() throws SQLException;
	protected abstract void stopManualTransactionMode() throws SQLException;
	protected abstract void commitTransaction() throws SQLException;
	protected abstract void rollbackTransaction() throws SQLException;
	protected abstract String getCatalog() throws SQLException;
	protected abstract void setCatalog(String catalog) throws SQLException;
	public abstract int getTransactionIsolation() throws SQLException;
	protected abstract void setTransactionIsolation(int level) throws SQLException;
	protected abstract boolean exposeEmptyDBMDResultSetOnExecutionError();
	public abstract boolean supportsQueryTimeout();

	public abstract boolean supportsCancel();
	/** The session socket (abortConnection closes it). */
	public abstract java.net.Socket getQueryTimeoutSocket();
	public abstract boolean isServerFeatureCatalogsImplemented();
	public abstract boolean isServerFeatureTransactionIsolationImplemented();
}
