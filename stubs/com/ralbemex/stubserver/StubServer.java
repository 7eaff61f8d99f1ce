/*
 * Replacement of the app's server (the backend behind AppConfig.getDomain()), which can't be had.
 * A small HTTP server on 127.0.0.1 that answers the app's calls in the formats its parsers read,
 * from the plain data files in data/ beside this class. Each call is looked up by its URL path in
 * a table of path -> Route; a group of calls registers its routes in that table (see StartCalls, UserCalls).
 */
package com.ralbemex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	/** Where the data files are, relative to the project root (the working directory of the build). */
	public static final String DATA_DIR = "stubs/com/ralbemex/stubserver/data";

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Data data;
	private HttpServer server;
	private ExecutorService executor;
	private String baseUrl;
	private AmapHosts amapHosts;

	public StubServer() {
		this(new File(DATA_DIR));
	}

	public StubServer(File dataDir) {
		data = new Data(dataDir);
		StartCalls.register(this, data);
		UserCalls.register(this, data);
		ApplyCalls.register(this, data);
		MeCalls.register(this, data);
		OfferCalls.register(this, data);
		CardCalls.register(this, data);
		HomeCalls.register(this, data);
		AmapCalls.register(this, data);
	}

	/**
	 * Adds a call. A path ending in "/" answers every path below it that has no route of its own.
	 */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The call added for exactly this path, or null. */
	public Route route(String path) {
		return routes.get(path);
	}

	/**
	 * Starts listening on a free port of 127.0.0.1 and returns the base URL, e.g.
	 * "http://127.0.0.1:40123", which is what the app takes as its domain.
	 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		amapHosts = new AmapHosts(server.getAddress().getPort());
		return baseUrl;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			amapHosts.stop();
			server = null;
		}
	}

	/**
	 * Makes this JVM send AMap's hosts (whose answers AmapCalls gives) to this server, through a
	 * proxy setting that leaves every other host as it was; see AmapHosts. Call after start.
	 */
	public void pointAmapHostsHere() throws IOException {
		amapHosts.pointJvmHere();
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/** The server's data, with what the calls have saved (e.g. the text messages sent, sms.json). */
	public Data data() {
		return data;
	}

	private Route find(String path) {
		Route route = routes.get(path);
		String prefix = path;
		while (route == null && prefix.lastIndexOf('/') > 0) {
			prefix = prefix.substring(0, prefix.lastIndexOf('/'));
			route = routes.get(prefix + "/");
		}
		return route;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			Req req = new Req(exchange);
			Route route = find(req.path);
			if (route == null) {
				answer = Answer.text(404, "no such call: " + req.path);
			} else {
				answer = route.answer(req);
			}
			if (answer.text != null) {
				answer = answer.withBase(req.base);
			}
		} catch (Exception e) {
			answer = Answer.text(500, e.toString());
		}
		byte[] body = answer.bytes();
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		exchange.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
