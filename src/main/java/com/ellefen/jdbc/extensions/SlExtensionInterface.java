package com.ellefen.jdbc.extensions;

import java.sql.SQLException;

//------------------------------------------------------
//
// Public interface:  extension methods, including all of ExtEmbeddedConnection.
// 
//------------------------------------------------------

public interface SlExtensionInterface extends ExtEmbeddedConnection
{

/**
 * Adds setApplicationId to the unlock method inherited from ExtEmbeddedConnection.
 */
static final String footprint = "$Revision:   1.0.2.0  $";


  // Set the application ID
    void setApplicationId( java.lang.String type ) throws SQLException;

}
