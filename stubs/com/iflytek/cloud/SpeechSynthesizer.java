// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.SpeechSynthesizer), a cloud service no registry serves.
// There is no voice here: speaking a text reports, on the main thread, its start and then its completion
// after the time the text would take to say (per character, scaled by the "speed" parameter, 50 = normal).
// stopSpeaking drops what is pending, so the listener hears nothing more of that text.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {
	private static final int CHAR_MS = 200;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> params = new HashMap<String, String>();

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int startSpeaking(String text, final SynthesizerListener listener) {
		handler.removeCallbacksAndMessages(null);
		int speed = 50;
		try {
			speed = Math.max(1, Math.min(100, Integer.parseInt(params.get(SpeechConstant.SPEED))));
		} catch (NumberFormatException e) {
			// no or no numeric speed: normal speed
		}
		long duration = (long) (text == null ? 0 : text.length()) * CHAR_MS * 50 / speed;
		handler.post(new Runnable() {
			public void run() {
				listener.onSpeakBegin();
			}
		});
		handler.postDelayed(new Runnable() {
			public void run() {
				listener.onSpeakProgress(100, 0, 0);
				listener.onCompleted(null);
			}
		}, duration);
		return ErrorCode.SUCCESS;
	}

	public void stopSpeaking() {
		handler.removeCallbacksAndMessages(null);
	}
}
