/*
 * Hands out a bulk-load object for a connection after checking that it is non-null, open, one of
 * the driver's internal connections, and reporting the expected product name. The first failing
 * check sets the error code, and any failure ends in an SQLException with SQLState HY000.
 */
package com.ellefen.jdbc.extensions;

import com.ellefen.jdbc.base.BaseConnectionInternal;
import com.ellefen.jdbc.openedgebase.BaseMessages;

import java.sql.Connection;
import java.sql.SQLException;

public final class DDBulkLoadFactory {

    static final String footprint = "$Revision:   1.4.1.2  $";

    public static final DDBulkLoad getInstance(java.sql.Connection con) throws SQLException {	
            
	    int errCode = 0;
	
	    if (con == null)
	    {
	        errCode = 6164;  // Need the connection!
	    } else if (con.isClosed()) {
	        errCode = 6166;  // not permitted on closed JDBC objects
	    } else if (!(con instanceof BaseConnectionInternal)) {
	        errCode = 6165;
	    } else if (!con.getMetaData().getDatabaseProductName().equalsIgnoreCase("Oracle")){
	    	errCode = 6165;
		}
		DDBulkLoad result = null;
	
		if (errCode == 0){
	
			try
			{
				result = ((BaseConnectionInternal)con).createBulkLoadObject();
			}
			catch(Throwable t)
			{
				// Any Throwable from creation, not only SQLException, is reported with the
				// unsupported code, and the original cause is dropped.
				errCode = 6165;
			}
		}
	
		if (result == null){
			// Here a null result with code 0 means createBulkLoadObject returned null, which is
			// reported like an unsupported connection.
			if (errCode == 0)
				errCode = 6165;
			BaseMessages bm = new BaseMessages();  
		   		throw (new SQLException(bm.getMessage( errCode, null, false), "HY000"));
		}
	
		return result;
	}
}
