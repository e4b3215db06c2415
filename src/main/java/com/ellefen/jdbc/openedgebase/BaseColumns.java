package com.ellefen.jdbc.openedgebase;

import java.util.ArrayList;

/**
 * The columns of a result, numbered from 1.
 */
public class BaseColumns
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private ArrayList columns = new ArrayList();

	public void add(BaseColumn column) { columns.add(column); }

	public BaseColumn get(int index) { return (BaseColumn) columns.get(index - 1); }

	/** The number of columns from index first on; 0 counts them all. */
	public int count(int first) { return columns.size() - Math.max(first - 1, 0); }

	/** The 1-based index of the first column named name in any case, or 0. */
	public int findColumn(String name)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			if (get(i + 1).name.equalsIgnoreCase(name))
				return i + 1;
		}
		return 0;
	}
}
