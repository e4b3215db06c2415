package com.ellefen.openedgeutil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the values of one received message in the byte order set (big endian until told
 * otherwise).
 */
public class UtilDataReader
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private ByteBuffer buffer = ByteBuffer.allocate(0);

	public void setToLittleEndian() { buffer.order(ByteOrder.LITTLE_ENDIAN); }
	public void setToBigEndian() { buffer.order(ByteOrder.BIG_ENDIAN); }
	public void setData(byte[] message) { buffer = ByteBuffer.wrap(message).order(buffer.order()); }
	public byte readByte() { return buffer.get(); }
	public short readShort() { return buffer.getShort(); }
	public int readInt() { return buffer.getInt(); }
	public long readLong() { return buffer.getLong(); }
	public float readFloat() { return buffer.getFloat(); }
	public double readDouble() { return buffer.getDouble(); }

	/** Reads what UtilDataWriter.writeBytes wrote; length -1 gives null. */
	public byte[] readBytes()
	{
		int length = buffer.getInt();
		if (length < 0)
			return null;
		byte[] value = new byte[length];
		buffer.get(value);
		return value;
	}
}
