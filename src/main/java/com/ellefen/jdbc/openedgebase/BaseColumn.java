package com.ellefen.jdbc.openedgebase;

import java.sql.Types;

/**
 * Description of one result column, for ResultSetMetaData.
 */
public class BaseColumn
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public String name = "";
	public String tableName = "";
	public String schemaName = "";
	public String catalogName = "";
	public int type = Types.OTHER;
	public String typeName = "";
	public int precision;
	public int scale;
	public int displaySize;
	public boolean isSigned = true;
	public int isNullable = 2;
	public boolean isCaseSensitive;
	public int isSearchable = 2;
	public boolean isAutoIncrement;
	/** The BaseData type code of the column's values. */
	public int baseDataType;

	/** Sets the JDBC type and the BaseData type code of its default Java mapping. */
	public void setType(int jdbcType)
	{
		type = jdbcType;
		baseDataType = BaseData.typeCodeFor(jdbcType);
	}
}
