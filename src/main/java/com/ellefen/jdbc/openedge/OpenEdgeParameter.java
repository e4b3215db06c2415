package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedge.client.OpenEdgeClientRequest;
import com.ellefen.jdbc.openedgebase.BaseExceptions;
import com.ellefen.jdbc.openedgebase.BaseParameter;
import com.ellefen.jdbc.openedgebase.BaseParameters;
import com.ellefen.jdbc.openedgebase.BaseWarnings;

import java.sql.SQLException;
import java.sql.Types;

/**
 * Per-parameter binding data, built fresh on each execute from the stored values and the server's
 * parameter description.
 */
public class OpenEdgeParameter {
    private static String footprint = "$Revision:   1.6.1.0  $";

    // For inputs: inParameter and sqlType
    // For outputs: outParameter and sqlType
    BaseExceptions exceptions;
    BaseWarnings warnings;
    public BaseParameter inParameter;
    public BaseParameter outParameter;
    public boolean isInput;
    public boolean isOutput;
    public boolean hasProcReturnParam = false;

    public int sqlType; // used in JDBC API
    public int nativeType; // driver type from the parameter description
    public int nativeSubType;
    public int dataType;
    // this is just like indicator in an ODBC parameter
    // 0 means not null
    // -1 means null data
    public int indicator;
    public int precision; // MaxLen of Data
    public int scale;
    public int byteLength;

    /**
     * Returns an array of OpenEdgeParameter. This method can be called if there are one or more parameters.
     * 
     * @param storage This storage object will be looked at and contain the parameters.
     * @param request This request is used to describe and validate the parameters.
     * @param stmtType The statement type.
     * @param versionNumber The server version number.
     * @param exceptions The exceptions connection object.
     * @param warnings The warnings connection object.
     * @return this method returns the array of parameters.
     * @exception SQLException When unable to process.
     */
    public static OpenEdgeParameter[] prepareParamData(BaseParameters storage, OpenEdgeClientRequest request, int stmtType,
            int versionNumber, BaseExceptions exceptions, BaseWarnings warnings) throws SQLException {

        // With zero parameters this returns an empty array.
        int inCount = storage.count();

        OpenEdgeParameter[] parameters = new OpenEdgeParameter[inCount];
        int i;

        for (i = 0; i < inCount; i++) {
            OpenEdgeParameter temp = new OpenEdgeParameter();
            parameters[i] = temp;
            // storage.get is 1-based (slot 1 for input, slot 2 for output), while the request
            // accessors take the 0-based index i. A parameter may have an input, an output, or
            // both.
            temp.inParameter = storage.get(i + 1, 1);
            temp.outParameter = storage.get(i + 1, 2);
            temp.isInput = temp.inParameter != null;
            temp.isOutput = temp.outParameter != null;
            // what is the db's data type at this index
            temp.nativeType = request.getTypeParam(i);

            temp.precision = request.getPrecisionParam(i);
            temp.scale = request.getScaleParam(i);
            temp.byteLength = request.getByteLengthParam(i);
            temp.exceptions = exceptions;
            temp.warnings = warnings;

            // When both input and output are present, sqlType, dataType and indicator come from
            // the input.
            if (temp.isInput) { // if it's an input set sql and pre data type
                temp.sqlType = temp.inParameter.sqlType;
                temp.dataType = temp.inParameter.getType();
                // -1 marks a null value and 0 a non-null one.
                temp.indicator = (temp.inParameter.isNull()) ? -1 : 0;

                // The length check applies only to these native types, and only to non-null inputs
                // whose type is neither 18 nor 15.
                if (temp.nativeType == Types.CHAR || temp.nativeType == Types.VARCHAR
                        || temp.nativeType == -65 || temp.nativeType == -66) {
                    if (!temp.inParameter.isNull() && temp.inParameter.type != 18
                            && temp.inParameter.type != 15) {
                        String strval = temp.inParameter.getString(-1, exceptions);
                        int strLen = strval.length();
                        // Compares the character count with the described precision. With
                        // precision 10, a 10-character value passes and an 11-character value
                        // throws PARAMETER_STRING_TOO_LONG naming the 1-based parameter number.
                        if (temp.precision < strLen) {
                            throw new BaseExceptions("OpenEdge").getException(
                                    OpenEdgeLocalMessages.PARAMETER_STRING_TOO_LONG, new String[] { String.valueOf(i + 1) });
                        }
                    }
                }
            } else if (temp.isOutput) {

                temp.sqlType = temp.outParameter.sqlType;
                temp.dataType = temp.outParameter.getType();
                temp.indicator = (temp.outParameter.isNull()) ? -1 : 0;
            }
        }

        return parameters;
    }
}
