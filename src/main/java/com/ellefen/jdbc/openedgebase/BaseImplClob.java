package com.ellefen.jdbc.openedgebase;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.sql.*;

/**
 * A read-only java.sql.Clob over length() and getSubString(); subclasses hold the characters.
 */
public abstract class BaseImplClob implements Clob
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	protected BaseExceptions exceptions;

	SQLException no() { return exceptions.getException(BaseLocalMessages.NOT_SUPPORTED); }

	public Reader getCharacterStream() throws SQLException { return getCharacterStream(1, length()); }

	public Reader getCharacterStream(long pos, long len) throws SQLException { return new StringReader(getSubString(pos, (int) len)); }

	public InputStream getAsciiStream() throws SQLException { return new ByteArrayInputStream(getSubString(1, (int) length()).getBytes(StandardCharsets.US_ASCII)); }

	public long position(String pattern, long start) throws SQLException
	{
		BaseImplBlob.available(start, 0, length(), exceptions);
		int i = getSubString(1, (int) length()).indexOf(pattern, (int) start - 1);
		return i < 0 ? -1 : i + 1;
	}

	public long position(Clob pattern, long start) throws SQLException { return position(pattern.getSubString(1, (int) pattern.length()), start); }
	public int setString(long pos, String str) throws SQLException { throw no(); }
	public int setString(long pos, String str, int off, int len) throws SQLException { throw no(); }
	public OutputStream setAsciiStream(long pos) throws SQLException { throw no(); }
	public Writer setCharacterStream(long pos) throws SQLException { throw no(); }
	public void truncate(long len) throws SQLException { throw no(); }
}
