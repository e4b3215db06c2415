package com.ellefen.jdbc.openedgebase;

/**
 * The table references of an {oj ...} escape, walked in order.
 */
public class BaseJoinEscape
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    public static final int LEFT_OUTER_JOIN = 1035;
    public static final int RIGHT_OUTER_JOIN = 1036;

    private static final String JOIN = " LEFT RIGHT FULL INNER OUTER JOIN ";

    private String[] t;
    private int i;
    private String table;
    private String correlation;
    private int op;

    /** body: the escape text after oj, e.g. a left outer join b on a.x = b.x. */
    public BaseJoinEscape(String body) { t = body.trim().split("\\s+"); }

    private static boolean is(String words, String w) { return words.indexOf(" " + w.toUpperCase() + " ") >= 0; }

    public boolean moveToNextTableReference()
    {
        op = 0;
        while (i < t.length && is(JOIN, t[i]))
        {
            String w = t[i++].toUpperCase();
            op = w.equals("LEFT") ? LEFT_OUTER_JOIN : w.equals("RIGHT") ? RIGHT_OUTER_JOIN : op;
        }
        if (i >= t.length)
        {
            return false;
        }
        table = t[i++];
        correlation = null;
        if (i < t.length && t[i].equalsIgnoreCase("as"))
        {
            i++;
        }
        if (i < t.length && !is(JOIN + "ON ", t[i]))
        {
            correlation = t[i++];
        }
        // skips the on condition
        while (i < t.length && !is(JOIN, t[i]))
        {
            i++;
        }
        return true;
    }

    public String getCurrentTableName() { return table; }

    public int getCurrentJoinOperator() { return op; }

    public String getCurrentCorrelationName() { return correlation; }
}
