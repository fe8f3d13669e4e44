// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.SpeechRecognizer), a cloud service no registry serves.
// Only the lexicon upload is called: there is no cloud to hold the words, so the upload is only
// reported done, on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int updateLexicon(final String lexiconId, String words, final LexiconListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onLexiconUpdated(lexiconId, null);
				}
			});
		}
		return ErrorCode.SUCCESS;
	}
}
