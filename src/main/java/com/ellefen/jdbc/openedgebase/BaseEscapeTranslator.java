package com.ellefen.jdbc.openedgebase;

/**
 * A driver's rules for JDBC escapes. getTranslationNeeded tells for an escape kind whether the
 * standard SQL form is written (0) or the translate method of that kind is called (2).
 */
public abstract class BaseEscapeTranslator
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    public static final int DATE_ESCAPE = 8193;
    public static final int TIME_ESCAPE = 8194;
    public static final int TIMESTAMP_ESCAPE = 8196;
    public static final int OUTER_JOIN_ESCAPE = 8208;
    public static final int FUNCTION_ESCAPE = 8256;
    public static final int CALL_ESCAPE = 8320;

    public abstract int getTranslationNeeded(int escapeKind);

    public abstract String translateCallEscape(BaseCallEscape escape);

    /** null refuses the function. */
    public abstract String translateFunctionEscape(BaseFunctionEscape escape);

    public abstract String translateJoinEscapeFromClause(BaseJoinEscape escape);

    public abstract void insertOuterJoinOperator(StringBuffer sb, int currentJoinOperator);

    /**
     * The comma-separated names of the escape functions of one category (BaseFunctionEscape
     * NUMERIC, STRING, TIMEDATE, SYSTEM) that this translator does not refuse.
     */
    public String getSupportedFunctions(int category)
    {
        String[] names = BaseFunctionEscape.NAMES.split(";")[category - 1].split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.length; i++)
        {
            if (translateFunctionEscape(new BaseFunctionEscape(names[i] + "()")) != null)
            {
                sb.append(sb.length() > 0 ? "," : "").append(names[i]);
            }
        }
        return sb.toString();
    }
}
