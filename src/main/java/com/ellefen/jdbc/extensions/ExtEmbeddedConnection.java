package com.ellefen.jdbc.extensions;

import java.sql.SQLException;

//---------------------------------------------------
//
// Public interface:  Extension methods for embedded connections.
//
//--------------------------------------------------

public interface ExtEmbeddedConnection
{
	/**
	 * Declares only unlock, which SlExtensionInterface inherits.
	 */
	static final String footprint = "$Revision:   3.0.10.0  $";

	// Unlock the connection with the given password
	boolean unlock( String password ) throws SQLException;
}
