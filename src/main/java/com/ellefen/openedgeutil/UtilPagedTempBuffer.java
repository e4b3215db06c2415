package com.ellefen.openedgeutil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Append-only byte store for long data: the first memorySize bytes stay in memory, the rest go to
 * a temporary file that is deleted on free() or when the JVM exits.
 */
public class UtilPagedTempBuffer
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private byte[] memory = new byte[0];
	private int memorySize;
	private long length;
	private File tempFile;
	private RandomAccessFile file;

	public UtilPagedTempBuffer(int memorySize) throws UtilException { this.memorySize = memorySize; }

	public long length() { return length; }

	public void write(byte[] b, int off, int len) throws UtilException
	{
		int used = (int) Math.min(length, memorySize);
		int n = Math.min(len, memorySize - used);
		if (used + n > memory.length)
			memory = Arrays.copyOf(memory, Math.min(memorySize, Math.max(memory.length * 2, used + n)));
		System.arraycopy(b, off, memory, used, n);
		try
		{
			if (len > n)
			{
				if (file == null)
				{
					tempFile = File.createTempFile("lob", ".tmp");
					tempFile.deleteOnExit();
					file = new RandomAccessFile(tempFile, "rw");
				}
				file.seek(file.length());
				file.write(b, off + n, len - n);
			}
		}
		catch (IOException e)
		{
			throw new UtilException(e.getMessage());
		}
		length += len;
	}

	/** Reads up to len bytes from position (0-based); returns the count read, or -1 at the end. */
	public int read(long position, byte[] b, int off, int len) throws UtilException
	{
		if (position >= length)
			return -1;
		len = (int) Math.min(len, length - position);
		int done = (int) Math.max(0, Math.min(len, memorySize - position));
		if (done > 0)
			System.arraycopy(memory, (int) position, b, off, done);
		try
		{
			if (done < len)
			{
				file.seek(position + done - memorySize);
				file.readFully(b, off + done, len - done);
			}
		}
		catch (IOException e)
		{
			throw new UtilException(e.getMessage());
		}
		return len;
	}

	public void free()
	{
		memory = new byte[0];
		length = 0;
		if (file == null)
			return;
		try
		{
			file.close();
		}
		catch (IOException e)
		{
		}
		tempFile.delete();
		file = null;
	}
}
