package com.lanraria.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Turns the local broadcasts of the hardware link into messages for the given handler:
 * what 1 connection (arg1 1 connected, 0 not), what 2 battery (arg1 percent), what 4 key (obj
 * the key action, one of KEYS).
 */
public class BleBroadCast extends BroadcastReceiver {

	/** Connection state; int extra EXTRA_VALUE, 1 connected. */
	public static final String ACTION_STATE = "com.lanraria.bluetooth.STATE";
	/** Battery level; int extra EXTRA_VALUE in percent. */
	public static final String ACTION_BATTERY = "com.lanraria.bluetooth.BATTERY";
	public static final String EXTRA_VALUE = "value";
	/** Key actions; the device sends key code n (1..6) for KEYS[n-1]. */
	public static final String[] KEYS = { "com.evleria.key.center", "com.evleria.key.long_center",
			"com.evleria.key.laft_top", "com.evleria.key.long_laft_top",
			"com.evleria.key.laft_down", "com.evleria.key.long_laft_down" };

	private Handler mHandler;

	public BleBroadCast(Handler handler) {
		mHandler = handler;
	}

	public IntentFilter GetMyBroadCastFiter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_STATE);
		filter.addAction(ACTION_BATTERY);
		for (String key : KEYS) {
			filter.addAction(key);
		}
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (mHandler == null || action == null) {
			return;
		}
		if (ACTION_STATE.equals(action)) {
			mHandler.obtainMessage(1, intent.getIntExtra(EXTRA_VALUE, 0), 0).sendToTarget();
		} else if (ACTION_BATTERY.equals(action)) {
			mHandler.obtainMessage(2, intent.getIntExtra(EXTRA_VALUE, 0), 0).sendToTarget();
		} else {
			mHandler.obtainMessage(4, action).sendToTarget();
		}
	}
}
