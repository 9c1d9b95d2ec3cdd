/*
 * Stand-in for the shop's servers (www.store.example, www.appserver.example, www.shop.example,
 * app.example), which can't be had here: a small working replacement on the JDK's HttpServer at
 * 127.0.0.1:80 and HttpsServer at 127.0.0.1:443, answering from its own data in stubs/data and files
 * in stubs/www. stubs/hosts points the code's host names at it; its certificate, stubs/tls/shop.p12
 * (password shopstub), names them, and the tests' JVM trusts it. `mvn test` starts it through
 * ShopServer$Listener; by hand:
 * mvn -q test-compile exec:java -Dexec.mainClass=com.telroria.stub.ShopServer -Dexec.classpathScope=test
 * See README.md, "Stand-ins".
 */
package com.telroria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ShopServer {
	private static final File STUBS = new File(System.getProperty("user.dir"), "stubs");
	private static final AtomicInteger orders = new AtomicInteger();
	private static final char[] PASSWORD = "shopstub".toCharArray();
	private static HttpServer server;
	private static HttpsServer secure;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("shop stand-in listening on 127.0.0.1:80 and :443");
	}

	public static synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ShopServer::handle);
		server.start();
		secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secure.createContext("/", ShopServer::handle);
		secure.start();
	}

	private static SSLContext tls() throws IOException {
		try (InputStream in = new FileInputStream(new File(STUBS, "tls/shop.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, PASSWORD);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** surefire's run listener: the server is up for the whole test run */
	public static class Listener extends RunListener {
		@Override
		public void testRunStarted(Description description) throws Exception {
			try {
				start();
			} catch (BindException e) {
				System.err.println("port 80 or 443 is taken: using the shop stand-in that is already running");
			}
		}

		@Override
		public void testRunFinished(Result result) {
			if (server != null) {
				server.stop(0);
			}
			if (secure != null) {
				secure.stop(0);
			}
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String action = params.getOrDefault("s", "").replaceFirst("^/", "");
		String answer;
		switch (action) {
		case "Home/App/company":
			answer = companies(params.getOrDefault("address", ""));
			break;
		case "Home/App/VersionAndroid":
			answer = newestVersion();
			break;
		case "Home/App/buyBalance":
			answer = order(params.getOrDefault("uid", ""), params.getOrDefault("price", ""));
			break;
		case "Home/App/payBalance":
		case "Home/App/tobepay":
			answer = charge(params);
			break;
		case "":
			sendFile(exchange);
			return;
		default:
			answer = null;
		}
		send(exchange, answer == null ? 404 : 200, "application/json; charset=UTF-8",
				answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
	}

	/** the companies whose areas stand in the address, or the text null */
	private static String companies(String address) throws IOException {
		List<String> found = new ArrayList<String>();
		for (String[] row : rows("companies.tsv")) { // id, cname, areas, lng, lat
			for (String area : row[2].split(",")) {
				if (address.contains(area)) {
					found.add("{\"id\":" + quote(row[0]) + ",\"cname\":" + quote(row[1]) + ",\"lng\":"
							+ quote(row[3]) + ",\"lat\":" + quote(row[4]) + "}");
					break;
				}
			}
		}
		return found.isEmpty() ? "null" : "[" + String.join(",", found) + "]";
	}

	private static String newestVersion() throws IOException {
		String[] newest = null;
		for (String[] row : rows("versions.tsv")) { // version, path
			if (newest == null || compareVersions(row[0], newest[0]) > 0) {
				newest = row;
			}
		}
		return "{\"version\":" + quote(newest[0]) + ",\"path\":" + quote(newest[1]) + "}";
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** a new order of the user; id 0 when no user is given */
	private static String order(String uid, String price) {
		int id = uid.isEmpty() ? 0 : orders.incrementAndGet();
		return "{\"id\":\"" + id + "\",\"order_num\":" + quote(id == 0 ? "" : "B" + uid + "-" + id)
				+ ",\"order_price\":" + quote(price) + "}";
	}

	/** an unpaid charge for the order through the channel */
	private static String charge(Map<String, String> p) {
		return "{\"id\":\"ch_" + orders.incrementAndGet() + "\",\"object\":\"charge\",\"paid\":false,\"order_no\":"
				+ quote(p.get("orderid")) + ",\"amount\":" + quote(p.get("amount")) + ",\"channel\":"
				+ quote(p.get("channel")) + ",\"subject\":" + quote(p.get("subject")) + ",\"body\":"
				+ quote(p.get("body")) + "}";
	}

	private static void sendFile(HttpExchange exchange) throws IOException {
		File file = new File(new File(STUBS, "www"), exchange.getRequestURI().getPath());
		if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(STUBS, "www").getCanonicalPath())) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String type = file.getName().endsWith(".png") ? "image/png" : "text/html; charset=UTF-8";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(new File(STUBS, "data"), name).toPath())) {
			if (!line.isEmpty()) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	private static Map<String, String> parse(String text) {
		Map<String, String> params = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
