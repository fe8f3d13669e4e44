/*
 * Reads a place description from a JSON object into string fields for country, province, city,
 * area, region, street, POI, keyword and type. SpeechFlight, SpeechHotel and SpeechMessage pass
 * nested objects to getSpeechLocation. Because it returns null for null input, a missing nested
 * key leaves their location field null.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechLocation {
	public String city;
	public String type;
	public String poi;
	public String region;
	public String streets;
	public String street;
	public String areaAddr;
	public String area;
	public String cityAddr;
	public String countery;
	public String provinceAddr;
	public String province;
	public String keyword;
	
	/**
	 * Each key fills the field of the same name, countery included, so the JSON key must have that
	 * exact spelling for the field to fill. streets and street are separate keys, read
	 * independently.
	 */
	public static SpeechLocation getSpeechLocation(JSONObject object) throws JSONException{
		SpeechLocation mLocation = null;
		if(object != null){
			mLocation = new SpeechLocation();
			mLocation.city = object.has("city") ? object.getString("city") : null;
			mLocation.type = object.has("type") ? object.getString("type") : null;
			mLocation.poi = object.has("poi") ? object.getString("poi") : null;
			mLocation.region = object.has("region") ? object.getString("region") : null;
			mLocation.streets = object.has("streets") ? object.getString("streets") : null;
			mLocation.street = object.has("street") ? object.getString("street") : null;
			mLocation.areaAddr = object.has("areaAddr") ? object.getString("areaAddr") : null;
			mLocation.area = object.has("area") ? object.getString("area") : null;
			mLocation.cityAddr = object.has("cityAddr") ? object.getString("cityAddr") : null;
			mLocation.countery = object.has("countery") ? object.getString("countery") : null;
			mLocation.provinceAddr = object.has("provinceAddr") ? object.getString("provinceAddr") : null;
			mLocation.province = object.has("province") ? object.getString("province") : null;
			mLocation.keyword = object.has("keyword") ? object.getString("keyword") : null;
		}
		return mLocation;
	}

}
