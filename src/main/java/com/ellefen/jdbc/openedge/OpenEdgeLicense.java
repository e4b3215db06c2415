/*
 * Reports fixed license values to the base class: major version 4, minor version 0, and no CPU
 * check.
 */
package com.ellefen.jdbc.openedge;

import com.ellefen.jdbc.openedgebase.BaseLicense;

public class OpenEdgeLicense extends BaseLicense {
    private static String footprint = "$Revision:   1.3.2.1  $";

    public int getMajorVer() {
        return 4;
    }

    public int getMinorVer() {
        return 0;
    }

    public boolean doCPUCheck() {
        return false;
    }
}
