/*
 * Receives the recognized item together with the mode and command type chosen for it.
 */
package com.lanraria.voice.executive;

import com.lanraria.voice.entity.SpeechItem;

public interface ExecutiveInterface {
	
	public void onCallBack(SpeechItem item, int mode, String type);
	
}
