/*
 * Parses a TV programme query: the startTime object goes to SpeechTime.getSpeechTime, and
 * programName, tvName and programType are copied as strings.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果{"programName":"超级大包包","startTime":
 * {"dateOrig":"明天","timeOrig":"二十点", "time":"20:00",
 * "date":"2013-03-24","type":"timepoint","timeIncludeToday":true}}
 **/
public class SpeechTV {

    public SpeechTime startTime;

    public String programName;

    public String tvName;

    public String programType;

    public static SpeechTV getSpeechTV(JSONObject tv) throws JSONException {
        // Returns null for null input; absent keys leave their fields null.
        SpeechTV speech = null;
        if (null != tv) {
            speech = new SpeechTV();
            // startTime is read as an object here, unlike SpeechTvResult, where it is a string. A
            // string value under this key makes getJSONObject throw JSONException.
            JSONObject time = tv.has("startTime") ? tv
                    .getJSONObject("startTime") : null;
            speech.startTime = SpeechTime.getSpeechTime(time);
            speech.programName = tv.has("programName") ? tv
                    .getString("programName") : null;
            speech.tvName = tv.has("tvName") ? tv.getString("tvName") : null;
            speech.programType = tv.has("programType") ? tv
                    .getString("programType") : null;
        }
        return speech;
    }
}
