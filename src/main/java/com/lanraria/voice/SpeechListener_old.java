/*
 * Callbacks for resetting a view by type and name, and for play start, end and cancel.
 */
package com.lanraria.voice;

public interface SpeechListener_old {
	public void onResetView(int type , String mString);
	public void onStartPlay();
	public void onEndPlay();
	public void onCanelPlay();
}
