package com.ellefen.jdbc.extensions;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**

Base class for a statement pool monitor.

*/

public abstract class ExtStatementPoolMonitor
  implements ExtStatementPoolMonitorMBean
{
  /**
   * The revision footprint of this class.
   */
  public static String footprint = "$Revision:   1.3.1.0  $";
  
	/**
	* Serializes the list of currently cached statements.
	* @param file the file to which to serialize the statement pool
	*/
	
  public abstract void exportStatements(File file) throws SQLException;
  /**
   * Stream form of exportStatements(File); the caller supplies the stream.
   */
  public abstract void exportStatements(OutputStream stream) throws SQLException;
  
	/**
	* De-serializes a list of statements and populates the cache.
	* @param file the file from which to read the statement pool
	*/
	
  public abstract void importStatements(File file) throws SQLException;
  /**
   * Stream form of importStatements(File), the counterpart of exportStatements(OutputStream).
   */
  public abstract void importStatements(InputStream stream) throws SQLException;
  
  /**
  * Statement types.
  */
  public final static int TYPE_PREPARED_STATEMENT = 1;
  /**
   * Codes 1 and 2 tell prepared statements apart from callable ones, so they must stay distinct.
   */
  public final static int TYPE_CALLABLE_STATEMENT = 2;
  
} // ExtStatementPoolMonitor
