/*
 * Fetches oil prices and delivers them to an OilListener. When the task is executed,
 * doInBackground only builds the request URL, queues a Volley JsonObjectRequest and returns null,
 * so the AsyncTask's own onPostExecute call does nothing. The parsed OilInfo reaches the listener
 * only when the Volley success callback calls onPostExecute directly. Network errors, empty or
 * missing price lists, a missing body and JSON parse errors end without any listener call.
 */
package com.lanraria.oil;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import ea.EAApplication;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import volley.volleyutils.VolleyManager;

public class OilTask extends AsyncTask<String, String, OilInfo> {

	OilListener mListener;
    String mCityCode;

	/**
	 * The city code becomes the prov query parameter of the request.
	 */
	public OilTask(OilListener listener,String citycode) {
		this.mListener = listener;
        this.mCityCode = citycode;
	}

    /**
     * With no city code, the request URL carries no prov parameter.
     */
    public OilTask(OilListener listener) {
        this.mListener = listener;
        this.mCityCode = null;
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	// 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户
	@Override
	protected void onPostExecute(OilInfo oilInfo) {
		// doInBackground only queues the request and returns null; the result comes from the
		// Volley callback. Without one, the caller's 10 s retry stays scheduled.
		if (oilInfo != null) {
			mListener.onOilPostExecute(oilInfo);
		}
	}

	// 在 publishProgress 方法被调用后，UI 线程将调用这个方法从而在界面上展示任务的进展情况，例如通过一个进度条进行展示。
	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

	// 在用户取消线程操作时使用
	@Override
	protected void onCancelled(OilInfo oilInfo) {
		super.onCancelled(oilInfo);

	}

	@Override
	protected OilInfo doInBackground(String... params) {

		getOilInfo();


		// The result is delivered later by the Volley callback, not by this return value.
		return null;
	}



    public void getOilInfo(){
        String mGetInfoURL = "";
        try {
            // TextUtils.isEmpty treats both null and "" as having no city.
            if (!TextUtils.isEmpty(mCityCode)) {
                // 去掉编码后的 BOM 字节
                mGetInfoURL =System.getProperty("lanraria.oil.url", "http://oil-gateway.example/Gateway/OilPrice?")+"&prov"+"="+URLEncoder.encode(mCityCode).replaceAll("%EF%BB%BF","");
            }else{
                // The base URL can be overridden through the lanraria.oil.url system property.
                mGetInfoURL =System.getProperty("lanraria.oil.url", "http://oil-gateway.example/Gateway/OilPrice?");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("xubin",mGetInfoURL);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(mGetInfoURL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                OilInfo info = new OilInfo();
                // optInt yields -1 when the key is missing or not numeric, so a reply without a
                // code is handled as a failure.
                int res = response.optInt("showapi_res_code", -1);
                info.code = res;
                try {
                    // The default message applies only when the key is absent. If the key is
                    // present, error is filled even on success.
                    info.error = response.has("showapi_res_error") ? response
                            .getString("showapi_res_error") : "服务异常,请稍后重试";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (res==0){//返回成功
                    JSONObject showapi_res_body = response.optJSONObject("showapi_res_body");
                    if (showapi_res_body != null) {
                        JSONArray list;
                        try {//解析油价具体内容
                            list = showapi_res_body.getJSONArray("list");
                            if (list == null || list.length() == 0) {
                                // An empty list returns without notifying the listener.
                                return;
                            } else {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject json = list.getJSONObject(i);
                                    OilItem item = new OilItem();
                                    // org.json getString coerces numbers to text. A missing key
                                    // leaves the field null, which OilItem later prints as "null".
                                    item.prov = json.has("prov") ? json.getString("prov"): null ;
                                    item.p0 = json.has("p0") ? json.getString("p0"): null ;
                                    item.p90 = json.has("p90") ? json.getString("p90"): null ;
                                    item.p93 = json.has("p93") ? json.getString("p93"): null ;
                                    item.p97 = json.has("p97") ? json.getString("p97"): null ;
                                    info.addOilItem(item);
                                }
                                // This happens only after every row has parsed. One bad row throws
                                // into the catch below and nothing is delivered.
                                onPostExecute(info);
                            }
                        }catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }else {
                // For a non-zero code, the listener receives info with an empty list and the error
                // message.
                onPostExecute(info);
                }
            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){

        };

        // The request is queued on the queue that VolleyManager provides for the application
        // object, and getOilInfo returns at once.
        VolleyManager.getInstance(EAApplication.self)
                .addToRequestQueue(jsonObjectRequest);
    }
}
