package com.ellefen.jdbc.openedge;

import java.sql.*;

import org.junit.BeforeClass;

import standin.StandInServer;

/**
 * Starts one stand-in server for every test class and connects the driver to it.
 */
public abstract class StandInCase
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		Class.forName("com.ellefen.jdbc.openedge.OpenEdgeDriver");
		// The null check lets later test classes in the same JVM reuse the first server instead of
		// starting another.
		if (server == null)
			server = StandInServer.start(0, "11.7", false, false);
	}

	static String url(StandInServer s, String props)
	{
		return "jdbc:ellefen:openedge://localhost:" + s.port() + ";databaseName=demo" + props;
	}

	static Connection connect() throws SQLException
	{
		return DriverManager.getConnection(url(server, ""), "sa", "pw");
	}

	static int errorCode(String url, String user) 
	{
		try
		{
			DriverManager.getConnection(url, user, "pw").close();
			// 0 means the login worked, since a failed login lands in the catch and returns its
			// code.
			return 0;
		}
		catch (SQLException e)
		{
			return e.getErrorCode();
		}
	}
}
