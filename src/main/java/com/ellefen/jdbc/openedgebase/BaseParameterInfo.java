package com.ellefen.jdbc.openedgebase;

/**
 * What the server described of one parameter marker, for ParameterMetaData.
 */
public class BaseParameterInfo
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public int type;
	public String nativeTypeName = "";
	public boolean signed;
	public int nullable = 2;
	public int precision;
	public int scale;
	public int mode;

	public void setType(int jdbcType) { type = jdbcType; }
}
