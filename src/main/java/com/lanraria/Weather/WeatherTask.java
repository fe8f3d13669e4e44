/*
 * Fetches weather for a city name or a map coordinate on a background thread and hands the parsed
 * result to a listener on the UI thread. The constructor stores the listener, city and coordinate;
 * doInBackground ignores its arguments and calls getWeatherInfo, which builds the query URL,
 * fetches the body through requestWeatherString and parses it with ParseJson. ParseJson fills a
 * WeatherInfo with current conditions, city details and up to seven daily forecasts, each built by
 * getWeatherItem. Failures along the way produce null, which onPostExecute forwards to the
 * listener like any other result.
 */
package com.lanraria.Weather;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WeatherTask extends AsyncTask<String,LatLng,WeatherInfo> { 

	/**
	 * Receives the result on the UI thread; it is dereferenced without a null check, so it must be
	 * set.
	 */
	WeatherListener mListener;
	
	/**
	 * A non-empty city takes precedence over the coordinate when the URL is built.
	 */
	String mCityCode = null;
	LatLng mLatLng	 = null;
	
	public WeatherTask(WeatherListener listener,
			String city, LatLng lanlatlng) {
		this.mListener = listener;
		this.mCityCode = city;
		this.mLatLng   = lanlatlng;
	}

	@Override
	protected void onProgressUpdate(LatLng... values) {
	}

	@Override
	protected void onPostExecute(WeatherInfo result) {
		// Runs on the UI thread with doInBackground's return value, which may be null.
		this.mListener.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected WeatherInfo doInBackground(String... args) {
		// The execute arguments are unused; the query comes entirely from the constructor's
		// fields.
		WeatherInfo weaher = getWeatherInfo();
		return weaher;
	}
    
    /**
     * Malformed JSON or a value of the wrong type throws out of here, and getWeatherInfo catches
     * it and returns null.
     */
    public WeatherInfo ParseJson(String jsonStr) throws Exception {
    	Log.d("xubin", jsonStr);
    	
    	JSONObject root, jsondata, json;
    	WeatherInfo info = new WeatherInfo();
    	
    	root = new JSONObject(jsonStr);
    	// A missing result code counts as 0, the success case, while msg falls back to a fixed
    	// service-error text whenever the error field is absent.
    	int code = root.has("showapi_res_code") ? root.getInt("showapi_res_code") : 0 ;
    	info.msg = root.has("showapi_res_error") ? root.getString("showapi_res_error") : "服务异常,请稍后重试";
    	info.code = code;
    	
    	// For a nonzero code the returned info carries only code and msg, with no weather fields
    	// filled in.
    	if( code == 0 ) {
	    	jsondata = root.has("showapi_res_body") ? root.getJSONObject("showapi_res_body") : null;
	    	// A missing body or "now" object yields null rather than a partly filled result.
	    	if( jsondata == null ) { info = null; return null; }
	    	
	    	json = jsondata.has("now") ? jsondata.getJSONObject("now") : null;
	    	if( json == null ) { info = null; return null; }
	    	
	    	info.now_api 			= json.has("aqi") ? json.getString("aqi") : "";
	    	info.now_sd  			= json.has("sd")  ? json.getString("sd")  : "";
	    	info.now_temperature	= json.has("temperature") ? json.getString("temperature") : "";
	    	info.now_temperature_time = json.has("temperature_time") ? json.getString("temperature_time") : "";
	    	info.now_weather 		  = json.has("weather") ? json.getString("weather") : "";
	    	
	    	String dat_pic = json.has("weather_pic") ? json.getString("weather_pic") : "";
	    	if( dat_pic != null ) {
	    		String[] res = dat_pic.split("/");
	    		dat_pic = res[res.length-1].split("\\.")[0];
		    	info.now_weather_pic = dat_pic;
	    	}
	    	
	    	info.now_wind_direction = json.has("wind_direction") ? json.getString("wind_direction") : "";
	    	info.now_wind_power		= json.has("wind_power") ? json.getString("wind_power") : "";
	    	
	    	// City details are optional; when absent, the city fields are left unset.
	    	json = jsondata.has("cityInfo") ? jsondata.getJSONObject("cityInfo") : null;
	    	if( json != null ) {
	    		info.cityinfo_county   = json.has("c3") ? json.getString("c3") : "";
	    		info.cityinfo_city	   = json.has("c5") ? json.getString("c5") : "";
	    		info.cityinfo_Province = json.has("c7") ? json.getString("c7") : "";
	    	}
	    	
	    	// Forecast days f1 to f7 are each optional; a missing day becomes a null item.
	    	JSONObject f1 = jsondata.has("f1") ? jsondata.getJSONObject("f1") : null;
	    	JSONObject f2 = jsondata.has("f2") ? jsondata.getJSONObject("f2") : null;
	    	JSONObject f3 = jsondata.has("f3") ? jsondata.getJSONObject("f3") : null;
	    	JSONObject f4 = jsondata.has("f4") ? jsondata.getJSONObject("f4") : null;
	    	JSONObject f5 = jsondata.has("f5") ? jsondata.getJSONObject("f5") : null;
	    	JSONObject f6 = jsondata.has("f6") ? jsondata.getJSONObject("f6") : null;
	    	JSONObject f7 = jsondata.has("f7") ? jsondata.getJSONObject("f7") : null;
	    	
	    	info.mF1Item = getWeatherItem(f1);
	    	info.mF2Item = getWeatherItem(f2);
	    	info.mF3Item = getWeatherItem(f3);
	    	info.mF4Item = getWeatherItem(f4);
	    	info.mF5Item = getWeatherItem(f5);
	    	info.mF6Item = getWeatherItem(f6);
	    	info.mF7Item = getWeatherItem(f7);
    	}
    	return info;
    }
    
    /**
     * Null input returns null, and any exception while reading returns null after printing the
     * stack trace, so one bad field discards the whole day.
     */
    public WeatherItem getWeatherItem(JSONObject f1) {
    	if (f1 == null) return null;
    	WeatherItem item = null;
    	
    	try {
	    	item = new WeatherItem();
	    	
	    	item.day = f1.has("day") ? f1.getString("day") : "";
	    	item.day_air_temperature = f1.has("day_air_temperature") ? f1.getString("day_air_temperature") : "";
	    	item.day_weather = f1.has("day_weather") ? f1.getString("day_weather") : "";
	    	item.day_wind_direction = f1.has("day_wind_direction") ? f1.getString("day_wind_direction") : "";
	    	item.day_wind_power	   = f1.has("day_wind_power") ? f1.getString("day_wind_power") : "";
	    	item.night_air_temperature = f1.has("night_air_temperature") ? f1.getString("night_air_temperature") : "";
	    	item.night_weather = f1.has("night_weather") ? f1.getString("night_weather") : "";
	    	item.night_wind_direction = f1.has("night_wind_direction") ? f1.getString("night_wind_direction") : "";
	    	item.night_wind_power = f1.has("night_wind_power") ? f1.getString("night_wind_power") : "";
	    	item.weekday = f1.has("weekday") ? f1.getString("weekday") : "";
	    	
	    	String dat_pic = "";
	    	dat_pic = f1.has("day_weather_pic") ? f1.getString("day_weather_pic") : "";
	    	// Same extension-stripping as the current weather picture, applied to the day and then
	    	// the night picture.
	    	if( dat_pic != null ) {
	    		String[] res = dat_pic.split("/");
	    		dat_pic = res[res.length-1].split("\\.")[0];
		    	item.day_weather_pic = dat_pic;
	    	}
	    	
	    	dat_pic = f1.has("night_weather_pic") ? f1.getString("night_weather_pic") : "";
	    	if( dat_pic != null ) {
	    		String[] res = dat_pic.split("/");
	    		dat_pic = res[res.length-1].split("\\.")[0];
		    	item.night_weather_pic = dat_pic;
	    	}
	    	
	    	JSONObject indexMap = f1.has("index") ? f1.getJSONObject("index") : null;
	    	// without index data the item keeps only the basic fields
	    	if( indexMap == null ) return item;
	    	
	    	JSONObject json;
	    	String desc, title;
	    	
	    	json = indexMap.has("beauty") ? indexMap.getJSONObject("beauty") : null;
	    	if( json != null ) {
	    		desc = json.has("desc") ? json.getString("desc") : "";
	    		title = json.has("title") ? json.getString("title") : "";
	    		
		    	// The Text field joins a fixed label, the title and the description with a comma,
		    	// while Title and Message keep the two parts separately.
		    	item.beautyText = "化妆指数："+title+","+desc;
		    	item.beautyTitle  = title;
		    	item.beautyMessage = desc;
	    	}
	    	
	    	json = indexMap.has("clothes") ? indexMap.getJSONObject("clothes") : null;
	    	if( json != null ) {
	    		desc = json.has("desc") ? json.getString("desc") : "";
	    		title = json.has("title") ? json.getString("title") : "";
	    		
		    	item.clothesText = "穿衣指数："+title+","+desc;
		    	item.clothesTitle = title;
		    	item.clothesMessage = desc;
	    	}
	    	
	    	json = indexMap.has("cold") ? indexMap.getJSONObject("cold") : null;
	    	if( json != null ) {
	    		desc = json.has("desc") ? json.getString("desc") : "";
	    		title = json.has("title") ? json.getString("title") : "";
	    		
		    	item.coldText = "感冒指数："+title+","+desc;
		    	item.coldTitle = title;
		    	item.coldMessage = desc;
	    	}
	    	
	    	json = indexMap.has("comfort") ? indexMap.getJSONObject("comfort") : null;
	    	if( json != null ) {
	    		desc = json.has("desc") ? json.getString("desc") : "";
	    		title = json.has("title") ? json.getString("title") : "";
	    		
		    	item.comfortText = "舒适指数："+title+","+desc;
		    	item.comfortTitle = title;
		    	item.comfortMessage = desc;
	    	}
	    	
	    	// Only the description is kept for this index; it has no title or label text.
	    	json = indexMap.has("glass") ? indexMap.getJSONObject("glass") : null;
	    	if( json != null ) {
	    		desc = json.has("desc") ? json.getString("desc") : "";
	    		
		    	item.lassText = desc;
	    	}
	    	
	    	json = indexMap.has("sports") ? indexMap.getJSONObject("sports") : null;
	    	if( json != null ) {
	    		desc = json.has("desc") ? json.getString("desc") : "";
	    		title = json.has("title") ? json.getString("title") : "";
	    		
		    	item.sportsText = "运动指数："+title+","+desc;
		    	item.sportsTitle = title;
		    	item.sportsMessage = desc;
	    	}
	    	
	    	json = indexMap.has("travel") ? indexMap.getJSONObject("travel") : null;
	    	if( json != null ) {
	    		desc = json.has("desc") ? json.getString("desc") : "";
	    		title = json.has("title") ? json.getString("title") : "";
	    		
		    	item.travelText = "旅游指数："+title+","+desc;
		    	item.travelTitle = title;
		    	item.travelMessage = desc;
	    	}
	    	
	    	json = indexMap.has("uv") ? indexMap.getJSONObject("uv") : null;
	    	if( json != null ) {
	    		desc = json.has("desc") ? json.getString("desc") : "";
	    		title = json.has("title") ? json.getString("title") : "";
	    		
		    	// Unlike the other indexes, extra fixed wording sits between the title and the
		    	// description.
		    	item.uvText = "紫外线指数："+title+",请注意"+desc;
		    	item.uvTitle = title;
		    	item.uvMessage = desc;
	    	}
	    	
	    	json = indexMap.has("wash_car") ? indexMap.getJSONObject("wash_car") : null;
	    	if( json != null ) {
	    		desc = json.has("desc") ? json.getString("desc") : "";
	    		title = json.has("title") ? json.getString("title") : "";
	    		
		    	// Title and description are joined here with no separator.
		    	item.wash_carText = "洗车指数："+title+desc;
		    	item.wash_carTitle = title;
		    	item.wash_carMessage = desc;
	    	}
    	} catch(Exception ex) { 
    		ex.printStackTrace();
    		item = null; 
    	}

    	return item;
    }
    
	/**
	 * Returns null when neither a city nor a coordinate is set, when the request fails or returns
	 * a non-200 status, or when parsing throws.
	 */
	public WeatherInfo getWeatherInfo() {
		// The setting lanraria.weather.url points the service elsewhere (e.g. a local server).
		final String url_prefix = System.getProperty("lanraria.weather.url", "http://weather-gateway.example/Gateway/Weather?");
		
		String url = "";
		String region = null;
		
		try {
			// A null or empty city falls back to the coordinate query.
			if( TextUtils.isEmpty(mCityCode) ) {
				url = url_prefix;

				if(mLatLng == null) return null;
				else {
					// The default prefix ends in "?", so parameters append directly, e.g. lat 39.9
					// and lng 116.4 give prefix + "from=5&lat=39.9&lng=116.4".
					url += "from=5&lat="+mLatLng.latitude+"&lng="+mLatLng.longitude;
				}
			}
			else {
				// The one-argument encode uses the platform default charset to percent-encode the
				// city name.
				region = URLEncoder.encode(mCityCode);
				// strip encoded byte order marks
				region = region.replaceAll("%EF%BB%BF", "");
				url = url_prefix + "area=" + region;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// The region variable is reused to hold the response body.
		region = requestWeatherString(url);
        if( region != null ) {
        	try	{
        		return ParseJson(region);
        	} catch(Exception ex) { ex.printStackTrace(); }
        }
        
        return null;
	}
    
	/**
	 * Allows 1 second to connect and 10 seconds between reads, and returns the body only for
	 * status 200, giving null for any other status or a protocol or I/O error.
	 */
	private static String requestWeatherString(String url) {
		String result = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter ("http.connection.timeout",
				1000);
		httpclient.getParams().setParameter ("http.socket.timeout",10000);
		
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse response = httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == 200) {
				response.getEntity();
				// The body is decoded explicitly as UTF-8 regardless of the response headers.
				result = EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (ClientProtocolException e1) {} catch (IOException e1) {
		} finally {
			// Each call creates its own client, and it is shut down here on every path.
			httpclient.getConnectionManager().shutdown();
		}
		
		return result;
	}
}
