/*
 * Builds a hotel request from JSON: name, price range, level, room count and room type as strings,
 * plus a nested location and check-in and check-out times.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechHotel {
	public String  name;
	public SpeechLocation location;
	public SpeechTime checkinDate;
	public SpeechTime  checkoutDate;
	public String priceMax;
	public String priceMin;
	public String hotelLvl;
	public String roomCount;
	public String roomType;

	/**
	 * There is no null check, so a null object fails at the first has call with a
	 * NullPointerException. Missing keys leave their fields null, and missing nested keys pass
	 * null to the location and time parsers.
	 */
	public static SpeechHotel getSpeechHotel(JSONObject object) throws JSONException{
		SpeechHotel mHotel = new SpeechHotel();
		mHotel.name = object.has("name") ? object.getString("name") : null;
		mHotel.location = SpeechLocation.getSpeechLocation(object.has("location") ? object.getJSONObject("location") : null);
		mHotel.checkinDate = SpeechTime.getSpeechTime(object.has("checkinDate") ? object.getJSONObject("checkinDate") : null);
		mHotel.checkoutDate = SpeechTime.getSpeechTime(object.has("checkoutDate") ? object.getJSONObject("checkoutDate") : null);
		mHotel.priceMax = object.has("priceMax") ? object.getString("priceMax") : null;
		mHotel.priceMin = object.has("priceMin") ? object.getString("priceMin") : null;
		mHotel.hotelLvl = object.has("hotelLvl") ? object.getString("hotelLvl") : null;
		mHotel.roomCount = object.has("roomCount") ? object.getString("roomCount") : null;
		mHotel.roomType = object.has("roomType") ? object.getString("roomType") : null;
		return mHotel;
	}

}
