/*
 * Turns a JSON object into a cookbook request with keyword, dish name and ingredient text. A null
 * object gives null, and each field stays null when its key is missing.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechCookBook {
	public String keyword;
	public String dishName;
	public String ingredient;
	
	
	
	public static SpeechCookBook getSpeechCookBook(JSONObject object) throws JSONException{
		SpeechCookBook mCookBook = null;
		if(object != null){
			mCookBook = new SpeechCookBook();
			mCookBook.keyword = object.has("keyword") ? object.getString("keyword") : null;
			mCookBook.dishName = object.has("dishName") ? object.getString("dishName") : null;
			mCookBook.ingredient = object.has("ingredient") ? object.getString("ingredient") : null;
		}
		return mCookBook;
	}

}
