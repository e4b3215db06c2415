package com.ellefen.jdbc.extensions;

import java.sql.SQLException;
import java.util.Properties;

import javax.security.auth.Subject;

//--------------------------------------------------
//
//  Public interface:  Extension methods to the Connection interface.
//
//--------------------------------------------------

public interface ExtConnection
{

	/**
	 * Client info comes in pairs: the Client* methods hold values from the external client
	 * application, and the unprefixed ones hold internal values. The setCurrentUser variants
	 * switch the user on a live connection, so check supportsReauthentication before calling them.
	 */
	static final String footprint = "$Revision:   1.9.1.0  $";

        /*********************
        Client info extensions
        **********************/

	// Setter for external client application name information
	 void setClientApplicationName(java.lang.String clientApplicationName) throws SQLException;

	 // Getter for external client application name information
	 String getClientApplicationName() throws SQLException;

	 // Setter for internal application name information
	void setApplicationName(java.lang.String applicationName) throws SQLException;

	// Getter for internal application name information
	 String getApplicationName() throws SQLException;

	// Setter for host name information
	 void setClientHostName(java.lang.String clientHostName) throws SQLException;

	// Getter for host name information
	 String getClientHostName() throws SQLException;

	// Setter for client user information
	 void setClientUser(java.lang.String clientUser) throws SQLException;

	// Getter for client user information
	 String getClientUser() throws SQLException;

	// Setter for external client accounting information
	 void setClientAccountingInfo(java.lang.String clientAccountingInfo) throws SQLException;

	// Getter for external client accounting information
	 String getClientAccountingInfo() throws SQLException;

	// Setter for internal accounting information
	 void setAccountingInfo(java.lang.String accountingInfo) throws SQLException;

	// Getter for internal accounting information
	 String getAccountingInfo() throws SQLException;

	// Setter for external client programID information
	 void setClientProgramID(java.lang.String clientProgramID) throws SQLException;

	// Getter for external client programID information
	 String getClientProgramID() throws SQLException;

	 // Setter for internal programID information
	 void setProgramID(java.lang.String programID) throws SQLException;

	// Getter for internal programID information
	 String getProgramID() throws SQLException;

	 /***************************
	 OpenEdge-specific extensions
	 ***************************/

	 // Aborts the connection.
	 void abortConnection() throws SQLException;

	 // Returns the current authenticated user name
	 String getCurrentUser() throws SQLException;

	 // Register a new user with the connection without tearing down the connection.
	 void setCurrentUser( String user ) throws SQLException;

	 // Register a new user with the connection without tearing down the connection.
	 void setCurrentUser( String user, Properties options )
	 throws SQLException;

	 // Register a new user with the connection without tearing down the connection.
	 void setCurrentUser( Subject subject ) throws SQLException;

	 // Register a new user with the connection without tearing down the connection.
	 void setCurrentUser( Subject subject, Properties options )
	 throws SQLException;

	 // Resets the current user of the connection.
	 void resetUser() throws SQLException;
	 
	 //Check to see if the database currently supports reauthentication.
	 //Will return true if you can perform reauthentication.
	 boolean supportsReauthentication() throws SQLException;
	 
	 // Get the statement pool monitor.
	 ExtStatementPoolMonitor getStatementPoolMonitor() throws SQLException;

}
