/*
 * Parses a train query into start and end locations, a start time and four strings. Both location
 * objects go through SpeechLocation.getSpeechLocation, and the startDate object goes through
 * SpeechTime.getSpeechTime, so those factories handle the nested shapes.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"startLoc"
 * :{"city":"北京","sub_city":"昌平区","region":"沙河","poi":"北京航空航天大学"},
 * "endLoc"
 * :{"city":"天津","sub_city":"河北区","region":"中山门","poi":"东风公园"},
 * "startDate"
 * :{"type":"timepoint"
 * ,"timeOrig":"9点","time":"09:00","dateOrig":"明天"
 * ,"date":"2013-03-20","timeIncludeToday":true},"seat"
 * :"二等座","code":"","category":"G","type"
 * :"train" }
 **/
public class SpeechTrain {

    public SpeechLocation startLoc;

    public SpeechLocation endLoc;

    public SpeechTime startDate;

    public String seat;

    public String code;

    public String category;

    public String type;

    public static SpeechTrain getSpeechTrain(JSONObject train)
            throws JSONException {
        SpeechTrain speech = null;
        if (null != train) {
            speech = new SpeechTrain();
            // Each nested object is checked with has() first. Without that check, getJSONObject
            // would throw JSONException for a missing key instead of passing null to the factory.
            JSONObject startloc = train.has("startLoc") ? train
                    .getJSONObject("startLoc") : null;
            speech.startLoc = SpeechLocation.getSpeechLocation(startloc);
            JSONObject endloc = train.has("endLoc") ? train
                    .getJSONObject("endLoc") : null;
            speech.endLoc = SpeechLocation.getSpeechLocation(endloc);
            // The startDate key holds a full time object, so SpeechTime parses it rather than
            // reading it as a string.
            JSONObject datetime = train.has("startDate") ? train
                    .getJSONObject("startDate") : null;
            speech.startDate = SpeechTime.getSpeechTime(datetime);

            // An empty string, such as the sample's code "", stays empty rather than becoming
            // null.
            speech.seat = train.has("seat") ? train.getString("seat") : null;
            speech.code = train.has("code") ? train.getString("code") : null;
            speech.category = train.has("category") ? train
                    .getString("category") : null;
            speech.type = train.has("type") ? train.getString("type") : null;
        }
        return speech;
    }
}
