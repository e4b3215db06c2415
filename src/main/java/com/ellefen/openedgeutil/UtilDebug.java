package com.ellefen.openedgeutil;

/**
 * Debug checks that report a broken assumption on stderr and never throw.
 */
public class UtilDebug
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public static void ElleFen_assert(String message, boolean condition)
	{
		if (!condition)
			System.err.println("Assertion failed: " + message);
	}
}
