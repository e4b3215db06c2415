package com.ellefen.openedgeutil;

import java.io.File;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Properties;
import javax.net.ssl.*;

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
		boolean validate = !"false".equalsIgnoreCase(props.getProperty("validateServerCertificate"));
		String store = props.getProperty("trustStore", "");
		String password = props.getProperty("trustStorePassword", "");
		TrustManager[] trust = null; // null: the JVM's default trust store
		if (!validate)
		{
			trust = new TrustManager[] { new X509TrustManager()
			{
				public void checkClientTrusted(X509Certificate[] chain, String authType) { }
				public void checkServerTrusted(X509Certificate[] chain, String authType) { }
				public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
			} };
		}
		else if (store.length() > 0)
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(KeyStore.getInstance(new File(store), password.length() > 0 ? password.toCharArray() : null));
			trust = factory.getTrustManagers();
		}
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust, null);
		// the server's certificate must name hostNameInCertificate when it is set, else the host
		String name = props.getProperty("hostNameInCertificate", "");
		SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(getSocket(host, port, props), name.length() > 0 ? name : host, port, true);
		if (validate)
		{
			SSLParameters parameters = socket.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			socket.setSSLParameters(parameters);
		}
		socket.startHandshake();
		return socket;
	}
}
