/*
 * Checks a server for newer speech-instruction data and downloads it to a local file. checkVersion
 * starts a thread that posts a signed form containing the current speech-control version. The
 * OkHttp callback parses the JSON reply, stores an UpgradeBean when the code is UG0, and sends a
 * Message carrying code, info and success to the handler. The handler starts downloadFile only for
 * UG0 with a stored UpgradeBean. The download writes the body as UTF-8 text to speechhelp.xml in
 * the base data dir. The singleton, the upgrade field and the handler are shared across these
 * callbacks and threads.
 */
package com.lanraria.upgrading;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.lanraria.http.DESTools;
import com.lanraria.http.HttpRequest;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import ea.EAApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

import utils.UtilsFile;

public class InstructUpgradeManager {
    private UpgradeBean upgrade;
    private Context mContext;
    private String mVersionName;
    private static InstructUpgradeManager management;

    private InstructUpgradeManager(Context context) {
        this.mContext = context;
    }

    /**
     * Lazy singleton: the context passed on the first call is kept, and contexts passed on later
     * calls are ignored.
     */
    public static InstructUpgradeManager getSelf(Context context) {
        if (management == null) {
            management = new InstructUpgradeManager(context);
        }
        return management;
    }

    public void checkVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a speech control nothing is sent, and no message ever reaches the
                // handler.
                if (EAApplication.self.mSpeechControl != null){
                    // The version is prefixed with "v" and used both as a form field and inside
                    // the signature.
                    mVersionName = "v" + EAApplication.self.mSpeechControl.version;
                    Log.e("hm", "---" + mVersionName);
                    String url = HttpRequest.host + HttpRequest.address_getUpgradeConfig;
                    // The sign field is the DES encryption of the secret key followed by the
                    // version name.
                    String jiam = DESTools.encryptDES(HttpRequest.secretKey + mVersionName);
                    RequestBody formBody = new FormEncodingBuilder()
                            .add("version", mVersionName).add("type", "speechhelp").add("sign",
                                    jiam).build();
                    HttpRequest.httpUpgradeCheck(url, formBody, new Callback() {
                        // A network failure ends the check quietly, with no message to the
                        // handler.
                        @Override
                        public void onFailure(Request request, IOException e) {
                        }
                        @Override
                        public void onResponse(Response response) throws IOException {
                            // string() reads the entire reply body into memory.
                            String mResult = response.body().string();
                            try {
                                JSONObject json = new JSONObject(mResult);

                                // The Message comes from the handler field, so handleMessage runs
                                // on the looper of the thread that created this manager.
                                Message message = handler.obtainMessage();

                                Bundle bundle = new Bundle();
                                // get throws JSONException if code is missing, which the catch
                                // below turns into no message.
                                if (json.get("code").equals("UG0")) {
                                    Log.e("hm", "code=UG0");
                                    Gson gson = new Gson();
                                    // The info object is re-serialized to text and then mapped by
                                    // Gson onto UpgradeBean. This field is what the handler later
                                    // reads.
                                    upgrade = gson.fromJson(json.get("info").toString(), UpgradeBean.class);
                                    // The cast requires code to be a JSON string.
                                    bundle.putString("code", (String) json.get("code"));
                                    bundle.putString("info", "有语义指令需要升级");
                                    bundle.putBoolean("success", true);
                                } else {
                                    Gson gson = new Gson();
                                    // For any other code, the whole reply is mapped to ResponseObj
                                    // to fill the bundle.
                                    ResponseObj mRespObj = gson.fromJson(mResult, ResponseObj.class);
                                    bundle.putString("code", mRespObj.getCode());
                                    bundle.putString("info", mRespObj.getInfo());
                                    bundle.putBoolean("success", mRespObj.getSuccess());
                                }

                                message.setData(bundle);
                                handler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A Handler built with no Looper argument binds to the creating thread's looper. getSelf must
     * therefore first run on a thread that has one, such as the main thread, or construction
     * throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String retCode = bundle.get("code").toString();
                if (retCode.equals("UG0")) {
                    // The target is speechhelp.xml in the base data dir.
                    File file = new File(UtilsFile.getBaseDataDir(EAApplication.self) + File.separator + "speechhelp.xml", "");
                    if (upgrade != null) {
                        // The apkUrl field of the stored bean is the address that the instruction
                        // file is fetched from.
                        downloadFile(upgrade.apkUrl, file);
                    }
                }
            }
        }
    };

    //下载指令升级文件
    private void downloadFile(String url, final File file) {
        Log.e("hm", "---下载升级文件");
        // Uses the application's shared OkHttpClient, and the call is enqueued so the callback
        // runs off the caller's thread.
        OkHttpClient client = EAApplication.self.getOkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {

                // readLine drops the original line endings and newLine writes the platform
                // separator, so the content is copied as text, not byte for byte.
                BufferedReader br = new BufferedReader(new InputStreamReader(response.body().byteStream(), "UTF-8"));
                try {
                    // FileOutputStream truncates any existing file before the new lines are
                    // written.
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
                    try {
                        String s = null;
                        while ((s = br.readLine()) != null) {
                            bw.write(s);
                            bw.newLine();
                        }
                        bw.flush();
                    } finally {
                        bw.close();
                    }
                } finally {
                    // The reader is closed even if the writer could not be opened.
                    br.close();
                }
            }
        });
    }
}
