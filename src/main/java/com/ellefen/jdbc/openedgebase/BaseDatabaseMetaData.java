/*
 * Answers java.sql.DatabaseMetaData questions for one connection. Each result-set method passes a
 * query number and its arguments to run(). run() checks that the connection is open, asks impl for
 * that query's SQL and argument count, and executes it on a new forward-only, read-only
 * BaseStatement. The result layout comes from columns(), which parses the COLUMNS spec at the same
 * number. Scalar answers come from login values held in impl, from the connection's driver, server
 * feature flags or function translator, or are constants.
 */
package com.ellefen.jdbc.openedgebase;

import java.lang.reflect.Array;
import java.sql.*;

/**
 * The java.sql.DatabaseMetaData of a connection: scalars from the login, result sets from the
 * server's metadata queries (numbered as in the design).
 */
public class BaseDatabaseMetaData implements java.sql.DatabaseMetaData
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	// The JDBC columns of each result. X_* stands for X_CAT,X_SCHEM,X_NAME; a suffix gives the
	// type: # INTEGER, % SMALLINT, ! BOOLEAN, & BIGINT, none VARCHAR.
	private static final String BEST = "SCOPE%,COLUMN_NAME,DATA_TYPE#,TYPE_NAME,COLUMN_SIZE#,BUFFER_LENGTH#,DECIMAL_DIGITS%,PSEUDO_COLUMN%";
	/**
	 * Shared by imported keys, exported keys and cross reference (numbers 13, 14 and 17).
	 * PKTABLE_* and FKTABLE_* each expand to three columns, giving 14 columns in all.
	 */
	private static final String KEYS = "PKTABLE_*,PKCOLUMN_NAME,FKTABLE_*,FKCOLUMN_NAME,KEY_SEQ%,UPDATE_RULE%,DELETE_RULE%,FK_NAME,PK_NAME,DEFERRABILITY%";
	/**
	 * Ends with a comma because it is spliced before another name in specs 2 and 21.
	 */
	private static final String NUM = "DECIMAL_DIGITS#,NUM_PREC_RADIX#,NULLABLE#,REMARKS,";
	/**
	 * Also ends with a comma; shared by the procedure-column (6) and function-column (24) specs.
	 */
	private static final String PROC = "COLUMN_NAME,COLUMN_TYPE%,DATA_TYPE#,TYPE_NAME,PRECISION#,LENGTH#,SCALE%,RADIX%,NULLABLE%,REMARKS,";
	private static final String POS = "CHAR_OCTET_LENGTH#,ORDINAL_POSITION#,IS_NULLABLE";
	/**
	 * Because SQL appends POS, each spec using it ends that part with CHAR_OCTET_LENGTH,
	 * ORDINAL_POSITION and IS_NULLABLE. Spec 24 uses POS alone, without the two SQL_ columns.
	 */
	private static final String SQL = "SQL_DATA_TYPE#,SQL_DATETIME_SUB#," + POS;
	/**
	 * Starts with a comma because it directly follows SQL in specs 2 and 21.
	 */
	private static final String SCOPE = ",SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE%";
	/**
	 * Indexed by the number passed to run, from 1 for getTables to 25 for getPseudoColumns. Slot 0
	 * is null and no method asks for it. BEST fills 12 and 15, and KEYS fills 13, 14 and 17.
	 */
	private static final String[] COLUMNS = {null,
		"TABLE_*,TABLE_TYPE,REMARKS,TYPE_*,SELF_REFERENCING_COL_NAME,REF_GENERATION",
		"TABLE_*,COLUMN_NAME,DATA_TYPE#,TYPE_NAME,COLUMN_SIZE#,BUFFER_LENGTH#," + NUM + "COLUMN_DEF," + SQL + SCOPE + ",IS_AUTOINCREMENT,IS_GENERATEDCOLUMN",
		"TABLE_SCHEM,TABLE_CATALOG",
		"TABLE_CAT",
		"PROCEDURE_*,RESERVED1,RESERVED2,RESERVED3,REMARKS,PROCEDURE_TYPE%,SPECIFIC_NAME",
		"PROCEDURE_*," + PROC + "COLUMN_DEF," + SQL + ",SPECIFIC_NAME",
		"TABLE_TYPE",
		"TYPE_NAME,DATA_TYPE#,PRECISION#,LITERAL_PREFIX,LITERAL_SUFFIX,CREATE_PARAMS,NULLABLE%,CASE_SENSITIVE!,SEARCHABLE%,UNSIGNED_ATTRIBUTE!,FIXED_PREC_SCALE!,AUTO_INCREMENT!,LOCAL_TYPE_NAME,MINIMUM_SCALE%,MAXIMUM_SCALE%,SQL_DATA_TYPE#,SQL_DATETIME_SUB#,NUM_PREC_RADIX#",
		"TABLE_*,COLUMN_NAME,KEY_SEQ%,PK_NAME",
		"TABLE_*,COLUMN_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE",
		"TABLE_*,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE",
		BEST, KEYS, KEYS, BEST,
		"TABLE_*,NON_UNIQUE!,INDEX_QUALIFIER,INDEX_NAME,TYPE%,ORDINAL_POSITION%,COLUMN_NAME,ASC_OR_DESC,CARDINALITY&,PAGES&,FILTER_CONDITION",
		KEYS,
		"TYPE_*,CLASS_NAME,DATA_TYPE#,REMARKS,BASE_TYPE%",
		"TYPE_*,SUPERTYPE_*",
		"TABLE_*,SUPERTABLE_NAME",
		"TYPE_*,ATTR_NAME,DATA_TYPE#,ATTR_TYPE_NAME,ATTR_SIZE#," + NUM + "ATTR_DEF," + SQL + SCOPE,
		"NAME,MAX_LEN#,DEFAULT_VALUE,DESCRIPTION",
		"FUNCTION_*,REMARKS,FUNCTION_TYPE%,SPECIFIC_NAME",
		"FUNCTION_*," + PROC + POS + ",SPECIFIC_NAME",
		"TABLE_*,COLUMN_NAME,DATA_TYPE#,COLUMN_SIZE#,DECIMAL_DIGITS#,NUM_PREC_RADIX#,COLUMN_USAGE,REMARKS,CHAR_OCTET_LENGTH#,IS_NULLABLE"};
	/**
	 * Indexed by the suffix's position in "#%!&" plus one. No suffix gives indexOf -1, so slot 0
	 * (VARCHAR); '#' gives 1 (INTEGER) and '&' gives 4 (BIGINT).
	 */
	private static final int[] TYPES = {Types.VARCHAR, Types.INTEGER, Types.SMALLINT, Types.BOOLEAN, Types.BIGINT};

	/**
	 * Source of the open check, the driver, server feature flags, the function translator and the
	 * URL properties.
	 */
	private BaseConnection connection;
	/**
	 * Supplies the SQL for each query number and the cached login values.
	 */
	private BaseImplDatabaseMetaData impl;

	public BaseDatabaseMetaData(BaseConnection connection, BaseImplDatabaseMetaData impl)
	{
		this.connection = connection;
		this.impl = impl;
	}

	/**
	 * Builds a new column list on every call.
	 */
	private static BaseColumns columns(int n)
	{
		BaseColumns columns = new BaseColumns();
		// "TABLE_*" becomes "TABLE_CAT,TABLE_SCHEM,TABLE_NAME" before the split. The group keeps
		// the whole prefix, so "SUPERTYPE_*" gives SUPERTYPE_CAT, SUPERTYPE_SCHEM and
		// SUPERTYPE_NAME.
		String[] names = COLUMNS[n].replaceAll("(\\w+_)\\*", "$1CAT,$1SCHEM,$1NAME").split(",");
		for (int i = 0; i < names.length; i++)
		{
			BaseColumn c = new BaseColumn();
			// Underscores count as word characters, so only the suffix is removed: "KEY_SEQ%"
			// becomes "KEY_SEQ".
			c.name = names[i].replaceAll("\\W", "");
			// The type is read from the raw name's last character: "DATA_TYPE#" maps to INTEGER,
			// while "REMARKS" ends in 'S' and maps to VARCHAR.
			c.setType(TYPES["#%!&".indexOf(names[i].charAt(names[i].length() - 1)) + 1]);
			columns.add(c);
		}
		return columns;
	}

	/**
	 * params keep the order the public method received them. getSQL also gets their count, so the
	 * two getSchemas forms reach query 3 with 0 or 2 arguments. int and boolean arguments arrive
	 * boxed.
	 */
	private ResultSet run(int which, Object... params) throws SQLException
	{
		// Fails before any statement is built if the connection is closed.
		connection.checkOpen();
		// The statement is forward-only and read-only, the only combination
		// supportsResultSetConcurrency reports.
		return new BaseStatement(connection, null, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)
			.executeMetaData(which, impl.getSQL(which, params.length), params, columns(which));
	}

	/** The elements of an array joined with commas. */
	private static String join(Object a)
	{
		// A null array stays null, but an empty one gives "", so the two cases stay distinct.
		// Reflection accepts both String[] and int[]: {"TABLE","VIEW"} gives "TABLE,VIEW" and
		// {1,2} gives "1,2".
		String s = a == null ? null : "";
		for (int i = 0; a != null && i < Array.getLength(a); i++)
			s += (i > 0 ? "," : "") + Array.get(a, i);
		return s;
	}

	/**
	 * All five supportsCatalogsIn* answers follow this one server flag.
	 */
	private boolean catalogs() { return connection.implConnection.isServerFeatureCatalogsImplemented(); }

	private String functions(int category) { return connection.translator.getSupportedFunctions(category); }

	/**
	 * Each result-set method maps to one query number and one COLUMNS slot. Arguments are
	 * forwarded unchanged, except type arrays, which are joined into one string.
	 */
	public ResultSet getTables(String c, String s, String t, String[] types) throws SQLException { return run(1, c, s, t, join(types)); }
	public ResultSet getColumns(String c, String s, String t, String col) throws SQLException { return run(2, c, s, t, col); }
	public ResultSet getSchemas() throws SQLException { return run(3); }
	public ResultSet getSchemas(String c, String s) throws SQLException { return run(3, c, s); }
	public ResultSet getCatalogs() throws SQLException { return run(4); }
	public ResultSet getProcedures(String c, String s, String p) throws SQLException { return run(5, c, s, p); }
	public ResultSet getProcedureColumns(String c, String s, String p, String col) throws SQLException { return run(6, c, s, p, col); }
	public ResultSet getTableTypes() throws SQLException { return run(7); }
	public ResultSet getTypeInfo() throws SQLException { return run(8); }
	public ResultSet getPrimaryKeys(String c, String s, String t) throws SQLException { return run(9, c, s, t); }
	public ResultSet getColumnPrivileges(String c, String s, String t, String col) throws SQLException { return run(10, c, s, t, col); }
	public ResultSet getTablePrivileges(String c, String s, String t) throws SQLException { return run(11, c, s, t); }
	public ResultSet getBestRowIdentifier(String c, String s, String t, int sc, boolean n) throws SQLException { return run(12, c, s, t, sc, n); }
	public ResultSet getImportedKeys(String c, String s, String t) throws SQLException { return run(13, c, s, t); }
	public ResultSet getExportedKeys(String c, String s, String t) throws SQLException { return run(14, c, s, t); }
	public ResultSet getVersionColumns(String c, String s, String t) throws SQLException { return run(15, c, s, t); }
	/**
	 * The unique and approximate flags travel as Boolean parameters, as do getBestRowIdentifier's
	 * scope and nullable values.
	 */
	public ResultSet getIndexInfo(String c, String s, String t, boolean u, boolean a) throws SQLException { return run(16, c, s, t, u, a); }
	public ResultSet getCrossReference(String pc, String ps, String pt, String fc, String fs, String ft) throws SQLException { return run(17, pc, ps, pt, fc, fs, ft); }
	public ResultSet getUDTs(String c, String s, String t, int[] types) throws SQLException { return run(18, c, s, t, join(types)); }
	public ResultSet getSuperTypes(String c, String s, String t) throws SQLException { return run(19, c, s, t); }
	public ResultSet getSuperTables(String c, String s, String t) throws SQLException { return run(20, c, s, t); }
	public ResultSet getAttributes(String c, String s, String t, String a) throws SQLException { return run(21, c, s, t, a); }
	public ResultSet getClientInfoProperties() throws SQLException { return run(22); }
	public ResultSet getFunctions(String c, String s, String f) throws SQLException { return run(23, c, s, f); }
	public ResultSet getFunctionColumns(String c, String s, String f, String col) throws SQLException { return run(24, c, s, f, col); }
	public ResultSet getPseudoColumns(String c, String s, String t, String col) throws SQLException { return run(25, c, s, t, col); }

	/**
	 * Taken from the connection properties set up when the connection was made.
	 */
	public String getURL() { return connection.implConnection.connectProps.getURL(); }
	/**
	 * These login values are cached in impl, so no query is sent.
	 */
	public String getUserName() { return impl.userName; }
	public String getDatabaseProductName() { return impl.databaseProductName; }
	public String getDatabaseProductVersion() { return impl.databaseProductVersion; }
	public int getDatabaseMajorVersion() { return impl.databaseMajorVersion.intValue(); }
	public int getDatabaseMinorVersion() { return impl.databaseMinorVersion.intValue(); }
	/**
	 * The driver's own name with " JDBC Driver" appended.
	 */
	public String getDriverName() { return connection.driver.getName() + " JDBC Driver"; }
	public String getDriverVersion() { return getDriverMajorVersion() + "." + getDriverMinorVersion(); }
	public int getDriverMajorVersion() { return connection.driver.getMajorVersion(); }
	public int getDriverMinorVersion() { return connection.driver.getMinorVersion(); }
	public Connection getConnection() { return connection; }
	/**
	 * Each list comes from the translator for one function category.
	 */
	public String getNumericFunctions() { return functions(BaseFunctionEscape.NUMERIC); }
	public String getStringFunctions() { return functions(BaseFunctionEscape.STRING); }
	public String getTimeDateFunctions() { return functions(BaseFunctionEscape.TIMEDATE); }
	public String getSystemFunctions() { return functions(BaseFunctionEscape.SYSTEM); }
	/**
	 * Follows the server's transaction-isolation feature flag.
	 */
	public boolean supportsTransactions() { return connection.implConnection.isServerFeatureTransactionIsolationImplemented(); }
	/**
	 * TRANSACTION_NONE is never reported. Any other code, even one that is not a JDBC level,
	 * follows supportsTransactions.
	 */
	public boolean supportsTransactionIsolationLevel(int l) { return l != Connection.TRANSACTION_NONE && supportsTransactions(); }
	public int getDefaultTransactionIsolation() { return Connection.TRANSACTION_READ_COMMITTED; }
	public boolean supportsCatalogsInDataManipulation() { return catalogs(); }
	public boolean supportsCatalogsInProcedureCalls() { return catalogs(); }
	public boolean supportsCatalogsInTableDefinitions() { return catalogs(); }
	public boolean supportsCatalogsInIndexDefinitions() { return catalogs(); }
	public boolean supportsCatalogsInPrivilegeDefinitions() { return catalogs(); }
	/**
	 * Only forward-only, read-only results with close-at-commit holdability are reported, matching
	 * the statements run() creates.
	 */
	public boolean supportsResultSetType(int t) { return t == ResultSet.TYPE_FORWARD_ONLY; }
	public boolean supportsResultSetConcurrency(int t, int c) { return t == ResultSet.TYPE_FORWARD_ONLY && c == ResultSet.CONCUR_READ_ONLY; }
	public boolean supportsResultSetHoldability(int h) { return h == ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	public int getResultSetHoldability() { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	public boolean isCatalogAtStart() { return true; }
	public String getCatalogSeparator() { return "."; }
	public String getCatalogTerm() { return "catalog"; }
	public String getSchemaTerm() { return "schema"; }
	public String getProcedureTerm() { return "procedure"; }
	/**
	 * Identifiers are quoted with double quotes, and search patterns escape with a backslash.
	 */
	public String getIdentifierQuoteString() { return "\""; }
	public String getSQLKeywords() { return ""; }
	public String getSearchStringEscape() { return "\\"; }
	public String getExtraNameCharacters() { return ""; }
	public int getJDBCMajorVersion() { return 4; }
	public int getJDBCMinorVersion() { return 0; }
	/**
	 * sqlStateSQL is the DatabaseMetaData constant for SQL-standard SQLSTATE codes.
	 */
	public int getSQLStateType() { return sqlStateSQL; }
	public RowIdLifetime getRowIdLifetime() { return RowIdLifetime.ROWID_UNSUPPORTED; }

	/**
	 * The fixed answers below never consult the server.
	 */
	public boolean allProceduresAreCallable() { return true; }
	public boolean allTablesAreSelectable() { return true; }
	public boolean isReadOnly() { return false; }
	public boolean nullsAreSortedHigh() { return false; }
	public boolean nullsAreSortedLow() { return true; }
	public boolean nullsAreSortedAtStart() { return false; }
	public boolean nullsAreSortedAtEnd() { return false; }
	public boolean usesLocalFiles() { return false; }
	public boolean usesLocalFilePerTable() { return false; }
	public boolean supportsMixedCaseIdentifiers() { return false; }
	/**
	 * Unquoted names are reported as stored in upper case; quoted names are reported as
	 * case-sensitive, with none of the stores flags set.
	 */
	public boolean storesUpperCaseIdentifiers() { return true; }
	public boolean storesLowerCaseIdentifiers() { return false; }
	public boolean storesMixedCaseIdentifiers() { return false; }
	public boolean supportsMixedCaseQuotedIdentifiers() { return true; }
	public boolean storesUpperCaseQuotedIdentifiers() { return false; }
	public boolean storesLowerCaseQuotedIdentifiers() { return false; }
	public boolean storesMixedCaseQuotedIdentifiers() { return false; }
	public boolean supportsAlterTableWithAddColumn() { return true; }
	public boolean supportsAlterTableWithDropColumn() { return true; }
	public boolean supportsColumnAliasing() { return true; }
	public boolean nullPlusNonNullIsNull() { return true; }
	public boolean supportsConvert() { return false; }
	public boolean supportsConvert(int f, int t) { return false; }
	public boolean supportsTableCorrelationNames() { return true; }
	public boolean supportsDifferentTableCorrelationNames() { return false; }
	public boolean supportsExpressionsInOrderBy() { return true; }
	public boolean supportsOrderByUnrelated() { return true; }
	public boolean supportsGroupBy() { return true; }
	public boolean supportsGroupByUnrelated() { return true; }
	public boolean supportsGroupByBeyondSelect() { return true; }
	public boolean supportsLikeEscapeClause() { return true; }
	public boolean supportsMultipleResultSets() { return false; }
	public boolean supportsMultipleTransactions() { return true; }
	public boolean supportsNonNullableColumns() { return true; }
	public boolean supportsMinimumSQLGrammar() { return true; }
	public boolean supportsCoreSQLGrammar() { return true; }
	public boolean supportsExtendedSQLGrammar() { return false; }
	public boolean supportsANSI92EntryLevelSQL() { return true; }
	public boolean supportsANSI92IntermediateSQL() { return false; }
	public boolean supportsANSI92FullSQL() { return false; }
	public boolean supportsIntegrityEnhancementFacility() { return true; }
	public boolean supportsOuterJoins() { return true; }
	public boolean supportsFullOuterJoins() { return false; }
	public boolean supportsLimitedOuterJoins() { return true; }
	public boolean supportsSchemasInDataManipulation() { return true; }
	public boolean supportsSchemasInProcedureCalls() { return true; }
	public boolean supportsSchemasInTableDefinitions() { return true; }
	public boolean supportsSchemasInIndexDefinitions() { return true; }
	public boolean supportsSchemasInPrivilegeDefinitions() { return true; }
	public boolean supportsPositionedDelete() { return false; }
	public boolean supportsPositionedUpdate() { return false; }
	public boolean supportsSelectForUpdate() { return true; }
	public boolean supportsStoredProcedures() { return true; }
	public boolean supportsSubqueriesInComparisons() { return true; }
	public boolean supportsSubqueriesInExists() { return true; }
	public boolean supportsSubqueriesInIns() { return true; }
	public boolean supportsSubqueriesInQuantifieds() { return true; }
	public boolean supportsCorrelatedSubqueries() { return true; }
	public boolean supportsUnion() { return true; }
	public boolean supportsUnionAll() { return true; }
	public boolean supportsOpenCursorsAcrossCommit() { return false; }
	public boolean supportsOpenCursorsAcrossRollback() { return false; }
	public boolean supportsOpenStatementsAcrossCommit() { return true; }
	public boolean supportsOpenStatementsAcrossRollback() { return true; }
	/**
	 * In JDBC a zero limit means no limit or an unknown one; the name-length limits are fixed at
	 * 32.
	 */
	public int getMaxBinaryLiteralLength() { return 0; }
	public int getMaxCharLiteralLength() { return 0; }
	public int getMaxColumnNameLength() { return 32; }
	public int getMaxColumnsInGroupBy() { return 0; }
	public int getMaxColumnsInIndex() { return 0; }
	public int getMaxColumnsInOrderBy() { return 0; }
	public int getMaxColumnsInSelect() { return 0; }
	public int getMaxColumnsInTable() { return 0; }
	public int getMaxConnections() { return 0; }
	public int getMaxCursorNameLength() { return 32; }
	public int getMaxIndexLength() { return 0; }
	public int getMaxSchemaNameLength() { return 32; }
	public int getMaxProcedureNameLength() { return 32; }
	public int getMaxCatalogNameLength() { return 32; }
	public int getMaxRowSize() { return 0; }
	public boolean doesMaxRowSizeIncludeBlobs() { return false; }
	public int getMaxStatementLength() { return 0; }
	public int getMaxStatements() { return 0; }
	public int getMaxTableNameLength() { return 32; }
	public int getMaxTablesInSelect() { return 0; }
	public int getMaxUserNameLength() { return 32; }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() { return true; }
	public boolean supportsDataManipulationTransactionsOnly() { return false; }
	public boolean dataDefinitionCausesTransactionCommit() { return false; }
	public boolean dataDefinitionIgnoredInTransactions() { return false; }
	/**
	 * None of these visibility and detection answers looks at the type argument; all are false.
	 */
	public boolean ownUpdatesAreVisible(int t) { return false; }
	public boolean ownDeletesAreVisible(int t) { return false; }
	public boolean ownInsertsAreVisible(int t) { return false; }
	public boolean othersUpdatesAreVisible(int t) { return false; }
	public boolean othersDeletesAreVisible(int t) { return false; }
	public boolean othersInsertsAreVisible(int t) { return false; }
	public boolean updatesAreDetected(int t) { return false; }
	public boolean deletesAreDetected(int t) { return false; }
	public boolean insertsAreDetected(int t) { return false; }
	public boolean supportsBatchUpdates() { return true; }
	public boolean supportsSavepoints() { return false; }
	public boolean supportsNamedParameters() { return false; }
	public boolean supportsMultipleOpenResults() { return false; }
	public boolean supportsGetGeneratedKeys() { return false; }
	public boolean locatorsUpdateCopy() { return true; }
	public boolean supportsStatementPooling() { return false; }
	public boolean supportsStoredFunctionsUsingCallSyntax() { return true; }
	public boolean autoCommitFailureClosesAllResultSets() { return false; }
	public boolean generatedKeyAlwaysReturned() { return false; }

	/**
	 * Returns this object when it is an instance of c; otherwise throws the exception from
	 * connection.no().
	 */
	public <T> T unwrap(Class<T> c) throws SQLException
	{
		if (c.isInstance(this))
			return c.cast(this);
		throw connection.no();
	}

	/**
	 * Uses the same test as unwrap, so it is true exactly when unwrap succeeds.
	 */
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }
}
