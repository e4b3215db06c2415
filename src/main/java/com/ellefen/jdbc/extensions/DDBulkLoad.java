package com.ellefen.jdbc.extensions;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Properties;

/**
 * Bulk load and export API.<p>
 * 
 * Loads data into an existing table from a flat file or a ResultSet, and
 * exports the contents of a table to a flat file.  Instances are obtained
 * from DDBulkLoadFactory.
 */
public interface DDBulkLoad {

    /**
     * Every numeric setting is a long, and every method except close declares SQLException, so
     * even the plain getters need that exception handled.
     */
    static final String footprint = "$Revision:   1.6.1.0  $";
    
    /**
     * Close the DDBulkLoad instance.
     */
    void close();

    /**
     * Get the timeout setting used by the DDBulkLoad methods.
     *
     * @return:  Timeout value in seconds.
     */
    public long getTimeout() throws SQLException;

    /**
     * Set the timeout setting used by the DDBulkLoad methods.
     *     
     * @param value: Timeout value in seconds.
     */
    public void setTimeout(long value) throws SQLException;


    /**
     * Get the name of the table the bulk loader loads data to or exports data from.
     * 
     * @return:  Name of the table referenced by this instance.
     */
    public String getTableName() throws SQLException;


    /**
     * Set the name of the table the bulk loader loads data to or exports data from.
     * 
     * @param name: Table name.
     */
    public void setTableName(String name) throws SQLException;


    /**
     * Get the character data length threshold.
     * 
     * @return:  Character threshold.
     */
    public long getCharacterThreshold() throws SQLException; 

    /**
     * Set the character data length threshold.
     * 
     * @param value: Character threshold.
     */
    public void setCharacterThreshold(long value) throws SQLException; 

    /**
     * Get the binary data length threshold.
     */
    public long getBinaryThreshold() throws SQLException; 

    /**
     * Set the binary data length threshold.
     * 
     * @param value: Binary threshold.
     */
    public void setBinaryThreshold(long value) throws SQLException; 

    /**
     * Get the number of rows that can be loaded in error.
     * 
     * @return:  Error tolerance value.
     */
    public long getErrorTolerance() throws SQLException;

    /**
     * Set the number of rows that can be loaded in error.
     * 
     * @param value: Error tolerance value.
     */
    public void setErrorTolerance(long value) throws SQLException;

    /**
     * Get the number of rows that can be loaded with warnings.
     * 
     * @return:  Warning tolerance value.
     */
    public long getWarningTolerance() throws SQLException;

    /**
     * Set the number of rows that can be loaded with warnings.
     * 
     * @param value: Warning tolerance value.
     */
    public void setWarningTolerance(long value) throws SQLException;

    /**
     * Get the code page.
     *
     * @return:  Code page name.
     */
    public String getCodePage() throws SQLException;

    /**
     * Set the code page.
     *
     * @param name: Code page name.
     */
    public void setCodePage(String name) throws SQLException;


    /**
     * Get the read buffer size (in bytes) used for reading in the bulk file.
     * 
     * @return:  Read buffer size in bytes.
     */
    public long getReadBufferSize() throws SQLException;

    /**
     * Set the read buffer size (in bytes) used for reading in the bulk file.
     * 
     * @param value: Read buffer size in bytes.
     */
    public void setReadBufferSize(long value) throws SQLException; 


    /**
     * Get the batch size (rows per batch) used when communicating with the database.
     * 
     * @return:  Batch size.
     */
    public long getBatchSize() throws SQLException;

    /**
     * Set the batch size (rows per batch) used when communicating with the database.
     * 
     * @param value: Batch size.
     */
    public void setBatchSize(long value) throws SQLException;

    /**
     * Get the starting position for the load operation.
     * 
     * @return: Starting position.
     */
    public long getStartPosition() throws SQLException;

    /**
     * Set the starting position for the load operation.
     * 
     * @param value: Starting position.
     */
    public void setStartPosition(long value) throws SQLException;

    /**
     * Get the number of rows to load.
     * 
     * @return: Number of rows to load.
     */
    public long getNumRows() throws SQLException;

    /**
     * Set the number of rows to load.
     * 
     * @param value: Number of rows to load.
     */
    public void setNumRows(long value) throws SQLException; 

    /**
     * Get the name of the bulk loader log file.
     * 
     * @return: Name of the log file.
     */
    public String getLogFile() throws SQLException;

    /**
     * Set the name of the bulk loader log file.
     * 
     * @param name: Name of the log file. 
     */
    public void setLogFile(String name) throws SQLException;


    /**
     * Get the name of the file to which discarded rows are written.
     *
     * @return: The name of the discard file.
     */ 
    public String getDiscardFile() throws SQLException;

    /**
     * Set the name of the file to which discarded rows are written.
     *
     * @param name: The name of the discard file.
     */
    public void setDiscardFile(String name) throws SQLException;


    /**
     * Get the name of the configuration file.
     * 
     * @return: Name of the configuration file.
     */
    public String getConfigFile() throws SQLException;

    /**
     * Set the name of the configuration file.
     * 
     * @param name: Name of the configuration file.
     */
    public void setConfigFile(String name) throws SQLException;


    /**
     * Get the properties of this object.
     *
     * @return: Properties object containing the properties of this object.
     */
    public Properties getProperties() throws SQLException;

    /**
     * Set the properties of this object from a Properties object.
     * 
     * @param props: Properties object containing the property names and values to set.
     */
    public void setProperties(Properties props) throws SQLException;


    /**
     * Loads a flat file into an existing table.
     * 
     * @param file: File containing the data to be loaded. 
     * @return: Number of rows loaded.
     */
    public long load(File file) throws SQLException;


    /**
     * Loads the data in a ResultSet into an existing table.
     * 
     * @param rset: ResultSet containing the data to be loaded.
     * @return Number of rows loaded.
     */
    public long load(ResultSet rset) throws SQLException;


    /**
     * Exports the data in a ResultSet to a file.
     * 
     * @param rset : ResultSet containing the data to be exported.
     * @param file : File to which the exported data will be written.
     * @return  Number of rows exported.
     */
    public long export(ResultSet rset, File file) throws SQLException;

    /**
     * Exports data from the table to a file.
     * @param file  File to which the exported data will be written
     * @return  Number of rows exported
     */
    public long export(File file) throws SQLException;

    /**
     * Validates the table against the file.
     *
     * @return: Properties object with the validation result.
     */
    public Properties validateTableFromFile() throws SQLException;

    /**
     * Returns the head of the SQLWarning chain gathered by this instance.
     */
    public SQLWarning getWarnings() throws SQLException;

    /**
     * Empties that chain, so a later getWarnings reports only warnings raised after this call.
     */
    public void clearWarnings() throws SQLException;


}
