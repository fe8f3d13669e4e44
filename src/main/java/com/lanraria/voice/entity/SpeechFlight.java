/*
 * Builds a flight request from JSON: flight number, airline, seat and type as strings, plus start
 * and end places and times as nested SpeechLocation and SpeechTime values. A null object returns
 * null.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechFlight {
	public String flightNo;
	public SpeechLocation startLoc;
	public SpeechLocation endLoc;
	public SpeechTime startData;
	public SpeechTime endData;
	public String airline;
	public String seat;
	public String type;
	/**
	 * A missing location key passes null to getSpeechLocation, which returns null; missing time
	 * keys pass null to getSpeechTime in the same way. A key holding a non-object makes
	 * getJSONObject throw.
	 */
	public static SpeechFlight getSpeechFlight(JSONObject object) throws JSONException{
		SpeechFlight mFilghtt = null;
		if(object != null){
			mFilghtt = new SpeechFlight();
			mFilghtt.flightNo = object.has("flightNo") ? object.getString("flightNo") : null;
			mFilghtt.startLoc = SpeechLocation.getSpeechLocation(object.has("startLoc") ? object.getJSONObject("startLoc") : null);
			mFilghtt.endLoc = SpeechLocation.getSpeechLocation(object.has("endLoc") ? object.getJSONObject("endLoc") : null);
			mFilghtt.startData = SpeechTime.getSpeechTime(object.has("startData") ? object.getJSONObject("startData") : null);
			mFilghtt.endData = SpeechTime.getSpeechTime(object.has("endData") ? object.getJSONObject("endData") : null);
			mFilghtt.airline = object.has("airline") ? object.getString("airline") : null;
			mFilghtt.seat = object.has("seat") ? object.getString("seat") : null;
			mFilghtt.type = object.has("type") ? object.getString("type") : null;
		}
		return mFilghtt;
	}
}
