/*
 * Collects DriverPropertyInfo entries one put at a time and returns them as an array in the order
 * they were added.
 */
package com.ellefen.jdbc.openedgebase;

import java.sql.DriverPropertyInfo;
import java.util.ArrayList;

/** The connection properties a driver knows, in the order it lists them. */
public class BaseDriverPropertyInfos
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private ArrayList infos = new ArrayList();

	/**
	 * Appends without checking names, so a name put twice is listed twice.
	 */
	public void put(String name, String description, String defaultValue, String[] choices, boolean required)
	{
		DriverPropertyInfo info = new DriverPropertyInfo(name, defaultValue);
		info.description = description;
		info.choices = choices;
		info.required = required;
		infos.add(info);
	}

	DriverPropertyInfo[] getInfos() { return (DriverPropertyInfo[]) infos.toArray(new DriverPropertyInfo[0]); }
}
