/*
 * Stand-in for the weather service (GET /Gateway/Weather?from=5&lat=..&lng=.. or ?area=<city>):
 * answers with the nearest city of data/weather.json (or the named one), in the service's reply
 * format; the forecast days start today.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class WeatherService implements HttpHandler {

	private final LocalServer mServer;

	WeatherService(LocalServer server) {
		mServer = server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = LocalServer.params(ex);
			JSONObject data = new JSONObject(mServer.readData("weather.json"));
			JSONObject root = new JSONObject();
			String error = null;
			JSONObject city = null;
			if (p.containsKey("area")) {
				city = byName(data.getJSONArray("cities"), p.get("area").trim());
				error = "未找到该地区";
			} else if (p.containsKey("lat") && p.containsKey("lng")) {
				try {
					city = nearest(data.getJSONArray("cities"), Double.parseDouble(p.get("lat")),
							Double.parseDouble(p.get("lng")));
				} catch (NumberFormatException e) {
					error = "经纬度参数错误";
				}
			} else {
				error = "缺少经纬度参数";
			}
			if (city == null) {
				root.put("showapi_res_code", -1);
				root.put("showapi_res_error", error);
			} else {
				root.put("showapi_res_code", 0);
				root.put("showapi_res_error", "");
				String icons = "http://" + ex.getRequestHeaders().getFirst("Host") + "/icon/";
				root.put("showapi_res_body", body(city, data.getJSONArray("dayFields"), icons));
			}
			LocalServer.sendJson(ex, root.toString());
		} catch (Exception e) {
			LocalServer.send(ex, 500, "text/plain", new byte[0]);
		}
	}

	static JSONObject byName(JSONArray cities, String area) throws Exception {
		for (int i = 0; i < cities.length(); i++) {
			JSONObject c = cities.getJSONObject(i);
			if (!area.isEmpty() && (area.contains(c.getString("c5")) || area.contains(c.getString("c3")))) {
				return c;
			}
		}
		return null;
	}

	static JSONObject nearest(JSONArray cities, double lat, double lng) throws Exception {
		JSONObject best = null;
		double bestD = Double.MAX_VALUE;
		double k = Math.cos(Math.toRadians(lat));
		for (int i = 0; i < cities.length(); i++) {
			JSONObject c = cities.getJSONObject(i);
			double dy = c.getDouble("lat") - lat;
			double dx = (c.getDouble("lng") - lng) * k;
			double d = dx * dx + dy * dy;
			if (d < bestD) {
				bestD = d;
				best = c;
			}
		}
		return best;
	}

	static JSONObject body(JSONObject city, JSONArray fields, String icons) throws Exception {
		JSONObject body = new JSONObject();
		JSONObject now = new JSONObject(city.getJSONObject("now").toString());
		now.put("weather_pic", icons + now.getString("weather_pic") + ".png");
		now.put("temperature_time", new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		body.put("now", now);
		JSONObject info = new JSONObject();
		info.put("c3", city.getString("c3"));
		info.put("c5", city.getString("c5"));
		info.put("c7", city.getString("c7"));
		body.put("cityInfo", info);
		JSONArray days = city.getJSONArray("days");
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		for (int i = 0; i < days.length() && i < 7; i++) {
			JSONArray values = days.getJSONArray(i);
			JSONObject f = new JSONObject();
			for (int j = 0; j < fields.length(); j++) {
				String name = fields.getString(j);
				f.put(name, name.endsWith("_pic") ? icons + values.getString(j) + ".png" : values.getString(j));
			}
			f.put("day", dayFormat.format(cal.getTime()));
			// 1 Monday .. 7 Sunday
			f.put("weekday", (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
			if (i == 0) {
				f.put("index", city.getJSONObject("index"));
			}
			body.put("f" + (i + 1), f);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return body;
	}
}
