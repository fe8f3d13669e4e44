/*
 * Holds a parsed time expression: type, time and date, each next to its ...Orig text, plus
 * optional end date and end time. getSpeechTime is the shared factory that the other entity
 * classes call for their nested datetime, startTime and startDate objects.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果{"type":"timepoint","timeOrig":"十点二十三分","time": "10:23","dateOrig":"明天"
 * ,"date":"2013-03-17","timeIncludeToday":true}
 **/
public class SpeechTime {

    public String type;

    public String timeOrig;

    public String time;

    /**
     * Filled from the JSON key dateOrig; the field name and the key differ.
     */
    public String dataOrig;

    /**
     * Filled from the JSON key date and kept as text.
     */
    public String data;

    public String endDate;

    public String endDateOrig;

    public String endTime;

    public String endTimeOrig;

    public static SpeechTime getSpeechTime(JSONObject time) throws JSONException {
        SpeechTime speech = null;
        if (null != time) {
            speech = new SpeechTime();
            // Null input gives null, which the calling factories rely on when a nested time object
            // is absent. The sample's timeIncludeToday key is not read.
            speech.data = time.has("date") ? time.getString("date") : null;
            speech.type = time.has("type") ? time.getString("type") : null;
            speech.dataOrig = time.has("dateOrig") ? time
                    .getString("dateOrig") : null;
            speech.time = time.has("time") ? time.getString("time") : null;
            speech.timeOrig = time.has("timeOrig") ? time
                    .getString("timeOrig") : null;
            // The end fields stay null for a single timepoint and are set only when the payload
            // carries them.
            speech.endDate = time.has("endDate") ? time.getString("endDate")
                    : null;
            speech.endDateOrig = time.has("endDateOrig") ? time
                    .getString("endDateOrig") : null;
            speech.endTime = time.has("endTime") ? time.getString("endTime")
                    : null;
            speech.endTimeOrig = time.has("endTimeOrig") ? time
                    .getString("endTimeOrig") : null;
        }
        return speech;
    }
}
