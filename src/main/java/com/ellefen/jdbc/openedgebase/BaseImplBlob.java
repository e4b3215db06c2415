package com.ellefen.jdbc.openedgebase;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.sql.*;

/**
 * A read-only java.sql.Blob over length() and getBytes(); subclasses hold the bytes.
 */
public abstract class BaseImplBlob implements Blob
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	protected BaseExceptions exceptions;

	/** How many of length bytes or characters can be read from pos (1-based), at most len; a bad position throws. */
	static long available(long pos, long len, long length, BaseExceptions exceptions) throws SQLException
	{
		if (pos < 1 || len < 0 || pos > length + 1)
			throw exceptions.getException(BaseLocalMessages.INVALID_LOB_POSITION);
		return Math.min(length - pos + 1, len);
	}

	SQLException no() { return exceptions.getException(BaseLocalMessages.NOT_SUPPORTED); }

	public InputStream getBinaryStream() throws SQLException { return getBinaryStream(1, length()); }

	public InputStream getBinaryStream(long pos, long len) throws SQLException { return new ByteArrayInputStream(getBytes(pos, (int) len)); }

	public long position(byte[] pattern, long start) throws SQLException
	{
		available(start, 0, length(), exceptions);
		// ISO-8859-1 maps each byte to one character
		int i = new String(getBytes(1, (int) length()), StandardCharsets.ISO_8859_1).indexOf(new String(pattern, StandardCharsets.ISO_8859_1), (int) start - 1);
		return i < 0 ? -1 : i + 1;
	}

	public long position(Blob pattern, long start) throws SQLException { return position(pattern.getBytes(1, (int) pattern.length()), start); }
	public int setBytes(long pos, byte[] bytes) throws SQLException { throw no(); }
	public int setBytes(long pos, byte[] bytes, int off, int len) throws SQLException { throw no(); }
	public OutputStream setBinaryStream(long pos) throws SQLException { throw no(); }
	public void truncate(long len) throws SQLException { throw no(); }
}
