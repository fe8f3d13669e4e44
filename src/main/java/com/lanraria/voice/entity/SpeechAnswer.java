/*
 * Builds a reply object from a JSON object, reading the optional type and text keys and leaving
 * each field null when its key is absent; a null JSON gives a null result.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechAnswer {
	public String type;//[String] [可选] 回复内容类型 
	public String text;
	
	
	public static SpeechAnswer getSpeechChat(JSONObject json) throws JSONException{
		SpeechAnswer sc = null;
		if(json!=null){
			sc = new SpeechAnswer();
			sc.type = json.has("type")?json.getString("type"):null;
			sc.text = json.has("text")?json.getString("text"):null;
			
		}
		return sc;
	}
}
