package com.ellefen.jdbc.openedge.client;

import com.ellefen.jdbc.openedgebase.BaseConnectionProperties;

import java.io.IOException;
import java.sql.SQLException;

/**
 * The pre-login on the broker socket (asks for the session port) and the login on the session
 * socket. Both travel big endian; the login reply tells the byte order of everything after it.
 */
public class OpenEdgeClientLoginRequest extends OpenEdgeClientRequest
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public int portNum;
	private BaseConnectionProperties props;
	private byte serverEndianState;
	private String productName;
	private String productVersion;

	public OpenEdgeClientLoginRequest(OpenEdgeClientCommunication comm, boolean isXA, BaseConnectionProperties props)
	{
		super(comm, null);
		this.props = props;
	}

	public void preSubmitRequest() throws SQLException
	{
		writer.reset();
		writer.writeByte(1);
		writer.writeByte("SSL".equalsIgnoreCase((String) props.get("encryptionMethod")) ? 1 : 0);
		submit();
		portNum = reader.readInt();
		try
		{
			comm.getSocket().close();
		}
		catch (IOException e) { }
	}

	public void submitRequest() throws SQLException
	{
		writer.reset();
		writer.writeByte(2);
		writeString((String) props.get("codePageOverride"));
		writeString(getDatabaseName());
		writeString(getUsername());
		writeString((String) props.get("password"));
		submit();
		serverEndianState = reader.readByte();
		productName = readString();
		productVersion = readString();
		comm.littleEndian = serverEndianState == 1;
	}

	public long getTransactionHandle() { return 0; }

	public byte getServerEndianState() { return serverEndianState; }

	public String getDatabaseProductName() { return productName; }

	public String getDatabaseProductVersion() { return productVersion; }

	public boolean getIsAnsiDatabase() { return false; }

	public String getDatabaseName() { return (String) props.get("databaseName"); }

	public String getUsername() { return (String) props.get("user"); }
}
