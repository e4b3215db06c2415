/*
 * Declares DatabaseMetaData extensions that report length values for client information: the
 * application name, host name, user and accounting info.
 */
package com.ellefen.jdbc.extensions;

import java.sql.SQLException;

// Extensions to JDBC DatabaseMetaData
public interface ExtDatabaseMetaData {

    static final String footprint = "$Revision:   1.1.5.0  $";
    
        public int getClientApplicationNameLength()
                throws SQLException;
        
        public int getClientHostNameLength()
                throws SQLException;
        
        public int getClientUserLength()
                throws SQLException;
        
        public int getClientAccountingInfoLength()
                throws SQLException;
}
