/*
 * Builds a PM2.5 query model from a parsed JSON object by handing its nested location and datetime
 * objects to the SpeechLocation and SpeechTime factories.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechPm25 {

    public SpeechLocation location;

    public SpeechTime datetime;

    /**
     * Returns null for null input; when datetime is absent, getSpeechTime receives null and
     * returns null, so the field stays null.
     */
    public static SpeechPm25 getSpeechPm25(JSONObject pm25) throws JSONException {
        SpeechPm25 speech = null;
        if (null != pm25) {
            speech = new SpeechPm25();
            JSONObject obj = null;
            obj = pm25.has("location") ? pm25.getJSONObject("location") : null;
            speech.location = SpeechLocation.getSpeechLocation(obj);

            obj = pm25.has("datetime") ? pm25.getJSONObject("datetime") : null;
            speech.datetime = SpeechTime.getSpeechTime(obj);
        }
        return speech;
    }
}
