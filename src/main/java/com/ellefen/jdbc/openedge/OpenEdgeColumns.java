/*
 * Gives index-based typed access to the OpenEdgeColumn entries held by BaseColumns. Each value is
 * stored in the column's data field together with a base data type code.
 */
package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedgebase.BaseColumns;

public class OpenEdgeColumns extends BaseColumns
{
	
	private static String footprint = "$Revision:   1.0.4.0  $";
public void setInt(int index, int data)
    {
	OpenEdgeColumn col =
	    (OpenEdgeColumn)super.get(index);	
	col.data = new Integer(data);
	col.baseDataType = 4;
    }
    
public void setString(int index, String data)
    {
	setObject(index, data, 10);
    }
public void trimString(int index)
    {
	// The column must hold a non-null String, because getString casts the value and trim is called
	// on the result.
	String data = getString(index).trim();
	setObject(index, data, 10);
    }
    
public void setObject(int index, Object data, int baseDataType)
    {
	OpenEdgeColumn col =
	    (OpenEdgeColumn)super.get(index);
	col.data = data;
	col.baseDataType = baseDataType;
    }	

public int getInt(int index)
    {	
	OpenEdgeColumn col = (OpenEdgeColumn)super.get(index);
	// Parses the value's text, so an Integer or a numeric String both work; for example, "42"
	// gives 42, and other text throws NumberFormatException.
	return Integer.parseInt(col.data.toString());
    }

public String getString(int index)
    {
	OpenEdgeColumn col =
	    (OpenEdgeColumn)super.get(index);

	return (String)col.data;
    }
public Object getObject(int index)
    {
	OpenEdgeColumn col =
	    (OpenEdgeColumn)super.get(index);
	return col.data;
    }
}
