package com.ellefen.openedgeutil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds one message in a growing buffer, in the byte order set (big endian until told otherwise).
 */
public class UtilDataWriter
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    private ByteBuffer buffer = ByteBuffer.allocate(256);

    public void setToLittleEndian()
    {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public void setToBigEndian()
    {
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public boolean isLittleEndian()
    {
        return buffer.order() == ByteOrder.LITTLE_ENDIAN;
    }

    public void reset()
    {
        buffer.clear();
    }

    private void room(int bytes)
    {
        if (buffer.remaining() < bytes)
        {
            ByteBuffer grown = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + bytes));
            grown.order(buffer.order());
            buffer.flip();
            grown.put(buffer);
            buffer = grown;
        }
    }

    public void writeByte(int value)
    {
        room(1);
        buffer.put((byte) value);
    }

    public void writeShort(int value)
    {
        room(2);
        buffer.putShort((short) value);
    }

    public void writeInt(int value)
    {
        room(4);
        buffer.putInt(value);
    }

    public void writeLong(long value)
    {
        room(8);
        buffer.putLong(value);
    }

    public void writeFloat(float value)
    {
        room(4);
        buffer.putFloat(value);
    }

    public void writeDouble(double value)
    {
        room(8);
        buffer.putDouble(value);
    }

    /**
     * Writes an int length, then the bytes; null is written as length -1.
     */
    public void writeBytes(byte[] value)
    {
        if (value == null)
        {
            writeInt(-1);
            return;
        }
        writeInt(value.length);
        room(value.length);
        buffer.put(value);
    }

    public int size()
    {
        return buffer.position();
    }

    public byte[] toByteArray()
    {
        byte[] result = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, result, 0, result.length);
        return result;
    }
}
