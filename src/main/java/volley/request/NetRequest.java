/*
 * Abstract base for this app's Volley requests: every subclass sends the headers from
 * OKHttpTools.getMapHeaders and supplies its own response parsing and delivery.
 */
package volley.request;

import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import volley.volleyutils.OKHttpTools;

public abstract class NetRequest<T> extends Request<T> {
	
	public NetRequest(int method, String url, Response.ErrorListener errlistener) {
		super(method, url, errlistener);
	}

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The map is built anew on each call, so header fields changed in OKHttpTools apply to the
        // next request sent.
        return OKHttpTools.getMapHeaders();
    }

    @Override
    public Priority getPriority() {
    	return super.getPriority();
    }

	@Override
	abstract protected void deliverResponse(T response);

	@Override
	abstract protected Response<T> parseNetworkResponse(NetworkResponse response);

}
