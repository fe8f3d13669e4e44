/*
 * Parses a schedule request JSON object into name, repeat and content strings plus a nested
 * SpeechLocation and SpeechTime. Each nested object is pulled out with getJSONObject and passed to
 * its own factory, which receives null when the key is absent.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果{"name":"读书","repeat":"","location":{"poi":"","city":"北京"},"datetime"
 * :{"type"
 * :"timepoint","timeOrig":"十点二十三分","time":"10:23","dateOrig":"明天","date"
 * :"2013-03-17","timeIncludeToday":true}} <SpeechSchedule> </SpeechSchedule>
 */
public class SpeechSchedule {

    public String name;

    public String repeat;

    /**
     * Not present in the sample payload above, so expect null unless the content key is sent.
     */
    public String content;

    public SpeechLocation location;

    public SpeechTime datetime;

    public static SpeechSchedule getSpeechSchedule(JSONObject schedule)
            throws JSONException {
        SpeechSchedule speech = null;
        if (null != schedule) {
            speech = new SpeechSchedule();
            speech.name = schedule.has("name") ? schedule.getString("name")
                    : null;
            speech.repeat = schedule.has("repeat") ? schedule
                    .getString("repeat") : null;
            speech.content = schedule.has("content") ? schedule
                    .getString("content") : null;
            JSONObject location = schedule.has("location") ? schedule
                    .getJSONObject("location") : null;
            speech.location = SpeechLocation.getSpeechLocation(location);
            // SpeechTime.getSpeechTime returns null for null, so a schedule without datetime keeps
            // datetime null. An empty repeat string, as in the sample, stays an empty string
            // rather than becoming null.
            JSONObject datetime = schedule.has("datetime") ? schedule
                    .getJSONObject("datetime") : null;
            speech.datetime = SpeechTime.getSpeechTime(datetime);
        }
        return speech;
    }
}
