/*
 * Reads one flower result from a JSON object: name, category, price, composition, image link, page
 * link and source name, all as strings. SpeechData.getSpeechData calls getSpeechFlowerResult for
 * each array element when the service is flower.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechFlowerGiftResult {
	public String name;
	public String category;
	public String price;
	public String composition;
	public String imgUrl;
	public String url;
	public String sourchName;

	/**
	 * Price is read with getString and kept as text, so callers must parse it themselves if they
	 * need a number. A null object returns null, and a missing key leaves its field null.
	 */
	public static SpeechFlowerGiftResult getSpeechFlowerResult(JSONObject object) throws JSONException{
		SpeechFlowerGiftResult mFlowerGiftResult = null;
		if(object != null){
			mFlowerGiftResult = new SpeechFlowerGiftResult();
			mFlowerGiftResult.name = object.has("name") ? object.getString("name") : null;
			mFlowerGiftResult.category = object.has("category") ? object.getString("category") : null;
			mFlowerGiftResult.price = object.has("price") ? object.getString("price") : null;
			mFlowerGiftResult.composition = object.has("composition") ? object.getString("composition") : null;
			mFlowerGiftResult.imgUrl = object.has("imgUrl") ? object.getString("imgUrl") : null;
			mFlowerGiftResult.url = object.has("url") ? object.getString("url") : null;
			mFlowerGiftResult.sourchName = object.has("sourchName") ? object.getString("sourchName") : null;
		}
		return mFlowerGiftResult;
	}

}
