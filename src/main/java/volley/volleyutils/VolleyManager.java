package volley.volleyutils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole application.
 */
public class VolleyManager {

	private static VolleyManager mInstance;
	private RequestQueue mRequestQueue;

	private VolleyManager(Context context) {
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized VolleyManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new VolleyManager(context);
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		mRequestQueue.add(req);
	}
}
