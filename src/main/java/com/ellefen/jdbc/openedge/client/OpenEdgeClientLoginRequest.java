/*
 * Runs the two handshake steps over the request framing it inherits. preSubmitRequest sends op 1
 * with an SSL flag, reads the session port into portNum and closes its own socket. submitRequest
 * sends op 2 with the code page override, database name, user and password, then reads the byte
 * order, transaction handle and server description that the getters return. Because the first step
 * closes its socket, the two steps must run on different communication objects.
 */
package com.ellefen.jdbc.openedge.client;

import com.ellefen.jdbc.openedgebase.BaseConnectionProperties;

import java.io.IOException;
import java.sql.SQLException;

/**
 * The pre-login on the broker socket (asks for the session port) and the login on the session
 * socket. Both travel big endian; the first byte of the login reply tells the byte order of
 * everything after it.
 */
public class OpenEdgeClientLoginRequest extends OpenEdgeClientRequest
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public int portNum;
	private BaseConnectionProperties props;
	private byte serverEndianState;
	private long transactionHandle;
	private String productName;
	private String productVersion;
	private boolean isAnsiDatabase;
	private String databaseName;
	private String username;

	public OpenEdgeClientLoginRequest(OpenEdgeClientCommunication comm, boolean isXA, BaseConnectionProperties props)
	{
		super(comm, null);
		this.props = props;
	}

	public void preSubmitRequest() throws SQLException
	{
		// The handshake frames have no id or autocommit byte as the other requests do, only the op
		// code.
		writer.reset();
		writer.writeByte(1);
		// A missing encryptionMethod is null, and equalsIgnoreCase(null) is false, so the flag is
		// 0.
		writer.writeByte("SSL".equalsIgnoreCase((String) props.get("encryptionMethod")) ? 1 : 0);
		submit();
		// Read big endian, since littleEndian is still false on the broker communication.
		portNum = reader.readInt();
		try
		{
			// A failure to close is ignored, because the port has already been read.
			comm.getSocket().close();
		}
		catch (IOException e) { }
	}

	public void submitRequest() throws SQLException
	{
		writer.reset();
		writer.writeByte(2);
		writeString((String) props.get("codePageOverride"));
		writeString((String) props.get("databaseName"));
		writeString((String) props.get("user"));
		writeString((String) props.get("password"));
		submit();
		// Must be read before the switch below: 1 means little endian, and any other value keeps
		// big endian.
		serverEndianState = reader.readByte();
		// Requests created on this communication from now on get little-endian readers and writers
		// in their constructor; this request's reader was built earlier, so it is switched by
		// hand.
		comm.littleEndian = serverEndianState == 1;
		if (comm.littleEndian)
			reader.setToLittleEndian();
		transactionHandle = reader.readLong();
		productName = readString();
		productVersion = readString();
		// Only the byte 1 means true.
		isAnsiDatabase = reader.readByte() == 1;
		databaseName = readString();
		username = readString();
	}

	public long getTransactionHandle() { return transactionHandle; }

	public byte getServerEndianState() { return serverEndianState; }

	public String getDatabaseProductName() { return productName; }

	public String getDatabaseProductVersion() { return productVersion; }

	public boolean getIsAnsiDatabase() { return isAnsiDatabase; }

	public String getDatabaseName() { return databaseName; }

	public String getUsername() { return username; }
}
