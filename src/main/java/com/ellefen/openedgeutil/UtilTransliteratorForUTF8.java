package com.ellefen.openedgeutil;

/**
 * The UTF-8 transliterator, the default code page.
 */
public class UtilTransliteratorForUTF8 extends UtilTransliterator
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public UtilTransliteratorForUTF8() throws UtilException { super("UTF-8"); }
}
