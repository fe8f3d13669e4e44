/*
 * Stand-in for the upgrade and bind service (POST {host}/upgrade/getUpgradeConfig with form
 * version, type, sign; POST {host}/user/bind) and for its file downloads (GET /files/<name>,
 * with Range): the newest version of each type is in data/upgrade.json. The sign is not checked.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UpgradeService implements HttpHandler {

	private final LocalServer mServer;
	/** imsi -> the last bind form of that imsi */
	final Map<String, Map<String, String>> mBinds = new HashMap<String, Map<String, String>>();

	UpgradeService(LocalServer server) {
		mServer = server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				sendFile(ex, new File(mServer.dataDir, path.substring("/files/".length())));
			} else if (path.endsWith("/user/bind")) {
				Map<String, String> p = LocalServer.params(ex);
				String imsi = p.get("imsi");
				if (imsi == null || imsi.isEmpty()) {
					LocalServer.sendJson(ex, reply("B1", "缺少imsi参数", false));
				} else {
					mBinds.put(imsi, p);
					LocalServer.sendJson(ex, reply("B0", "绑定成功", true));
				}
			} else {
				LocalServer.sendJson(ex, check(LocalServer.params(ex), "http://"
						+ ex.getRequestHeaders().getFirst("Host") + "/files/"));
			}
		} catch (Exception e) {
			LocalServer.send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private String check(Map<String, String> p, String files) throws Exception {
		JSONObject types = new JSONObject(mServer.readData("upgrade.json"));
		String type = p.get("type");
		String version = p.get("version");
		if (type == null || version == null || !types.has(type)) {
			return reply("UG2", "参数错误", false);
		}
		JSONObject latest = types.getJSONObject(type);
		if (compare(version, latest.getString("apkVersion")) >= 0) {
			return reply("UG1", "当前已是最新版本", true);
		}
		File file = new File(mServer.dataDir, latest.getString("file"));
		JSONObject info = new JSONObject();
		info.put("apkUrl", files + file.getName());
		info.put("mustUpgrade", latest.getInt("mustUpgrade"));
		info.put("apkName", latest.getString("apkName"));
		info.put("apkVersion", latest.getString("apkVersion"));
		info.put("apkSize", file.length());
		JSONObject root = new JSONObject();
		root.put("code", "UG0");
		root.put("info", info);
		return root.toString();
	}

	/** Compares versions such as "1.0.2" or "v1.1" part by part; a missing part counts as 0. */
	static int compare(String a, String b) {
		String[] x = a.replaceFirst("^[vV]", "").split("\\.");
		String[] y = b.replaceFirst("^[vV]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String reply(String code, String info, boolean success) throws Exception {
		JSONObject root = new JSONObject();
		root.put("code", code);
		root.put("info", info);
		root.put("success", success);
		return root.toString();
	}

	/** Sends the file, or the part a "Range: bytes=from-to" header asks for. */
	private static void sendFile(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			LocalServer.send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] all = Files.readAllBytes(file.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] fromTo = range.substring(6).split("-", -1);
			// A suffix range such as "bytes=-500" starts here at byte 0 and sends bytes 0 through
			// 500, whereas the HTTP range rules read it as the last 500 bytes of the file.
			int from = fromTo[0].isEmpty() ? 0 : Integer.parseInt(fromTo[0].trim());
			int to = fromTo.length < 2 || fromTo[1].isEmpty() ? all.length - 1
					: Math.min(Integer.parseInt(fromTo[1].trim()), all.length - 1);
			if (from > to) {
				LocalServer.send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
			LocalServer.send(ex, 206, "application/octet-stream", Arrays.copyOfRange(all, from, to + 1));
		} else {
			LocalServer.send(ex, 200, "application/octet-stream", all);
		}
	}
}
