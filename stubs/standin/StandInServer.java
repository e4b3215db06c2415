// Stands in for the OpenEdge SQL server, for the tests and the README: it speaks the driver's
// protocol and hands the SQL to an embedded H2 database.
package standin;

import java.net.ServerSocket;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * The broker port answers pre-logins with the port of a session listener: plain, or with SSL TLS.
 * Usage: StandInServer PORT [--version 10.1A] [--little-endian] [--ssl]
 */
public class StandInServer
{
	private static String footprint = "$Revision:   1.0.0.0  $";

	String version;
	boolean littleEndian;
	ServerSocket broker;
	ServerSocket plain;
	ServerSocket ssl;

	public static StandInServer start(int port, String version, boolean littleEndian, boolean ssl) throws Exception
	{
		StandInServer server = new StandInServer();
		server.version = version;
		server.littleEndian = littleEndian;
		server.broker = server.listen(new ServerSocket(port));
		server.plain = server.listen(new ServerSocket(0));
		if (ssl)
		{
			System.setProperty("javax.net.ssl.keyStore", "stubs/standin.p12");
			System.setProperty("javax.net.ssl.keyStorePassword", "standin");
			server.ssl = server.listen(SSLServerSocketFactory.getDefault().createServerSocket(0));
		}
		return server;
	}

	public int port() { return broker.getLocalPort(); }

	public void stop() throws Exception
	{
		broker.close();
		plain.close();
		if (ssl != null)
			ssl.close();
	}

	private ServerSocket listen(final ServerSocket listener)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					while (true)
						new StandInSession(StandInServer.this, listener.accept()).start();
				}
				catch (Exception e) { }
			}
		};
		t.setDaemon(true);
		t.start();
		return listener;
	}

	public static void main(String[] args) throws Exception
	{
		String o = String.join(" ", args) + " --version 11.7";
		StandInServer server = start(Integer.parseInt(args[0]), o.replaceFirst(".*?--version (\\S+).*", "$1"),
				o.contains("--little-endian"), o.contains("--ssl"));
		System.out.println("listening on " + server.port());
		Thread.sleep(Long.MAX_VALUE);
	}
}
