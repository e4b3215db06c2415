package com.ellefen.jdbc.openedgebase;

/**
 * The parts of a {call p(...)} or {? = call f(...)} escape.
 */
public class BaseCallEscape
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private String name;
	private String parameters = "";

	/** body: the escape text after the keyword call, e.g. p(?, ?). */
	public BaseCallEscape(String body)
	{
		int p = body.indexOf('(');
		int q = body.lastIndexOf(')');
		name = (p < 0 ? body : body.substring(0, p)).trim();
		if (p >= 0 && q > p)
			parameters = body.substring(p + 1, q);
	}

	public String getProcedureName() { return name; }

	/** The argument list between the parentheses ("" when none). */
	public String getAllParameters() { return parameters; }
}
