package com.ellefen.jdbc.openedgebase;

/**
 * The parts of a {fn name(args)} escape. Function types number the escape functions of NAMES
 * from 1.
 */
public class BaseFunctionEscape
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public static final int NUMERIC = 1;
	public static final int STRING = 2;
	public static final int TIMEDATE = 3;
	public static final int SYSTEM = 4;

	/** The JDBC escape functions in the specification's order, the categories separated by ';'. */
	static final String NAMES = "ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,"
		+ "MOD,PI,POWER,RADIANS,RAND,ROUND,SIGN,SIN,SQRT,TAN,TRUNCATE;ASCII,CHAR,CHAR_LENGTH,"
		+ "CHARACTER_LENGTH,CONCAT,DIFFERENCE,INSERT,LCASE,LEFT,LENGTH,LOCATE,LTRIM,OCTET_LENGTH,"
		+ "POSITION,REPEAT,REPLACE,RIGHT,RTRIM,SOUNDEX,SPACE,SUBSTRING,UCASE;CURRENT_DATE,"
		+ "CURRENT_TIME,CURRENT_TIMESTAMP,CURDATE,CURTIME,DAYNAME,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,"
		+ "EXTRACT,HOUR,MINUTE,MONTH,MONTHNAME,NOW,QUARTER,SECOND,TIMESTAMPADD,TIMESTAMPDIFF,WEEK,"
		+ "YEAR;DATABASE,IFNULL,USER;CONVERT";

	private String text;
	String name;
	private int type;

	/** text: the escape text after fn, e.g. ucase(name), nested escapes translated. */
	public BaseFunctionEscape(String text)
	{
		this.text = text;
		int p = text.indexOf('(');
		name = (p < 0 ? text : text.substring(0, p)).trim();
		String[] all = NAMES.split("[,;]");
		for (int i = 0; i < all.length; i++)
		{
			if (all[i].equalsIgnoreCase(name))
				type = i + 1;
		}
	}

	public String getFunctionText() { return text; }

	public int getFunctionType() { return type; }
}
