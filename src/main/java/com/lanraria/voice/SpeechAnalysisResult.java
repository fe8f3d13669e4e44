/*
 * Plain mutable holder for a mode number and a type string.
 */
package com.lanraria.voice;

public class SpeechAnalysisResult {
	public int mode = 0;
	public String type = null;
}
