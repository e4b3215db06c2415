package com.ellefen.openedgeutil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Append-only byte store for long data: the first memorySize bytes stay in memory, the rest go to
 * a temporary file that is deleted on free() or when the JVM exits.
 */
public class UtilPagedTempBuffer
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    private byte[] memory;
    private int memorySize;
    private int memoryUsed = 0;
    private long length = 0;
    private File tempFile;
    private RandomAccessFile file;

    public UtilPagedTempBuffer(int memorySize) throws UtilException
    {
        if (memorySize < 0)
            throw new UtilException("Invalid buffer size " + memorySize);
        memory = new byte[Math.min(memorySize, 8192)];
        this.memorySize = memorySize;
    }

    public long length()
    {
        return length;
    }

    public void write(byte[] b, int off, int len) throws UtilException
    {
        int inMemory = Math.min(len, memorySize - memoryUsed);
        if (inMemory > 0)
        {
            if (memoryUsed + inMemory > memory.length)
            {
                byte[] grown = new byte[Math.min(memorySize, Math.max(memory.length * 2, memoryUsed + inMemory))];
                System.arraycopy(memory, 0, grown, 0, memoryUsed);
                memory = grown;
            }
            System.arraycopy(b, off, memory, memoryUsed, inMemory);
            memoryUsed += inMemory;
        }
        try
        {
            if (len > inMemory)
            {
                if (file == null)
                {
                    tempFile = File.createTempFile("lob", ".tmp");
                    tempFile.deleteOnExit();
                    file = new RandomAccessFile(tempFile, "rw");
                }
                file.seek(file.length());
                file.write(b, off + inMemory, len - inMemory);
            }
        }
        catch (IOException e)
        {
            throw new UtilException(e.getMessage());
        }
        length += len;
    }

    /**
     * Reads up to len bytes from position (0-based); returns the count read, or -1 at the end.
     */
    public int read(long position, byte[] b, int off, int len) throws UtilException
    {
        if (position >= length)
            return -1;
        len = (int) Math.min(len, length - position);
        int done = 0;
        if (position < memoryUsed)
        {
            done = (int) Math.min(len, memoryUsed - position);
            System.arraycopy(memory, (int) position, b, off, done);
        }
        try
        {
            if (done < len)
            {
                file.seek(position + done - memoryUsed);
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
        memoryUsed = 0;
        length = 0;
        try
        {
            if (file != null)
                file.close();
        }
        catch (IOException e)
        {
        }
        if (tempFile != null)
            tempFile.delete();
        file = null;
        tempFile = null;
    }
}
