// Stand-in for UMeng's push SDK (com.umeng.message.PushAgent), an outside push service no registry serves.
// It keeps the on/off switch; with no push server, enabling never registers the device,
// so no message arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent sInstance;

	private boolean mEnabled = false;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}

	public void onAppStart() {
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public boolean isRegistered() {
		return false;
	}

	public void enable(IUmengRegisterCallback callback) {
		mEnabled = true;
	}

	public void disable(IUmengUnregisterCallback callback) {
		mEnabled = false;
		if (callback != null) {
			callback.onUnregistered(UmengRegistrar.getRegistrationId(null));
		}
	}

	public String getMessageAppkey() {
		return null;
	}

	public String getPushIntentServiceClass() {
		return null;
	}
}
