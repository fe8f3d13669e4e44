/*
 * Holds a map request type and three SpeechLocation values, with no parser.
 */
package com.lanraria.voice.entity;

public class SpeechMap {
	public String type;
	public SpeechLocation mLocatin;
	public SpeechLocation mStartLocation;
	public SpeechLocation mEndLocation;

}
