/*
 * Lets driver code reach the underlying JDBC connection and ask that connection to create its
 * bulk-load object.
 */
package com.ellefen.jdbc.base;

import com.ellefen.jdbc.extensions.DDBulkLoad;

import java.sql.Connection;
import java.sql.SQLException;

public interface BaseConnectionInternal
{
    static final String footprint = "$Revision:   1.1.1.2  $";
    Connection getBaseConnection() throws java.sql.SQLException;
    DDBulkLoad createBulkLoadObject() throws java.sql.SQLException;
}
