package com.ellefen.jdbc.openedge.client;

import com.ellefen.jdbc.openedge.OpenEdgeImplStatement;

/**
 * A statement request with a cursor id of its own; the server keeps the statement under that id.
 */
public class OpenEdgeClientCursorRequest extends OpenEdgeClientRequest
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	public OpenEdgeClientCursorRequest(OpenEdgeClientCommunication comm, OpenEdgeImplStatement statement, String sql,
			int resultSetType, int resultSetConcurrency)
	{
		super(comm, statement);
		this.sql = sql;
	}

	public void setCursor()
	{
		id = comm.getImplConnection().getNextCursorId();
	}

	public long getCursorHandle()
	{
		return id;
	}
}
