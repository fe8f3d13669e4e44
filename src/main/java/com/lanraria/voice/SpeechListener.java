/*
 * Callback for a speech result delivered as a FragmentIntent and for volume changes.
 */
package com.lanraria.voice;

import ea.base.FragmentIntent;

public interface SpeechListener {
	public void onResult(FragmentIntent fragment);

	public void onVolume(int vol);
}
