/*
 * Sends form POSTs for the upgrade check and user binding over the application's shared OkHttp
 * client. Each method builds a request for the full URL it is given, copies every header from
 * OKHttpTools.getMapHeaders onto it, attaches the form body as a POST and enqueues it. The method
 * returns at once and the result reaches the caller's Callback later. The static host and path
 * strings sit alongside; neither method reads them.
 */
package com.lanraria.http;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import ea.EAApplication;

import java.util.HashMap;
import java.util.Map;

import volley.volleyutils.OKHttpTools;

public class HttpRequest {

    //app secretKey
    public static String secretKey = "YOUR_SECRET_KEY";
    // The setting lanraria.http.host points the service elsewhere (e.g. a local server).
    public static String host = System.getProperty("lanraria.http.host", "http://server.example/app");
    /**
     * 检测更新
     */
    public static String address_getUpgradeConfig = "/upgrade/getUpgradeConfig";
    /**
     * 绑定用户
     */
    public static String addess_userBind = "/user/bind";


    /**
     * 请求更新检查
     *
     * @param formBody
     * @param callback
     */
    public static void httpUpgradeCheck(String url, RequestBody formBody, Callback callback) {

        //请求的封装
        OkHttpClient client = EAApplication.self.getOkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Headers are looked up on every call rather than kept here, so each request gets whatever
        // the map holds at that moment.
        HashMap<String, String> headers = OKHttpTools.getMapHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        builder.post(formBody);
        Call call = client.newCall(builder.build());
        // enqueue hands the call to the client's dispatcher; onResponse or onFailure later runs on
        // a background thread, not on the caller's thread.
        call.enqueue(callback);
    }

    /**
     * 用户绑定
     *
     * @param formBody
     * @param callback
     */
    public static void httpUserBind(String url, RequestBody formBody, Callback callback) {
        //请求的封装
        OkHttpClient client = EAApplication.self.getOkHttpClient();
        // Same steps as httpUpgradeCheck; only the URL and body passed in differ.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        HashMap<String, String> headers = OKHttpTools.getMapHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        builder.post(formBody);
        Call call = client.newCall(builder.build());
        call.enqueue(callback);
    }
}
