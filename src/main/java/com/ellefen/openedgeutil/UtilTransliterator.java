package com.ellefen.openedgeutil;

import java.nio.charset.Charset;

/**
 * Converts character data between Java strings and the bytes of one code page.
 */
public class UtilTransliterator
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private Charset charset;

	protected UtilTransliterator(String codePage) throws UtilException
	{
		try
		{
			charset = Charset.forName(codePage);
		}
		catch (RuntimeException e)
		{
			throw new UtilException("Unsupported code page: " + codePage);
		}
	}

	/** The transliterator of a code page; "" gives the default, UTF8. */
	public static UtilTransliterator GetNewTransliterator(String codePage) throws UtilException
	{
		if (codePage.length() == 0 || codePage.equalsIgnoreCase("UTF8"))
			return new UtilTransliteratorForUTF8();
		return new UtilTransliterator(codePage);
	}

	public byte[] encode(String value) { return value.getBytes(charset); }

	public String decode(byte[] bytes, int offset, int length) { return new String(bytes, offset, length, charset); }
}
