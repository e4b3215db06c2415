package com.ellefen.jdbc.openedgebase;

import java.sql.DriverPropertyInfo;
import java.util.ArrayList;

/**
 * The connection properties a driver knows, in the order it lists them.
 */
public class BaseDriverPropertyInfos
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    private ArrayList infos = new ArrayList();

    public void put(String name, String description, String defaultValue, String[] choices, boolean required)
    {
        DriverPropertyInfo info = new DriverPropertyInfo(name, defaultValue);
        info.description = description;
        info.choices = choices;
        info.required = required;
        infos.add(info);
    }

    /**
     * The infos with value set from props where props holds the name (in any case).
     */
    public DriverPropertyInfo[] getInfos(BaseConnectionProperties props)
    {
        DriverPropertyInfo[] result = new DriverPropertyInfo[infos.size()];
        for (int i = 0; i < result.length; i++)
        {
            DriverPropertyInfo info = (DriverPropertyInfo) infos.get(i);
            result[i] = new DriverPropertyInfo(info.name, info.value);
            result[i].description = info.description;
            result[i].choices = info.choices;
            result[i].required = info.required;
            if (props != null && props.get(info.name) != null)
                result[i].value = (String) props.get(info.name);
        }
        return result;
    }
}
