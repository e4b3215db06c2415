package com.ellefen.jdbc.openedgebase;

/**
 * A driver's rules for JDBC escapes. getTranslationNeeded tells for an escape kind (8193 date,
 * 8194 time, 8196 timestamp, 8208 outer join, 8256 function, 8320 call) whether the standard SQL
 * form is written (0) or the translate method of that kind is called (2).
 */
public abstract class BaseEscapeTranslator
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public abstract int getTranslationNeeded(int escapeKind);

	public abstract String translateCallEscape(BaseCallEscape escape);

	/** null refuses the function. */
	public abstract String translateFunctionEscape(BaseFunctionEscape escape);

	public abstract String translateJoinEscapeFromClause(BaseJoinEscape escape);

	public abstract void insertOuterJoinOperator(StringBuffer sb, int currentJoinOperator);

	/** The comma-separated escape functions of a BaseFunctionEscape category that are not refused. */
	public String getSupportedFunctions(int category)
	{
		String[] names = BaseFunctionEscape.NAMES.split(";")[category - 1].split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.length; i++)
		{
			if (translateFunctionEscape(new BaseFunctionEscape(names[i] + "()")) != null)
				sb.append(sb.length() > 0 ? "," : "").append(names[i]);
		}
		return sb.toString();
	}
}
