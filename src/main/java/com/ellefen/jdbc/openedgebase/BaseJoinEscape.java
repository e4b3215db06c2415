package com.ellefen.jdbc.openedgebase;

/**
 * The table references of an {oj ...} escape, walked in order; the join operator is 1035 for
 * a left and 1036 for a right outer join.
 */
public class BaseJoinEscape
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private static final String JOIN = " LEFT RIGHT FULL INNER OUTER JOIN ";

	private String[] t;
	private int i;
	private String table;
	private String correlation;
	private int op;

	/** body: the escape text after oj, e.g. a left outer join b on a.x = b.x. */
	public BaseJoinEscape(String body) { t = body.trim().split("\\s+"); }

	private boolean is(String words) { return i < t.length && words.indexOf(" " + t[i].toUpperCase() + " ") >= 0; }

	public boolean moveToNextTableReference()
	{
		op = 0;
		for (; is(JOIN); i++)
			op = t[i].equalsIgnoreCase("LEFT") ? 1035 : t[i].equalsIgnoreCase("RIGHT") ? 1036 : op;
		if (i >= t.length)
			return false;
		table = t[i++];
		correlation = null;
		if (is(" AS "))
			i++;
		if (i < t.length && !is(JOIN + "ON "))
			correlation = t[i++];
		// skips the on condition
		while (i < t.length && !is(JOIN))
			i++;
		return true;
	}

	public String getCurrentTableName() { return table; }

	public int getCurrentJoinOperator() { return op; }

	public String getCurrentCorrelationName() { return correlation; }
}
