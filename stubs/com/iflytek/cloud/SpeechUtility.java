// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.SpeechUtility), a cloud service no registry serves.
// The real one registers the app id with the cloud; there is no cloud here, so there is nothing to register.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
