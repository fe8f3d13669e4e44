/*
 * Turns one JSON object from a cookbook search result into a record of ingredient, accessory,
 * source, link, cuisine and image link strings. SpeechData.getSpeechData calls it for each array
 * element when the service is cookbook and the operation is SEARCH.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechCookBookResult {
	public String ingredient;
	public String accessory;
	public String source;
	public String url;
	public String cuisine;
	public String imgUrl;
	
	/**
	 * Each key is tested with has before getString, since org.json's getString throws
	 * JSONException for a missing key. An absent key leaves its field null, and a null object
	 * returns null.
	 */
	public static SpeechCookBookResult getSpeechCookBookResult(JSONObject object) throws JSONException{
		SpeechCookBookResult mCookBookResult = null;
		if(object != null){
			mCookBookResult = new SpeechCookBookResult();
			mCookBookResult.ingredient = object.has("ingredient") ? object.getString("ingredient") : null;
			mCookBookResult.accessory = object.has("accessory") ? object.getString("accessory") : null;
			mCookBookResult.source = object.has("source") ? object.getString("source") : null;
			mCookBookResult.url = object.has("url") ? object.getString("url") : null;
			mCookBookResult.cuisine = object.has("cuisine") ? object.getString("cuisine") : null;
 			mCookBookResult.imgUrl = object.has("imgUrl") ? object.getString("imgUrl") : null;
		}
		return mCookBookResult;
	}

}
