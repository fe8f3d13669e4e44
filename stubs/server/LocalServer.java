/*
 * Stand-in for the program's three outside HTTP services (weather, fuel price, upgrade/bind),
 * which cannot be had: one small HTTP server on this machine that answers from the data files in
 * stubs/server/data. Tests and the start command run it in-process and point the program at it.
 */
package server;

import com.lanraria.http.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class LocalServer {

	final File dataDir;
	private HttpServer mServer;

	/** dataDir: the folder of weather.json, oil.json, upgrade.json and the files served. */
	public LocalServer(File dataDir) {
		this.dataDir = dataDir;
	}

	public LocalServer() {
		this(new File("stubs/server/data"));
	}

	/** Starts on a free port of 127.0.0.1 and returns the base address, e.g. http://127.0.0.1:4711 */
	public String start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/Gateway/Weather", new WeatherService(this));
		mServer.createContext("/Gateway/OilPrice", new OilService(this));
		UpgradeService upgrade = new UpgradeService(this);
		mServer.createContext("/app/upgrade/getUpgradeConfig", upgrade);
		mServer.createContext("/app/user/bind", upgrade);
		mServer.createContext("/files/", upgrade);
		mServer.start();
		return getBase();
	}

	public String getBase() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	/** Points the program's service settings at this server. */
	public void pointAppAt() {
		System.setProperty("lanraria.weather.url", getBase() + "/Gateway/Weather?");
		System.setProperty("lanraria.oil.url", getBase() + "/Gateway/OilPrice?");
		System.setProperty("lanraria.http.host", getBase() + "/app");
		HttpRequest.host = getBase() + "/app";
	}

	public void stop() {
		if (mServer != null) {
			mServer.stop(0);
		}
	}

	String readData(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** The query string and, for a form post, the body's fields. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), map);
		if ("POST".equals(ex.getRequestMethod())) {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			parse(new String(out.toByteArray(), StandardCharsets.UTF_8), map);
		}
		return map;
	}

	private static void parse(String query, Map<String, String> map) throws UnsupportedEncodingException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
						URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static void sendJson(HttpExchange ex, String json) throws IOException {
		send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}
}
