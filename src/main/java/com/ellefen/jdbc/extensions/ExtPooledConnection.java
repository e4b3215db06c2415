package com.ellefen.jdbc.extensions;

import java.sql.SQLException;

//---------------------------------------------------
//
// Public interface:  Extension methods for pooled connections.
//
//--------------------------------------------------

public interface ExtPooledConnection
{
	/**
	 * Pooled-connection counterpart of ExtConnection's getCurrentUser and setCurrentUser, taking a
	 * plain String user.
	 */
	static final String footprint = "$Revision:   1.0.2.0  $";

	// Getter for internal user name information
	 String getCurrentUser() throws SQLException;

	 //Setter for the user of this connection.
 	 void setCurrentUser(java.lang.String currentUser) throws SQLException;
         
}
