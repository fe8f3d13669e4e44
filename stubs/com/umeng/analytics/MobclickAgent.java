// Stand-in for UMeng's analytics SDK (com.umeng.analytics.MobclickAgent), an outside statistics service no registry serves.
// Nothing is sent anywhere; in debug mode each call is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class MobclickAgent {

	private static boolean sDebug = false;

	private static void log(String text) {
		if (sDebug) {
			Log.d("MobclickAgent", text);
		}
	}

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void openActivityDurationTrack(boolean track) {
		log("openActivityDurationTrack " + track);
	}

	/**
	 * Only logs; the UMeng SDK uses this call to save its pending statistics before the process is
	 * killed.
	 */
	public static void onKillProcess(Context context) {
		log("onKillProcess");
	}

	public static void onPause(Context context) {
		log("onPause " + context);
	}

	public static void onResume(Context context) {
		log("onResume " + context);
	}

	public static void onProfileSignIn(String userId) {
		log("onProfileSignIn " + userId);
	}

	public static void onProfileSignIn(String provider, String userId) {
		log("onProfileSignIn " + provider + " " + userId);
	}

	public static void onProfileSignOff() {
		log("onProfileSignOff");
	}

	public static void onPageStart(String page) {
		log("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		log("onPageEnd " + page);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
		log("onEvent " + eventId + " " + map);
	}
}
