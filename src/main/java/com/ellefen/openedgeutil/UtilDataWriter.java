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

	public void setToLittleEndian() { buffer.order(ByteOrder.LITTLE_ENDIAN); }
	public void setToBigEndian() { buffer.order(ByteOrder.BIG_ENDIAN); }
	public void reset() { buffer.clear(); }

	/** The buffer, grown to take bytes more. */
	private ByteBuffer room(int bytes)
	{
		if (buffer.remaining() < bytes)
			buffer = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + bytes)).order(buffer.order()).put(buffer.flip());
		return buffer;
	}

	public void writeByte(int value) { room(1).put((byte) value); }
	public void writeShort(int value) { room(2).putShort((short) value); }
	public void writeInt(int value) { room(4).putInt(value); }
	public void writeLong(long value) { room(8).putLong(value); }
	public void writeFloat(float value) { room(4).putFloat(value); }
	public void writeDouble(double value) { room(8).putDouble(value); }

	/** Writes an int length, then the bytes; null is written as length -1. */
	public void writeBytes(byte[] value)
	{
		writeInt(value == null ? -1 : value.length);
		if (value != null)
			room(value.length).put(value);
	}

	public byte[] toByteArray() { return java.util.Arrays.copyOf(buffer.array(), buffer.position()); }
}
