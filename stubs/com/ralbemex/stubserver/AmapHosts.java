/*
 * Part of the replacement of the app's server (see StubServer): brings the requests that the served
 * AMap search jar sends to its own fixed hosts (restapi.amap.com, yuntuapi.amap.com) to this server.
 * The jar takes its proxy from ProxySelector.getDefault() and, on Android 9 and later, asks over
 * HTTPS: this is an HTTP proxy on 127.0.0.1 that answers CONNECT for those hosts itself, speaks TLS
 * with a certificate for *.amap.com made here with the JDK's keytool (which the JVM is told to
 * trust), and hands each request inside on to this server's plain HTTP port. AmapCalls answers them.
 */
package com.ralbemex.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

class AmapHosts {

	private static final String PASSWORD = "stubserver";
	/** The JVM's own proxy choice, for every host that is not AMap's. */
	private static final ProxySelector PLAIN = ProxySelector.getDefault();
	private static File keyStore;

	private final int httpPort;
	private final ServerSocket proxy;
	private final SSLContext tls;

	AmapHosts(int httpPort) throws IOException {
		this.httpPort = httpPort;
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keyStore())) {
				store.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, PASSWORD.toCharArray());
			tls = SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), null, null);
		} catch (Exception e) {
			throw new IOException(e);
		}
		proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptAll, "stubserver-amap");
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * The key and certificate for *.amap.com, made once per JVM with the JDK's keytool; the same
	 * file is the trust store of the JVM.
	 */
	static synchronized File keyStore() throws IOException {
		if (keyStore == null) {
			File file = new File(Files.createTempDirectory("amaphosts").toFile(), "amap.p12");
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "amap", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=amap.com",
					"-ext", "SAN=dns:amap.com,dns:*.amap.com", "-storetype", "PKCS12",
					"-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
					.redirectErrorStream(true).start();
			try {
				if (p.waitFor() != 0 || !file.isFile()) {
					throw new IOException("keytool failed: " + new String(Req.readAll(p.getInputStream()), StandardCharsets.UTF_8));
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			file.deleteOnExit();
			file.getParentFile().deleteOnExit();
			keyStore = file;
		}
		return keyStore;
	}

	/**
	 * Sends AMap's hosts through this proxy (every other host as before) and has the JVM trust the
	 * certificate made for them.
	 */
	void pointJvmHere() throws IOException {
		System.setProperty("javax.net.ssl.trustStore", keyStore().getPath());
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
		final Proxy here = new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress());
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				String host = uri.getHost();
				if (host != null && (host.equals("amap.com") || host.endsWith(".amap.com"))) {
					return Collections.singletonList(here);
				}
				return PLAIN != null ? PLAIN.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
	}

	void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private void acceptAll() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				Thread t = new Thread(() -> serve(client), "stubserver-amap");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/**
	 * One connection: a CONNECT is answered here and its TLS ended here; a plain proxied request
	 * goes on as it came. Either way the HTTP inside reaches the server's own port.
	 */
	private void serve(Socket client) {
		try (Socket inner = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
			byte[] head = readHead(client.getInputStream());
			Socket outer = client;
			if (new String(head, StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				client.getOutputStream().flush();
				SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client,
						((InetSocketAddress) client.getRemoteSocketAddress()).getHostString(), client.getPort(), true);
				secure.setUseClientMode(false);
				outer = secure;
			} else {
				inner.getOutputStream().write(head);
			}
			final Socket from = outer;
			Thread up = new Thread(() -> pipe(from, inner), "stubserver-amap");
			up.setDaemon(true);
			up.start();
			pipe(inner, outer);
			outer.close();
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// one side closed
		}
	}

	/** The request line and headers, up to and with the blank line, read byte by byte. */
	private static byte[] readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		int matched = 0;
		while (matched < 4 && (b = in.read()) != -1) {
			head.write(b);
			matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
		}
		return head.toByteArray();
	}
}
