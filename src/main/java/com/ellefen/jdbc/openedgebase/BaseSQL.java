package com.ellefen.jdbc.openedgebase;

import java.sql.SQLException;

/**
 * One SQL text as the application wrote it, with its JDBC escapes translated.
 */
public class BaseSQL
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private static final String[] KEYS = {"d", "t", "ts", "oj", "fn", "call"};
	private static final int[] KINDS = {8193, 8194, 8196, 8208, 8256, 8320};
	private static final String[] STANDARD = {"DATE ", "TIME ", "TIMESTAMP ", "", "", "call "};

	private String sql;
	private String formatted;
	private String verb;
	private int count;
	private int type;
	private int pos;
	private BaseEscapeTranslator translator;
	private BaseExceptions exceptions;

	/** Counts the markers, finds verb and type and translates every escape through translator. */
	public BaseSQL(String sql, BaseEscapeTranslator translator, BaseExceptions exceptions) throws SQLException
	{
		this.sql = sql;
		this.translator = translator;
		this.exceptions = exceptions;
		formatted = scan(false);
		// the verb: the first word after blanks, comments and '('
		verb = formatted.replaceFirst("^(\\s|\\(|--.*|/\\*(?s:.*?)\\*/)*", "").split("\\W", 2)[0];
		int t = " select insert update delete call ".indexOf(" " + verb.toLowerCase() + " ");
		if (type == 0 && t >= 0)
			type = t == 0 ? 1 : t < 28 ? 2 : 3;
	}

	/** Copies the text from pos, translating escapes; nested: up to the closing brace (null if none). */
	private String scan(boolean nested) throws SQLException
	{
		StringBuffer sb = new StringBuffer();
		while (pos < sql.length())
		{
			char c = sql.charAt(pos);
			String end = c == '\'' || c == '"' ? String.valueOf(c) : sql.startsWith("--", pos) ? "\n" : sql.startsWith("/*", pos) ? "*/" : null;
			if (end != null)
			{
				// a quote or comment is copied as it is
				int e = sql.indexOf(end, pos + end.length());
				e = e < 0 ? sql.length() : c == '-' ? e : e + end.length();
				sb.append(sql, pos, e);
				pos = e;
				continue;
			}
			pos++;
			if (c == '}' && nested)
				return sb.toString();
			count += c == '?' ? 1 : 0;
			sb.append(c == '{' ? escape(pos - 1) : String.valueOf(c));
		}
		return nested ? null : sb.toString();
	}

	/** Skips blanks, then returns whether the next character is c (and then skips it). */
	private boolean next(char c)
	{
		while (pos < sql.length() && Character.isWhitespace(sql.charAt(pos)))
			pos++;
		return pos < sql.length() && sql.charAt(pos) == c && ++pos > 0;
	}

	/** Translates the escape whose brace is at start; pos is just after it. */
	private String escape(int start) throws SQLException
	{
		int q = next('?') ? (next('=') ? 2 : 1) : 0;
		count += q > 0 ? 1 : 0;
		next(' '); // skips blanks
		int k = pos;
		while (pos < sql.length() && Character.isLetter(sql.charAt(pos)))
			pos++;
		String key = sql.substring(k, pos);
		String body = scan(true);
		int i = 0;
		while (i < KEYS.length && !KEYS[i].equalsIgnoreCase(key))
			i++;
		if (body == null || i == KEYS.length || q == 1 || q == 2 && i != 5)
			throw exceptions.getException(BaseLocalMessages.INVALID_ESCAPE, new String[] {sql.substring(start, pos)});
		body = body.trim();
		if (i == 5 && sql.substring(0, start).isBlank())
			type = q == 2 ? 5 : 4;
		if (i < 3 || translator.getTranslationNeeded(KINDS[i]) == 0)
			return STANDARD[i] + body;
		if (i == 5)
			return translator.translateCallEscape(new BaseCallEscape(body));
		if (i == 3)
			return translator.translateJoinEscapeFromClause(new BaseJoinEscape(body));
		BaseFunctionEscape f = new BaseFunctionEscape(body);
		String s = translator.translateFunctionEscape(f);
		if (s == null)
			throw exceptions.getException(BaseLocalMessages.UNSUPPORTED_FUNCTION, new String[] {f.name});
		return s;
	}

	public String getFormatted() { return formatted; }

	/** The markers of the text as written ({? = call f(?)} has 2). */
	public int getParameterCount() { return count; }

	/** 1 select, 2 insert/update/delete, 3 call as written, 4 {call}, 5 {? = call}, 0 other. */
	public int getType() { return type; }

	public String getVerb() { return verb; }
}
