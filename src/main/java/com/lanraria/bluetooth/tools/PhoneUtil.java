package com.lanraria.bluetooth.tools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * Phone calls through the platform: a direct call with CALL_PHONE granted, else the dialer. No
 * number, no call.
 */
public class PhoneUtil {

	public static void callPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		boolean canCall = ContextCompat.checkSelfPermission(context,
				Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
		Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
				Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
