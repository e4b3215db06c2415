package com.ellefen.jdbc.openedgebase;

/**
 * What the server described of one parameter marker: what ParameterMetaData reports for it.
 */
public class BaseParameterInfo
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    public int type;
    public String nativeTypeName = "";
    public boolean signed;
    /** One of ParameterMetaData.parameterNoNulls, parameterNullable, parameterNullableUnknown. */
    public int nullable = 2;
    public int precision;
    public int scale;
    /** One of ParameterMetaData.parameterModeUnknown, In (1), InOut (2), Out (4). */
    public int mode;

    public void setType(int jdbcType)
    {
        type = jdbcType;
    }
}
