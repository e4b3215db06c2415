package com.ellefen.jdbc.extensions;

/**
 * Boolean switch for logging, read back with getEnableLogging.
 */
public interface ExtLogControl
{
    static final String footprint = "$Revision:   1.0.2.0  $";

    /**
     * Enable or disable logging.
     *
     * @param enable  true if logging is to be enabled.
     */

    public void setEnableLogging(boolean enable);


    /**
     * Has logging been enabled ?
     *
     * @return  true if logging has been enabled.
     */

     public boolean getEnableLogging();
}
