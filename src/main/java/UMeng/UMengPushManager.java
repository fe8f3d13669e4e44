/*
 * Sets up push messaging through the SDK's PushAgent. Construction installs a message handler that
 * builds notifications from a custom layout and a click handler that opens the message's custom
 * URI. OpenPush registers the device when push is neither enabled nor registered, ClosePush
 * disables it, and the callbacks log the registration details. SendToken posts the registration id
 * with fixed form fields through the shared Volley queue, and SyncToken calls it only once an id
 * exists. getInstance builds one shared instance from EAApplication.self under a class lock.
 */
package UMeng;

import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import ea.EAApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import lanraria.hear.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.request.NetRequestJsonObj;
import volley.volleyutils.VolleyManager;

/**
 * 推送功能的管理类
 */
public class UMengPushManager extends UMengBaseManager {

    private static UMengPushManager instance;
    /**
     * Set first in initManager and set again by OpenPush and ClosePush, each time from
     * PushAgent.getInstance with the same application.
     */
    PushAgent mPushAgent;

    /**
     * This field and the two callback fields are assigned only after the superclass constructor
     * returns, so they are still null while initManager runs and initManager must not use them.
     */
    public Handler handler = new Handler();

    public UMengPushManager(EAApplication app) {
        super(app);
    }

    public static UMengPushManager getInstance() {
        synchronized (UMengPushManager.class) {
            if (instance == null) {
                instance = new UMengPushManager(EAApplication.self);
            }
            return instance;
        }
    }

    @Override
    protected void initManager() {

        mPushAgent = PushAgent.getInstance(mApp);
        mPushAgent.setDebugMode(false);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posting to a Handler on the main looper moves custom-message work onto the UI
                // thread.
                new Handler(mApp.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                Notification notification = null;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // The view is inflated from ui_custom_notification and filled with the SDK's large
                // icon for the message plus its title and text.
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                        R.layout.ui_custom_notification);
                myNotificationView.setImageViewBitmap(R.id.image, getLargeIcon(context, msg));
                myNotificationView.setTextViewText(R.id.title, msg.title);
                myNotificationView.setTextViewText(R.id.text, msg.text);
                builder.setSmallIcon(context.getApplicationInfo().icon);
                builder.setContent(myNotificationView);
                // Auto-cancel removes the notification once the user taps it.
                builder.setAutoCancel(true);
                notification = builder.build();
                // The custom view is set both through setContent on the builder and directly on
                // the built notification's contentView.
                notification.contentView = myNotificationView;
                return notification;


            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // msg.custom is parsed as a URI and opened with ACTION_VIEW, restricted to one
                // package by setPackage.
                Uri uri = Uri.parse(msg.custom);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.evleria");
                // startActivity from a context that is not an activity requires NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("ding", "push custom action:" + e.toString());
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    /**
     * Calls onAppStart, then enables push with mRegisterCallback only when the agent is both
     * disabled and unregistered; otherwise it just logs the registration id, app key, service
     * class and enabled state.
     */
    public void OpenPush() {
        mPushAgent = PushAgent.getInstance(mApp);
        mPushAgent.onAppStart();
        if (!mPushAgent.isEnabled() && !mPushAgent.isRegistered()) {
            mPushAgent.enable(mRegisterCallback);
        } else {
            Log.e("ding", "push :" + UmengRegistrar.getRegistrationId(mApp));
            Log.e("ding", "push key:" + mPushAgent.getMessageAppkey());
            Log.e("ding", "push service:" + mPushAgent.getPushIntentServiceClass());
            Log.e("ding", "push :" + mPushAgent.isEnabled());
        }
    }

    /**
     * Disables push with mUnregisterCallback only if it is currently enabled; a disabled agent is
     * left alone.
     */
    public void ClosePush() {
        mPushAgent = PushAgent.getInstance(mApp);
        if (mPushAgent.isEnabled()) {
            mPushAgent.disable(mUnregisterCallback);
        }
    }

    /**
     * Calls the agent's onAppStart without reassigning mPushAgent.
     */
    public void onAppStart() {
        PushAgent.getInstance(mApp).onAppStart();
    }

    /**
     * 注册回调，输出推送注册信息
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        // Called by the SDK once enable succeeds; it logs the new registration id, app key,
        // service class and enabled state.
        @Override
        public void onRegistered(String registrationId) {
            if (!TextUtils.isEmpty("")) {
                SendToken();
            }
            Log.e("ding", "push enable:" + UmengRegistrar.getRegistrationId(mApp));
            Log.e("ding", "push enable key:" + mPushAgent.getMessageAppkey());
            Log.e("ding", "push enable service:" + mPushAgent.getPushIntentServiceClass());
            Log.e("ding", "push enable:" + mPushAgent.isEnabled());
        }
    };

    /**
     * Passed to disable in ClosePush; when unregistration finishes it posts work through handler.
     */
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
        @Override
        public void onUnregistered(String registrationId) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    /**
     * Sends the token only when the SDK already holds a non-empty registration id, so nothing is
     * posted before registration completes.
     */
    public void SyncToken() {
        if (!TextUtils.isEmpty(UmengRegistrar.getRegistrationId(EAApplication.self))) {
            SendToken();
        }
    }

    /**
     * Builds a POST request (method 1) whose getParams supplies form fields, then adds it to the
     * shared VolleyManager queue; a successful response is logged.
     */
    private void SendToken() {
        String urlpath = "";
        // 1 = POST
        NetRequestJsonObj NetRequestJsonObj = new NetRequestJsonObj(1, urlpath, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("ding", "push SendToken:" + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> Params = new HashMap<String, String>();
                Params.put("phone", "13000000000");
                Params.put("channel", "update");
                Params.put("apkVersion", "2.1");
                // The token is read when Volley asks for the parameters, not when the request
                // object is built.
                Params.put("token", UmengRegistrar.getRegistrationId(EAApplication.self));
                return Params;
            }


        };
        VolleyManager.getInstance(EAApplication.self).addToRequestQueue(NetRequestJsonObj);
    }


}
