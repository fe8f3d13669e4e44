// Stand-in for UMeng's push SDK (com.umeng.message.UmengRegistrar), an outside push service no registry serves.
// There is no push server, so no device is ever registered: the id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
