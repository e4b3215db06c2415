package com.ellefen.jdbc.openedgebase;

import com.ellefen.openedgeutil.UtilException;
import com.ellefen.openedgeutil.UtilPagedTempBuffer;

import java.sql.SQLException;

/**
 * A Blob whose bytes the driver fetched into a UtilPagedTempBuffer.
 */
public class BaseImplBlobEmulated extends BaseImplBlob
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private UtilPagedTempBuffer buffer;

	public BaseImplBlobEmulated(BaseExceptions exceptions, UtilPagedTempBuffer buffer)
	{
		this.exceptions = exceptions;
		this.buffer = buffer;
	}

	public long length() { return buffer.length(); }

	public byte[] getBytes(long pos, int len) throws SQLException
	{
		byte[] b = new byte[(int) available(pos, len, length(), exceptions)];
		try
		{
			buffer.read(pos - 1, b, 0, b.length);
		}
		catch (UtilException e)
		{
			throw exceptions.getException(e, null);
		}
		return b;
	}

	public void free() { buffer.free(); }
}
