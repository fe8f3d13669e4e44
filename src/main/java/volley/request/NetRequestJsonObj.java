/*
 * Volley request that decodes the response body into a JSONObject and passes it to the listener
 * given at construction. Volley runs parseNetworkResponse first and then calls deliverResponse
 * with the parsed object.
 */
package volley.request;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class NetRequestJsonObj extends NetRequest<JSONObject>{
	private final Response.Listener<JSONObject> mListener;
	
	public NetRequestJsonObj(int method,String url,Response.Listener<JSONObject> listener,Response.ErrorListener errlistener){
		super(method, url, errlistener);
		mListener = listener;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response rs = null;
        try {
        	// Decodes the raw bytes with the charset named in the response headers.
        	String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        	// The cache entry is taken from the response's cache headers, so Volley can serve
        	// later calls from its cache.
        	rs = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
        	rs = Response.error(new ParseError(e));
        } catch (JSONException je) {
        	rs = Response.error(new ParseError(je));
        }
        return rs;
	}

}
