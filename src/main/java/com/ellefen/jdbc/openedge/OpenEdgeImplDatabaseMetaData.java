package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedgebase.BaseImplDatabaseMetaData;

/**
 * Answers each metadata result set with a CALL of the server's catalog procedure for it.
 */
public class OpenEdgeImplDatabaseMetaData extends BaseImplDatabaseMetaData
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	// In the order of the metadata numbers 1 to 25.
	private static final String[] PROCEDURES = ("TABLES,COLUMNS,SCHEMAS,CATALOGS,PROCEDURES,PROCEDURECOLUMNS,"
			+ "TABLETYPES,TYPEINFO,PRIMARYKEYS,COLUMNPRIVILEGES,TABLEPRIVILEGES,BESTROWIDENTIFIER,IMPORTEDKEYS,"
			+ "EXPORTEDKEYS,VERSIONCOLUMNS,INDEXINFO,CROSSREFERENCE,UDTS,SUPERTYPES,SUPERTABLES,ATTRIBUTES,"
			+ "CLIENTINFOPROPERTIES,FUNCTIONS,FUNCTIONCOLUMNS,PSEUDOCOLUMNS").split(",");

	/** For example getSQL(1, 4) is call DBMD_TABLES(?, ?, ?, ?). */
	public String getSQL(int which, int parameterCount)
	{
		String markers = parameterCount == 0 ? "" : "?" + ", ?".repeat(parameterCount - 1);
		return "call DBMD_" + PROCEDURES[which - 1] + "(" + markers + ")";
	}
}
