package com.ellefen.jdbc.extensions;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * ExtStatementPoolMonitor implements this interface, so every concrete monitor must provide each
 * method here.
 */
public interface ExtStatementPoolMonitorMBean
{
  /**
   * The revision footprint of this class.
   */
  public static final String footprint = "$Revision:   1.2.1.1  $";

	/**
	* Get the managed resource name
	*/

  public String getName();


  /**
   * Get the current number of statements in the pool.
   * @return number of statements currently in pool
   */

  public int getCurrentSize();

  /**
   * Get the count of pool hits.
   */
  
  public long getHitCount();

  /**
   * Get the count of pool misses.
   */

  public long getMissCount();

  /**
   * Get the maximum size of the pool.
   */

  public int getMaxSize();


  /**
   * Change the maximum size of the pool.
   */

  public void setMaxSize(int maxSize);


	/**
	 * Empty the pool.
	 */


  public void emptyPool();


  /**
   * resetCounts() - set the hit and miss counts to zero.
   */

  public void resetCounts();


	/**
	 * Answer an ArrayList of pool entries for the given selection.
	 */

  public ArrayList poolEntries( int selectMode, int startIndex, int endIndex ) throws SQLException;
  /**
   * File-name form of export, alongside the File and stream forms in ExtStatementPoolMonitor.
   */
  public void exportStatements( String fileName ) throws SQLException;
  /**
   * File-name form of import, matching exportStatements(String).
   */
  public void importStatements( String fileName ) throws SQLException;
  
  
  
 
}
