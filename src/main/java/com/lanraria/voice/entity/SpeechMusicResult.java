/*
 * Reads one music search result's singer, name, download link and source name from a JSON object.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechMusicResult {
	public String singer;
	public String name;
	public String downloadUrl;
	public String sourceName;
	
	/**
	 * SpeechData passes each element of a music result array here. This method either returns a
	 * new object or throws, so the caller's null test never drops a result.
	 */
	public static SpeechMusicResult getSpeechMusicResult(JSONObject object) throws JSONException{
		SpeechMusicResult  mSpeechMusicResult = new SpeechMusicResult();
		mSpeechMusicResult.singer = object.has("singer") ? object.getString("singer") : null;
		mSpeechMusicResult.name = object.has("name") ? object.getString("name") : null;
		mSpeechMusicResult.downloadUrl = object.has("downloadUrl") ? object.getString("downloadUrl") : null;
		mSpeechMusicResult.sourceName = object.has("sourceName") ? object.getString("sourceName") : null;
		return mSpeechMusicResult;
	}

}
