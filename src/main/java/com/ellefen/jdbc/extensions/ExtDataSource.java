package com.ellefen.jdbc.extensions;

import java.sql.SQLException;

/**
 * Data source extension exposing stored credentials and the authenticated user.
 */
public interface ExtDataSource
{

	static final String footprint = "$Revision:   1.0.2.0  $";

	String getUser();

	String getPassword();
	
	//Get the Authenticated User according to the method given.
	String getAuthenticatedUser(String method)throws SQLException;

}
