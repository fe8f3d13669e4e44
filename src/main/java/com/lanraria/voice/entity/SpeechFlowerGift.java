/*
 * Reads a flower or gift request's name and category strings from a JSON object. A null object
 * returns null, and missing keys stay null.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechFlowerGift {
	public String name;
	public String category;

	public static SpeechFlowerGift getSpeechFlower(JSONObject object) throws JSONException{
		SpeechFlowerGift mFlower = null;
		if(object != null){
			mFlower = new SpeechFlowerGift();
			mFlower.name = object.has("name") ? object.getString("name") : null;
			mFlower.category = object.has("category") ? object.getString("category") : null;
		}
		return mFlower;
	}

}
