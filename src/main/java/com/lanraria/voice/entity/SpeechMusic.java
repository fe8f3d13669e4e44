/*
 * Reads a music request's song, artist, album and category strings from a JSON object.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechMusic {
	public String song;
	public String artist;
	public String album;
	public String category;
	
	/**
	 * There is no null check, so a null object throws a NullPointerException. Missing keys give
	 * null fields.
	 */
	public static SpeechMusic getSpeechMusic(JSONObject object) throws JSONException{
		SpeechMusic  mSpeechMusic = new SpeechMusic();
		mSpeechMusic.song = object.has("song") ? object.getString("song") : null;
		mSpeechMusic.artist = object.has("artist") ? object.getString("artist") : null;
		mSpeechMusic.album = object.has("album") ? object.getString("album") : null;
		mSpeechMusic.category = object.has("category") ? object.getString("category") : null;
		return mSpeechMusic;
	}

}
