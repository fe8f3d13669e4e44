// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.LexiconListener), a cloud service no registry serves.
package com.iflytek.cloud;

public interface LexiconListener {
	void onLexiconUpdated(String lexiconId, SpeechError error);
}
