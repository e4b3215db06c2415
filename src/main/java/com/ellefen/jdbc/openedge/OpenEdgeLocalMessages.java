/*
 * Holds the driver's local error message codes and two helpers that shape server errors for JDBC.
 * One adds a fixed bracketed prefix to server message text, and the other maps server return codes
 * to five-character SQLState strings.
 */
package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedgebase.BaseLocalMessages;

public class OpenEdgeLocalMessages extends BaseLocalMessages {
    private static String footprint = "$Revision:   1.12.1.1  $";
    /**
     * Base for every local code; each constant adds its offset, so MUST_PROVIDE_SERVER is -50000
     * and LOST_CONNECTION_FAILOVER is -50000 + 22 = -49978. Codes must stay unique, so a new
     * message takes the next unused offset.
     */
    private static int myMessageBegin = -50000;

    public static final int MUST_PROVIDE_SERVER = myMessageBegin + 0;
    public static final int MUST_PROVIDE_USER = myMessageBegin + 1;
    public static final int UNKNOWN_HOST = myMessageBegin + 2;
    public static final int UNSUPPORTED_TYPE = myMessageBegin + 3;
    public static final int ROW_TRUNCATED = myMessageBegin + 4;
    public static final int CANNOT_CLOSE_SOCKET = myMessageBegin + 5;

    public static final int MUST_PROVIDE_PORTNUMBER = myMessageBegin + 6;
    public static final int CANNOT_OPEN_SERVICES_FILE = myMessageBegin + 7;
    public static final int CANNOT_FIND_PORTNUBER = myMessageBegin + 8;
    public static final int CODEPAGE_MUST_BE_UTF8 = myMessageBegin + 9;
    public static final int CLOBCODEPAGE_MUST_BE_UTF8 = myMessageBegin + 10;
    public static final int NO_SERVER_AVAILABLE_FOR_CONNECTION = myMessageBegin + 11;
    public static final int SQLSRV_NOT_STARTED = myMessageBegin + 12;
    public static final int BROKER_REJECTS_CONNECTION = myMessageBegin + 13;
    public static final int SQLSRV_CRASH_LIKELY = myMessageBegin + 14;
    public static final int INVALID_DATA = myMessageBegin + 15;
    public static final int UNREGISTERED_OUTPUT_PARAMETERS = myMessageBegin + 16;
    public static final int INVALID_TRANSACTION_ISOLATION_LEVEL = myMessageBegin + 17;
    public static final int CANNOT_SET_TRANSACTION_ISOLATION_LEVEL = myMessageBegin + 18;
    public static final int CANNOT_CREATE_VERSION_NUMBER = myMessageBegin + 19;
    public static final int SSL_MISMATCH = myMessageBegin + 20;
    public static final int PARAMETER_STRING_TOO_LONG = myMessageBegin + 21;
    
    public static final int LOST_CONNECTION_FAILOVER = myMessageBegin + 22;
    
    /**
     * Only prepends the prefix; the message text passes through unchanged, and a null msg yields
     * the prefix followed by the word null.
     */
    public static String formatServerMsg(String msg) {
        return "[DataDirect][OpenEdge JDBC Driver][OpenEdge] " + msg;
    }

    public static String formatServerSQLState(int returnCode) {
        // Any return code not listed keeps the general state HY000; for example, -20005 maps to
        // 42S02 while -1 stays HY000.
        String SQLState = "HY000";
        switch (returnCode) {
            // Stacked case labels share one state, so -20006 and -210074 both yield 42S22.
            case -20006:
            case -210074:
                SQLState = "42S22";
                break;
            case -10102:
            case -20016:
            case -20116:
                SQLState = "23000"; // Integrity constraint violation
                break;
            case -20075:
            case -20076:
                SQLState = "21S02"; // Column list and derived table have different number of columns
                break;
            case -20041:
                SQLState = "42S01"; // Table already exists
                break;
            case -20029:
                SQLState = "42S12"; // Index not found
                break;
            case -20028:
                SQLState = "42S11"; // Index already exists
                break;
            case -20017:
            case -20018:
                SQLState = "21S01"; // Column list and value list have different number of columns
                break;
            case -20010:
                SQLState = "42S21"; // Column already exists
                break;
            case -20005:
                SQLState = "42S02"; // Undefined table
                break;
            case -20003:
                SQLState = "42000"; // Syntax error.
                break;
        }
        return SQLState;
    }
}
