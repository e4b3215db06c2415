package com.ellefen.jdbc.openedgebase;

/**
 * Message codes raised by the JDBC layer; a driver's own codes live in a subclass. The texts are
 * in messages.properties.
 */
public class BaseLocalMessages
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public static final int OBJECT_CLOSED = 6002;
	public static final int INVALID_COLUMN_INDEX = 6003;
	public static final int COLUMN_NOT_FOUND = 6004;
	public static final int INVALID_PARAMETER_INDEX = 6005;
	public static final int PARAMETER_NOT_SET = 6006;
	public static final int UNSUPPORTED_CONVERSION = 6007;
	public static final int NOT_SUPPORTED = 6008;
	public static final int NO_RESULT_SET = 6009;
	public static final int RESULT_SET_RETURNED = 6010;
	public static final int UNSUPPORTED_FUNCTION = 6011;
	public static final int INVALID_ESCAPE = 6012;
	public static final int NO_CURRENT_ROW = 6013;
	public static final int RESULT_SET_DOWNGRADED = 6015;
	public static final int QUERY_TIMEOUT_IGNORED = 6016;
	public static final int INVALID_LOB_POSITION = 6017;
	public static final int NOT_OUT_PARAMETER = 6018;
	public static final int VALUE_OUT_OF_RANGE = 6019;
}
