/*
 * Drives one SQL statement through a cursor request on the server connection. prepare builds and
 * prepares a request from the formatted SQL. execute either reuses that prepared request or, when
 * unprepared, builds a request and runs it at once. The accessors then read columns, parameter
 * info, rows affected and the pending result kind from that same request. Three flags tie the
 * calls together: isPrepared picks the execute path, isParamsDescribed limits parameter
 * description to once per request, and isCursorOpened, set from outside, keeps openCursor from
 * running twice. setSQL clears the first two and failover clears all three, so setSQL must come
 * before prepare or execute.
 */
package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedge.client.OpenEdgeClientCommunication;
import com.ellefen.jdbc.openedge.client.OpenEdgeClientCursorRequest;
import com.ellefen.jdbc.openedge.client.OpenEdgeClientRequest;
import com.ellefen.jdbc.openedgebase.BaseColumn;
import com.ellefen.jdbc.openedgebase.BaseColumns;
import com.ellefen.jdbc.openedgebase.BaseImplConnection;
import com.ellefen.jdbc.openedgebase.BaseImplResultSet;
import com.ellefen.jdbc.openedgebase.BaseImplStatement;
import com.ellefen.jdbc.openedgebase.BaseParameterInfo;
import com.ellefen.jdbc.openedgebase.BaseParameters;
import com.ellefen.jdbc.openedgebase.BaseSQL;

import java.io.IOException;
import java.sql.SQLException;

public class OpenEdgeImplStatement extends BaseImplStatement {
    private static String footprint = "$Revision:   1.26.2.1  $";

    /**
     * Only ever 0 in this class; it is passed through unchanged to parameter preparation.
     */
    private int stmtType = 0;
    private boolean isPrepared = false;
    private boolean isParamsDescribed = false;
    private boolean isCursorOpened = false;
    private String preparedSql = "";
    private String nativeSql = "";
    /**
     * Pending result kind handed out once by getNextResultType: 2 when the request reports
     * columns, 3 otherwise, and 1 after it has been read.
     */
    private int resultType = 0;
    public BaseColumns columns = null;
    private int numColumns = 0;
    private int numRows = 0;
    private int numInputs = 0;

    OpenEdgeImplConnection implConnection = null;
    OpenEdgeClientCommunication comm = null;
    OpenEdgeClientRequest request = null;
    private int resultSetType;
    private int resultSetConcurrency;
    /**
     * Rows per fetch given to every request built in prepare and execute.
     */
    private int fetchSize = 50;
    /**
     * Captured right after setCursor and before the request is prepared or run.
     */
    private long cursorHandle;

    OpenEdgeImplStatement(OpenEdgeImplConnection implConnection, OpenEdgeClientCommunication comm, int resultSetType, int resultSetConcurrency) {
        this.implConnection = implConnection;
        this.comm = comm;
        this.resultSetType = resultSetType;
        this.resultSetConcurrency = resultSetConcurrency;
    }

    /**
     * Prepares the SQL statement for execution. The SQL statement was set prior to calling this method through the setSQL method.
     * 
     * @throws java.sql.SQLException If prepare fails.
     */
    public void prepare() throws SQLException {
        // Any earlier request is closed on the server before a new one replaces it, so
        // re-preparing does not leave the old statement open.
        if (request != null) {
            request.closeStatement();
            request = null;
        }

        nativeSql = sql.getFormatted();
        numInputs = sql.getParameterCount();
        preparedSql = nativeSql;
        // Defaults to 3; only a type 1 statement whose prepared request reports columns switches
        // it to 2.
        this.resultType = 3;

        // Both branches build, size and set up a cursor request the same way; only type 1 checks
        // the column count after preparing.
        if (sql.getType() == 1) {
            request = new OpenEdgeClientCursorRequest(comm, this, preparedSql, resultSetType, resultSetConcurrency);
            request.setFetchSize(fetchSize);
            ((OpenEdgeClientCursorRequest) request).setCursor();
            cursorHandle = ((OpenEdgeClientCursorRequest) request).getCursorHandle();
            request.prepare();
            if (request.getNumberOfColumns() > 0)
                this.resultType = 2;
        } else {
            request = new OpenEdgeClientCursorRequest(comm, this, preparedSql, resultSetType, resultSetConcurrency);
            request.setFetchSize(fetchSize);
            ((OpenEdgeClientCursorRequest) request).setCursor();
            cursorHandle = ((OpenEdgeClientCursorRequest) request).getCursorHandle();
            request.prepare();
        }
        // Set once the request is prepared, so a failed prepare leaves the next execute unprepared.
        isPrepared = true;
    }

    /**
     * Executes the statement.
     * 
     * @throws java.sql.SQLException Thrown when an error occurs.
     */
    public void execute() throws SQLException {
        if (isPrepared) {
            if (numInputs > 0) {
                // Parameters are described once per request: setSQL and failover clear this flag.
                // prepareParamData reads the described types, so this must run first.
                if (isParamsDescribed != true) {
                    request.describeParam(numInputs);
                    isParamsDescribed = true;
                }
                // Only the first parameter set is sent; prepareParamData checks each string input
                // against the described precision and throws if it is longer.
                OpenEdgeParameter[] parameters = OpenEdgeParameter.prepareParamData((BaseParameters) parameterSets.elementAt(0),
                        request, stmtType, comm.getImplConnection().versionNumber, comm.exceptions, comm.warnings);
                request.setInputParameters(parameters);
                // Reset before each run so a statement without result columns reports 3 rather
                // than a stale 2.
                resultType = 3;
                // Type 1 only describes the request here, while type 3 and the rest run
                // executePrepared; in every branch the cursor is opened at most once, and only
                // when columns come back.
                if (sql.getType() == 1) {
                    request.describe();
                    if (request.getNumberOfColumns() > 0) {
                        if (!isCursorOpened) {
                            request.openCursor();
                        }
                        resultType = 2;
                    }
                } else if (sql.getType() == 3) {
                    try {
                        request.executePrepared(numInputs);
                        if (request.getNumberOfColumns() > 0) {
                            if (!isCursorOpened) {
                                request.openCursor();
                            }
                            resultType = 2;
                        }
                    } catch (IOException e) {
                        throw comm.exceptions.getException(e);
                    }

                    if (request.getNumberOfColumns() > 0) {
                        resultType = 2;
                    }
                } else { // non Query statement
                    try {
                        request.executePrepared(numInputs);
                    } catch (IOException e) {
                        throw comm.exceptions.getException(e);
                    }
                    if (request.getNumberOfColumns() > 0) {
                        if (!isCursorOpened) {
                            request.openCursor();
                        }
                        resultType = 2;
                    }
                }
            } else {
                // parameterized sql had no parameters
                resultType = 3;
                // Without inputs the same split applies, plus a branch for a show verb that opens
                // a cursor when columns come back; other statements just run and leave the kind at
                // 3.
                if (sql.getType() == 1) {
                    // query
                    request.describe();
                    if (request.getNumberOfColumns() > 0) {
                        if (!isCursorOpened) {
                            request.openCursor();
                        }
                        resultType = 2;
                    }
                } else if (sql.getType() == 3) {
                    try {
                        request.executePrepared(numInputs);
                    } catch (IOException e) {
                        throw comm.exceptions.getException(e);
                    }
                    if (request.getNumberOfColumns() > 0) {
                        if (!isCursorOpened) {
                            request.openCursor();
                        }
                        resultType = 2;
                    }
                } else if (sql.getVerb().compareToIgnoreCase("show") == 0) {
                    try {
                        request.executePrepared(numInputs);
                    } catch (IOException e) {
                        throw comm.exceptions.getException(e);
                    }
                    // check for rs
                    if (request.getNumberOfColumns() > 0) {
                        if (!isCursorOpened) {
                            request.openCursor();
                        }
                        resultType = 2;
                    }
                } else {// non Query statement
                    try {
                        request.executePrepared(numInputs);
                    } catch (IOException e) {
                        throw comm.exceptions.getException(e);
                    }
                }
            }
        } else {
            // not prepared
            nativeSql = processSQL();
            resultType = 3;
            // there is no SQL Escape Processing for this driver so use sqlFormatted
            if (sql.getType() == 1) {
                if (request != null) {
                    request.closeStatement();
                    request = null;
                }
                request = new OpenEdgeClientCursorRequest(comm, this, nativeSql, resultSetType, resultSetConcurrency);
                request.setFetchSize(fetchSize);
                // prepare closes the request just built and makes its own from the same formatted
                // text. It also sets isPrepared, so later executes of this SQL take the prepared
                // path.
                prepare();
                if (request.getNumberOfColumns() > 0) {
                    resultType = 2;
                }
                // Describe runs before the cursor opens, and the cursor is opened here even when
                // no columns were reported.
                request.describe();
                if (!isCursorOpened) {
                    request.openCursor();
                }
            } else {
                if (request != null) {
                    request.closeStatement();
                    request = null;
                }
                request = new OpenEdgeClientCursorRequest(comm, this, nativeSql, resultSetType, resultSetConcurrency);
                request.setFetchSize(fetchSize);
                ((OpenEdgeClientCursorRequest) request).setCursor();
                cursorHandle = ((OpenEdgeClientCursorRequest) request).getCursorHandle();
                // Metadata procedure result sets, metadata kind 8, and call or show verbs are
                // prepared and run so returned columns can be exposed; everything else goes
                // through executeDirect and keeps the kind at 3.
                if (implConnection.isDatabaseMetaDataAProcedure(databaseMetaDataResultSet)
                        || databaseMetaDataResultSet == 8
                        || sql.getVerb().compareToIgnoreCase("call") == 0
                        || sql.getVerb().compareToIgnoreCase("show") == 0) {
                    // procedure call or show statement
                    request.prepare();
                    try {
                        request.executePrepared(numInputs);
                    } catch (IOException e) {
                        throw comm.exceptions.getException(e);
                    }
                    if (request.getNumberOfColumns() > 0) {
                        resultType = 2;
                        if (!isCursorOpened) {
                            request.openCursor();
                        }
                        request.describe();
                    }
                } else
                    request.executeDirect();
            }
        }
    }

    public long getCursorHandle() {
        return cursorHandle;
    }

    /**
     * 
     * @throws java.sql.SQLException Thrown when an error occurs.
     */
    public void cancel() throws SQLException {
        request.cancel();
    }

    /**
     * Returns the formatted SQL; no escape processing is done.
     */
    private String processSQL() throws SQLException {
        return sql.getFormatted();
    }

    /**
     * Describe the columns in a result set. Returns the column info
     * 
     * @return The column descriptions
     * @throws java.sql.SQLException Thrown when an error occurs.
     */
    public BaseColumns describeColumns(BaseColumns cols) throws SQLException {
        // Metadata result sets keep the caller's columns. Statement types 4 and 5, or no request
        // yet, give null. Otherwise the request is described and its columns are returned.
        if (databaseMetaDataResultSet != 0) {
            return cols;
        }

        if (sql.getType() == 4 || sql.getType() == 5) {
            return null;
        }

        if (request == null) {
            return null;
        }
        request.describe();
        return request.columns;
    }

    /**
     * Describes the parameter markers for this prepared or callable statement. Populates parameters with the information for the
     * parameter markers.
     * 
     * @param parameters This object is populated with the parameter information.
     * @throws SQLException When an error occurs.
     */
    public void describeParameters(BaseParameters parameters) throws SQLException {
        // Only statement types 4 and 5 get parameter info, read from the columns the request fills
        // in after describeParam.
        if ((sql.getType() == 4 || sql.getType() == 5)) {
            if (isParamsDescribed != true) {
                request.describeParam(numInputs);
                isParamsDescribed = true;
            }
            BaseColumns cols = request.columns;

            int colcount = 0;
            // get all params from result columns
            colcount = cols.count(0);
            // When the column count differs from the marker count, nothing is filled in. Column i,
            // counted from 1, goes to parameter slot i-1 with mode 1; for example, two markers and
            // two columns fill slots 0 and 1.
            if (colcount == sql.getParameterCount()) {
                BaseColumn col;
                BaseParameterInfo pInfo;
                for (int i = 1; i <= colcount; i++) {
                    col = cols.get(i);
                    pInfo = new BaseParameterInfo();
                    pInfo.setType(col.type);
                    pInfo.signed = col.isSigned;
                    pInfo.nullable = col.isNullable;
                    pInfo.precision = col.precision;
                    pInfo.scale = col.scale;
                    pInfo.nativeTypeName = col.typeName;
                    pInfo.mode = 1;
                    parameters.setParameterInfo(i - 1, pInfo);
                }
            } // else set no params
        }
    }

    // methods to help get information for the JDBC objects
    public BaseImplResultSet getNextResultSet() throws SQLException {
        // Wraps the current request, with this statement's scroll type and concurrency, in a new
        // result set.
        return new OpenEdgeImplResultSet(request, resultSetType, resultSetConcurrency);
    }

    public int getNextResultType() throws SQLException {
        // Read-once: returns the pending kind and leaves 1, so a second call without a new execute
        // reports 1.
        int nextResultType = resultType;
        resultType = 1;
        return nextResultType;
    }

    public int getNextRowsAffectedCount() throws SQLException {
        // Type 1 statements and statements with no request report -1 instead of a count.
        if (request != null && sql.getType() != 1) {
            return request.getRowsAffected();
        }
        return -1;
    }
    
    public void close() throws SQLException {
        if (request != null) {
            request.closeStatement();
        }
        preparedSql = "";
    }

    public boolean isAutoCommit() {
        return implConnection.isAutoCommit;
    }

    public String getRowIdColumnName() {
        return "rowid";
    }

    public boolean supportsDefaultKeyword() {
        return false;
    }

    public void setSQL(BaseSQL sql) throws SQLException {
        // Changing the SQL drops the prepared state and the parameter descriptions, so the next
        // execute takes the unprepared path and parameters are described again.
        super.setSQL(sql);
        isPrepared = false;
        isParamsDescribed = false;
    }

    public boolean isCursorOpened() {
        return isCursorOpened;
    }

    public void setCursorOpened(boolean isCursorOpened) {
        this.isCursorOpened = isCursorOpened;
    }

    public void setupCommunicationChannelForFailover(
            BaseImplConnection newImplConnection) {
        // Switches to the new connection's channel and drops the old request, then resets every
        // flag and the prepared text so the next execute builds a fresh request on the new
        // channel.
        implConnection = (OpenEdgeImplConnection) newImplConnection;
        comm = ((OpenEdgeImplConnection) newImplConnection).comm;
        request = null;
        isPrepared = false;
        isParamsDescribed = false;
        preparedSql = "";
        isCursorOpened = false;
    }

}
