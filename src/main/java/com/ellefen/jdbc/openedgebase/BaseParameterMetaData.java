package com.ellefen.jdbc.openedgebase;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/** The java.sql.ParameterMetaData over the described parameter infos of a statement. */
public class BaseParameterMetaData implements ParameterMetaData
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	BaseParameters params;
	BaseExceptions exceptions;

	public BaseParameterMetaData(BaseParameters params, BaseExceptions exceptions)
	{
		this.params = params;
		this.exceptions = exceptions;
	}

	/** The info of parameter i (1-based); an empty one when the server described none. */
	private BaseParameterInfo info(int i) throws SQLException
	{
		if (i < 1 || i > params.count())
			throw BaseStatement.error(exceptions, BaseLocalMessages.INVALID_PARAMETER_INDEX, i);
		BaseParameterInfo info = params.getParameterInfo(i - 1);
		return info == null ? new BaseParameterInfo() : info;
	}

	public int getParameterCount() { return params.count(); }
	public int getParameterType(int i) throws SQLException { return info(i).type; }
	public String getParameterTypeName(int i) throws SQLException { return info(i).nativeTypeName; }
	public String getParameterClassName(int i) throws SQLException { return BaseResultSetMetaData.className(info(i).type); }
	public int getPrecision(int i) throws SQLException { return info(i).precision; }
	public int getScale(int i) throws SQLException { return info(i).scale; }
	public int isNullable(int i) throws SQLException { return info(i).nullable; }
	public boolean isSigned(int i) throws SQLException { return info(i).signed; }
	public int getParameterMode(int i) throws SQLException { return info(i).mode; }
	public <T> T unwrap(Class<T> c) throws SQLException { if (c.isInstance(this)) return c.cast(this); throw exceptions.getException(BaseLocalMessages.NOT_SUPPORTED); }
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }
}
