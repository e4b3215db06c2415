/*
 * Declares the NClob and SQLXML creators for pooled connections, mirroring the createNClob and
 * createSQLXML methods of java.sql.Connection.
 */
package com.ellefen.jdbc.extensions;

import java.sql.NClob;
import java.sql.SQLException;
import java.sql.SQLXML;

//---------------------------------------------------
//
// Public interface:  Extension methods for pooled connections.
//
//--------------------------------------------------

public interface ExtPooledConnection40
{
	static final String footprint = "$Revision:   1.0.2.0  $";

	NClob createNClob() throws SQLException;
	
	SQLXML createSQLXML() throws SQLException;
}
