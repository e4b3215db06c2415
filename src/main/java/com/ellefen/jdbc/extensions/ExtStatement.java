package com.ellefen.jdbc.extensions;

import java.sql.SQLException;

/**
 * Per-statement override of the long data cache size, given as an int.
 */
public interface ExtStatement
{
    static final String footprint = "$Revision:   1.0.5.0  $";

    /**
     * redefines the Long Data Cache size for this specific Statement instance.
     */
    public void setLongDataCacheSize(int size) throws SQLException ;
    
    /**
     * returns the current Long Data Cache Size.
     */
    public int getLongDataCacheSize() throws SQLException;
    
    
}
