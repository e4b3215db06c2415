package com.ellefen.jdbc.openedgebase;

/** A driver's version; BaseDriver finds the subclass named like the driver. */
public abstract class BaseLicense
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public abstract int getMajorVer();

	public abstract int getMinorVer();
}
