/*
 * Stand-in for the fuel-price service (GET /Gateway/OilPrice?[&prov=<province>]): answers with
 * the provinces of data/oil.json (all of them, or the one asked for), in the service's reply
 * format.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public class OilService implements HttpHandler {

	private final LocalServer mServer;

	OilService(LocalServer server) {
		mServer = server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = LocalServer.params(ex);
			JSONArray all = new JSONObject(mServer.readData("oil.json")).getJSONArray("list");
			String prov = p.get("prov");
			JSONArray list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject item = all.getJSONObject(i);
				if (prov == null || prov.contains(item.getString("prov"))) {
					list.put(item);
				}
			}
			JSONObject root = new JSONObject();
			if (list.length() == 0) {
				root.put("showapi_res_code", -1);
				root.put("showapi_res_error", "未找到该省份的油价");
			} else {
				root.put("showapi_res_code", 0);
				root.put("showapi_res_error", "");
				JSONObject body = new JSONObject();
				body.put("ret_code", 0);
				body.put("list", list);
				root.put("showapi_res_body", body);
			}
			LocalServer.sendJson(ex, root.toString());
		} catch (Exception e) {
			LocalServer.send(ex, 500, "text/plain", new byte[0]);
		}
	}
}
