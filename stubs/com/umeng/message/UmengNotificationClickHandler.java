// Stand-in for UMeng's push SDK (com.umeng.message.UmengNotificationClickHandler), an outside push service no registry serves.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
