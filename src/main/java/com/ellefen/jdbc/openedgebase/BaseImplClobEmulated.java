package com.ellefen.jdbc.openedgebase;

import com.ellefen.openedgeutil.UtilPagedTempBuffer;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * A Clob whose characters the driver fetched into a UtilPagedTempBuffer as UTF-16BE.
 */
public class BaseImplClobEmulated extends BaseImplClob
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private BaseImplBlobEmulated bytes;

	public BaseImplClobEmulated(BaseExceptions exceptions, UtilPagedTempBuffer buffer)
	{
		this.exceptions = exceptions;
		bytes = new BaseImplBlobEmulated(exceptions, buffer);
	}

	public long length() { return bytes.length() / 2; }

	public String getSubString(long pos, int len) throws SQLException
	{
		int n = (int) BaseImplBlob.available(pos, len, length(), exceptions);
		return new String(bytes.getBytes(pos * 2 - 1, n * 2), StandardCharsets.UTF_16BE);
	}

	public void free() { bytes.free(); }
}
