package com.ellefen.openedgeutil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Opens the plain and the TLS sockets of a connection. The TLS socket is set up from the
 * connection properties trustStore, trustStorePassword, validateServerCertificate and
 * hostNameInCertificate.
 */
public class UtilSocketCreator
{
    private static String footprint = "$Revision:   1.0.0.0  $";

    public static Socket getSocket(String host, int port, Properties props) throws Exception
    {
        Socket socket = new Socket(host, port);
        socket.setTcpNoDelay(true);
        return socket;
    }

    public static Socket getSSLSocket(String host, int port, Properties props) throws Exception
    {
        TrustManager[] trustManagers;
        if ("false".equalsIgnoreCase(props.getProperty("validateServerCertificate")))
        {
            trustManagers = new TrustManager[] { new X509TrustManager()
            {
                public void checkClientTrusted(X509Certificate[] chain, String authType) { }
                public void checkServerTrusted(X509Certificate[] chain, String authType) { }
                public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            } };
        }
        else
        {
            KeyStore trustStore = null;
            String trustStoreName = props.getProperty("trustStore", "");
            if (trustStoreName.length() > 0)
            {
                String password = props.getProperty("trustStorePassword", "");
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                InputStream in = new FileInputStream(trustStoreName);
                try
                {
                    trustStore.load(in, password.length() > 0 ? password.toCharArray() : null);
                }
                finally
                {
                    in.close();
                }
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trustStore);
            trustManagers = factory.getTrustManagers();
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers, null);
        // The server's certificate must name hostNameInCertificate when it is set, else the host.
        String certificateHost = props.getProperty("hostNameInCertificate", "");
        if (certificateHost.length() == 0)
            certificateHost = host;
        SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(getSocket(host, port, props),
                certificateHost, port, true);
        if (!"false".equalsIgnoreCase(props.getProperty("validateServerCertificate")))
        {
            SSLParameters parameters = socket.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            socket.setSSLParameters(parameters);
        }
        socket.startHandshake();
        return socket;
    }
}
