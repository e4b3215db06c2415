package com.ellefen.jdbc.openedgebase;

/**
 * A driver's version and licence facts; BaseDriver finds the subclass named like the driver.
 */
public abstract class BaseLicense
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    public abstract int getMajorVer();

    public abstract int getMinorVer();

    public abstract boolean doCPUCheck();
}
