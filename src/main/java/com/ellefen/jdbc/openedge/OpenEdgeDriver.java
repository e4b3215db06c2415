/*
 * Registers a driver instance with the base driver when the class is loaded. Run as a program, it
 * prints driver information and sends any failure message to standard error.
 */
package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedgebase.BaseDriver;

public class OpenEdgeDriver extends BaseDriver
{
	private static String footprint = "$Revision:   1.0.4.0  $";

	static
	{
		OpenEdgeDriver driver = new OpenEdgeDriver();
		registerDriver(driver);
	}

	public static void main(String[] args)
	{
		try
		{
			OpenEdgeDriver driver = new OpenEdgeDriver();
			dumpDriverInfo(driver);			
		}
		catch(Exception e)
		{
			System.err.println(e.getMessage());
		}
	}
}
