// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.SpeechUnderstander), a cloud service no registry serves.
// There is no microphone or cloud here: what the user "says" is the string stored under the key
// "understander_text" in the app's "speechName" preferences. A session reports, on the main thread as
// the service does, the begin of speech, one volume level per spoken character, the end of speech and
// the result JSON {"rc":4,"text":"<what was said>"} (4: text only, no semantic result). A value that
// already is a result JSON (it starts with "{") is handed over whole, so the semantic result the cloud
// would have given (service, operation, semantic.slots, answer) can be said. Nothing stored: onError.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechUnderstander {
	public static final String PREFS = "speechName";
	public static final String KEY_TEXT = "understander_text";
	private static final int STEP_MS = 60;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean understanding = false;

	private SpeechUnderstander(Context context) {
		this.context = context.getApplicationContext();
	}

	public static SpeechUnderstander createUnderstander(Context context, final InitListener listener) {
		SpeechUnderstander understander = new SpeechUnderstander(context);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
		return understander;
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public boolean isUnderstanding() {
		return understanding;
	}

	public int startUnderstanding(final SpeechUnderstanderListener listener) {
		handler.removeCallbacksAndMessages(null);
		understanding = true;
		final String said = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TEXT, null);
		long at = 0;
		handler.post(new Runnable() {
			public void run() {
				listener.onBeginOfSpeech();
			}
		});
		if (said == null || said.trim().length() == 0) {
			handler.postDelayed(new Runnable() {
				public void run() {
					understanding = false;
					listener.onError(new SpeechError(10118, "您好像没有说话哦"));
				}
			}, STEP_MS);
			return ErrorCode.SUCCESS;
		}
		final String result = toResultJson(said.trim());
		for (int i = 0; i < said.length() && i < 40; i++) {
			final int volume = 1 + said.charAt(i) % 15;
			at += STEP_MS;
			handler.postDelayed(new Runnable() {
				public void run() {
					listener.onVolumeChanged(volume, new byte[0]);
				}
			}, at);
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				listener.onEndOfSpeech();
			}
		}, at += STEP_MS);
		handler.postDelayed(new Runnable() {
			public void run() {
				understanding = false;
				listener.onResult(new UnderstanderResult(result));
			}
		}, at + STEP_MS);
		return ErrorCode.SUCCESS;
	}

	private static String toResultJson(String said) {
		if (said.startsWith("{")) {
			return said;
		}
		try {
			return new JSONObject().put("rc", 4).put("text", said).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stopUnderstanding() {
		cancel();
	}

	public void cancel() {
		handler.removeCallbacksAndMessages(null);
		understanding = false;
	}

	public boolean destroy() {
		cancel();
		return true;
	}
}
