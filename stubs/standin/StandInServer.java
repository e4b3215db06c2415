// Stands in for the OpenEdge SQL server, for the tests and the README: it speaks the driver's
// protocol and hands the SQL to an embedded H2 database.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The broker port answers the pre-login with the port of the session listener (the TLS one when
 * the client asks for SSL); each session socket gets a StandInSession.
 * Usage: StandInServer PORT [--version 10.1A] [--little-endian] [--ssl]
 */
public class StandInServer
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    static final String KEY_STORE = "stubs/standin.p12";
    static final char[] KEY_PASSWORD = "standin".toCharArray();

    final String version;
    final boolean littleEndian;
    private ServerSocket broker;
    private ServerSocket session;
    private ServerSocket sslSession;
    final Vector sessions = new Vector();

    private StandInServer(String version, boolean littleEndian)
    {
        this.version = version;
        this.littleEndian = littleEndian;
    }

    public static StandInServer start(int port, String version, boolean littleEndian, boolean ssl) throws Exception
    {
        StandInServer server = new StandInServer(version, littleEndian);
        server.broker = new ServerSocket(port);
        server.session = new ServerSocket(0);
        if (ssl)
        {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(KEY_STORE);
            keyStore.load(in, KEY_PASSWORD);
            in.close();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            server.sslSession = context.getServerSocketFactory().createServerSocket(0);
            server.listen(server.sslSession, false);
        }
        server.listen(server.session, false);
        server.listen(server.broker, true);
        return server;
    }

    public int port()
    {
        return broker.getLocalPort();
    }

    public void stop()
    {
        close(broker);
        close(session);
        close(sslSession);
        for (int i = 0; i < sessions.size(); i++)
            ((StandInSession) sessions.get(i)).close();
    }

    private static void close(java.io.Closeable c)
    {
        try
        {
            if (c != null)
                c.close();
        }
        catch (Exception e) { }
    }

    private void listen(final ServerSocket listener, final boolean isBroker)
    {
        Thread t = new Thread()
        {
            public void run()
            {
                while (!listener.isClosed())
                {
                    try
                    {
                        Socket s = listener.accept();
                        if (isBroker)
                            preLogin(s);
                        else
                            new StandInSession(StandInServer.this, s).start();
                    }
                    catch (Exception e) { }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    // Pre-login: [1][SSL wanted] -> [0][int session port], or an error when SSL is not served.
    private void preLogin(Socket s) throws Exception
    {
        try
        {
            boolean ssl = StandInSession.read(new DataInputStream(s.getInputStream()), false)[1] == 1;
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            String text = "SSL is not enabled on this server";
            out.writeInt(ssl && sslSession == null ? 9 + text.length() : 5);
            out.writeByte(ssl && sslSession == null ? 1 : 0);
            out.writeInt(ssl ? (sslSession == null ? -1 : sslSession.getLocalPort()) : session.getLocalPort());
            if (ssl && sslSession == null)
            {
                out.writeInt(text.length());
                out.writeBytes(text);
            }
            out.flush();
        }
        finally
        {
            s.close();
        }
    }

    public static void main(String[] args) throws Exception
    {
        String version = "11.7";
        boolean little = false;
        boolean ssl = false;
        for (int i = 1; i < args.length; i++)
        {
            if (args[i].equals("--version"))
                version = args[++i];
            little |= args[i].equals("--little-endian");
            ssl |= args[i].equals("--ssl");
        }
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, version, little, ssl);
        System.out.println("listening on " + server.port());
        Thread.sleep(Long.MAX_VALUE);
    }
}
