/*
 * Runs the driver's connection path against StandInServer instances: driver registration and its
 * printed information, opening and closing, rejected URLs, users, passwords, ports and server
 * versions, port lookup by service name, TLS sessions and code page overrides. Most tests build
 * their URLs with url() and check a failure by the error code or SQL state it carries, so
 * renumbering a driver message breaks these checks.
 */
package com.ellefen.jdbc.openedge;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.sql.*;

import org.junit.Test;

import standin.StandInServer;

public class ConnectTest extends StandInCase
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	@Test
	public void driverInformationListsVersionAndProperties() throws Exception
	{
		// main prints to System.out, so the stream is swapped for an auto-flushing buffer; the
		// finally restores it even if main throws, so later tests do not write into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			OpenEdgeDriver.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		String text = printed.toString();
		// The whole captured text is the assertion message, so a failure shows what main actually
		// printed.
		assertTrue(text, text.contains("4.0"));
		assertTrue(text, text.contains("portNumber") && text.contains("Database Server Port Number"));
		assertTrue(text, text.contains("codePageOverride") && text.contains("UTF8"));
	}

	@Test
	public void driverIsRegisteredForItsUrls() throws Exception
	{
		Driver driver = DriverManager.getDriver(url(server, ""));
		assertTrue(driver instanceof OpenEdgeDriver);
		assertFalse(driver.acceptsURL("jdbc:other://localhost:1"));
		assertEquals(4, driver.getMajorVersion());
		assertEquals(0, driver.getMinorVersion());
		// With null properties every value must come from the URL; the positions are fixed, so
		// serverName must stay first and the entry holding demo must stay at index 4.
		DriverPropertyInfo[] infos = driver.getPropertyInfo(url(server, ""), null);
		assertEquals("serverName", infos[0].name);
		assertEquals("localhost", infos[0].value);
		assertEquals("demo", infos[4].value);
	}

	@Test
	public void connectsAndCloses() throws Exception
	{
		Connection con = connect();
		assertFalse(con.isClosed());
		con.close();
		assertTrue(con.isClosed());
		// A second close on a closed connection must return without an exception.
		con.close();
	}

	@Test
	public void connectionErrors() throws Exception
	{
		// The URL names a host and database but no port.
		assertEquals(OpenEdgeLocalMessages.MUST_PROVIDE_PORTNUMBER,
				errorCode("jdbc:ellefen:openedge://localhost;databaseName=demo", "sa"));
		assertEquals(OpenEdgeLocalMessages.MUST_PROVIDE_USER, errorCode(url(server, ""), ""));
		try
		{
			DriverManager.getConnection(url(server, ""), "sa", "wrong");
			throw new AssertionError("wrong password accepted");
		}
		catch (SQLException e)
		{
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("password"));
		}
		// Binding port 0 gets a free port from the system; closing it at once leaves a port where
		// nothing listens, so the connect attempt is refused and must surface as 6001 with state
		// 08001.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		try
		{
			DriverManager.getConnection("jdbc:ellefen:openedge://localhost:" + port, "sa", "pw");
			throw new AssertionError("connected to nothing");
		}
		catch (SQLException e)
		{
			assertEquals(6001, e.getErrorCode());
			assertEquals("08001", e.getSQLState());
		}
	}

	@Test
	public void unreadableServerVersionIsRefused() throws Exception
	{
		// The three-part version string is the case under test; the finally stops this extra
		// server even when the assertion fails.
		StandInServer odd = StandInServer.start(0, "11.7.1", false, false);
		try
		{
			assertEquals(OpenEdgeLocalMessages.CANNOT_CREATE_VERSION_NUMBER, errorCode(url(odd, ""), "sa"));
		}
		finally
		{
			odd.stop();
		}
	}

	@Test
	public void portComesFromServiceName() throws Exception
	{
		// mysql is 3306 in /etc/services; nothing listens there, so the socket fails, not the lookup.
		assertEquals(6001, errorCode("jdbc:ellefen:openedge://localhost:-1;serviceName=mysql", "sa"));
		// A port of -1 sends the driver to the service name, and an unknown name must fail the
		// lookup itself.
		assertEquals(OpenEdgeLocalMessages.CANNOT_FIND_PORTNUBER,
				errorCode("jdbc:ellefen:openedge://localhost:-1;serviceName=no-such-service", "sa"));
		// biff is only "512/udp comsat": the alias after a udp port is no tcp port either.
		assertEquals(OpenEdgeLocalMessages.CANNOT_FIND_PORTNUBER,
				errorCode("jdbc:ellefen:openedge://localhost:-1;serviceName=biff", "sa"));
	}

	@Test
	public void sslSessionRunsQueries() throws Exception
	{
		StandInServer secure = StandInServer.start(0, "11.7", true, true);
		try
		{
			// validateServerCertificate is not set, so UtilSocketCreator validates, builds its
			// trust managers from this store and password, and turns on HTTPS endpoint
			// identification.
			String ssl = ";encryptionMethod=SSL;trustStore=stubs/standin.p12;trustStorePassword=standin";
			Connection con = DriverManager.getConnection(url(secure, ssl), "sa", "pw");
			ResultSet rs = con.createStatement().executeQuery("select 40 + 2");
			assertTrue(rs.next());
			assertEquals(42, rs.getInt(1));
			con.close();
			// With validation on, the certificate is checked against other.example instead of
			// localhost, so the handshake fails and is reported with the same code as an
			// unreachable server.
			assertEquals(6001, errorCode(url(secure, ssl + ";hostNameInCertificate=other.example"), "sa"));
		}
		finally
		{
			secure.stop();
		}
	}

	@Test
	public void codePageOverrideChoosesTheTransliterator() throws Exception
	{
		// A name other than UTF8 or empty makes GetNewTransliterator build a plain
		// UtilTransliterator on that charset; ä and é both exist in ISO-8859-1, so they survive
		// the round trip.
		Connection con = DriverManager.getConnection(url(server, ";codePageOverride=ISO-8859-1"), "sa", "pw");
		PreparedStatement ps = con.prepareStatement("select cast(? as varchar(10)) || 'é'");
		ps.setString(1, "ä");
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals("äé", rs.getString(1));
		con.close();
		try
		{
			// Charset.forName rejects the name, UtilTransliterator throws UtilException, and the
			// connection attempt must fail with state 08001.
			DriverManager.getConnection(url(server, ";codePageOverride=NO-SUCH-PAGE"), "sa", "pw");
			throw new AssertionError("connected");
		}
		catch (SQLException e)
		{
			assertEquals("08001", e.getSQLState());
		}
	}
}
