/*
 * Wraps one socket in buffered data streams and moves whole frames over it: send writes a
 * four-byte length, the payload and a flush, and receive reads the length and then exactly that
 * many bytes. The byte order of that length follows littleEndian, which the login request sets
 * from the server's reply. The transliterators and the connection's shared exceptions and warnings
 * are held here for the request classes to use.
 */
package com.ellefen.jdbc.openedge.client;

import com.ellefen.jdbc.openedge.OpenEdgeImplConnection;
import com.ellefen.jdbc.openedgebase.BaseExceptions;
import com.ellefen.jdbc.openedgebase.BaseWarnings;
import com.ellefen.openedgeutil.UtilTransliterator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.SQLException;

/**
 * The socket of one server session: frames of [int length][payload], the length in the byte
 * order the server announced at login.
 */
public class OpenEdgeClientCommunication
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	private Socket socket;
	private OpenEdgeImplConnection implConnection;
	private DataInputStream in;
	private DataOutputStream out;
	/**
	 * False until a login reply says otherwise, so requests built before that read and write big
	 * endian.
	 */
	boolean littleEndian;
	UtilTransliterator transliterator;
	public UtilTransliterator utf8Transliterator;
	public BaseExceptions exceptions;
	public BaseWarnings warnings;

	public OpenEdgeClientCommunication(Socket socket, OpenEdgeImplConnection implConnection) throws SQLException
	{
		this.socket = socket;
		this.implConnection = implConnection;
		// Reads implConnection.connection, so the BaseConnection must already be linked to the
		// impl before this constructor runs.
		exceptions = implConnection.exceptions;
		warnings = implConnection.connection.warnings;
		try
		{
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}
		catch (IOException e)
		{
			// An IOException from getting either stream becomes an SQLException built by the
			// connection's shared exceptions object.
			throw exceptions.getException(e);
		}
	}

	public Socket getSocket() { return socket; }

	public OpenEdgeImplConnection getImplConnection() { return implConnection; }

	public void setBackendTransliterator(UtilTransliterator transliterator) { this.transliterator = transliterator; }

	// Synchronized: a cancel written from another thread must not interleave with a request.
	synchronized void send(byte[] payload) throws IOException
	{
		// DataOutputStream always writes big endian; reversing gives little endian when needed, so
		// a length of 5 goes out as 05 00 00 00 rather than 00 00 00 05.
		out.writeInt(littleEndian ? Integer.reverseBytes(payload.length) : payload.length);
		out.write(payload);
		// Without the flush the frame could stay in the buffer while the server waits for it.
		out.flush();
	}

	byte[] receive() throws IOException
	{
		int length = in.readInt();
		// The length is reversed the same way as in send before it sizes the buffer.
		byte[] payload = new byte[littleEndian ? Integer.reverseBytes(length) : length];
		// Blocks until the whole payload has arrived; an EOFException ends it if the server closes
		// first.
		in.readFully(payload);
		return payload;
	}
}
