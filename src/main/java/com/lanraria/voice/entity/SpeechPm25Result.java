/*
 * Copies one PM2.5 result JSON object into public fields, one key per field. Each read is guarded
 * by has(), so an absent key leaves a string field null and the timestamp 0 instead of raising an
 * error. If publishDateTimeLong is present but not numeric, getLong throws JSONException and the
 * whole conversion is abandoned.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"positionName":"北京市","pm25":"94","pm10":"113","publishDateTimeLong":
 * 1364413200000,"publishDateTime":"","area":"东城区","aqi":"","quality":"良",
 * "sourceName":"来源"}
 */
public class SpeechPm25Result {

    public String positionName;

    public String pm25;

    public String pm10;

    /**
     * A value of 0 means either a real zero or that the key was absent; the two cannot be told
     * apart afterwards.
     */
    public long publishDateTimeLong;

    public String publishDateTime;

    public String area;

    public String aqi;

    public String quality;

    public String sourceName;

    /**
     * Returns null when given null, so callers must check the result before reading fields; any
     * non-null input, even an empty object, yields a new instance.
     */
    public static SpeechPm25Result getSpeechPm25Result(JSONObject pm25result)
            throws JSONException {
        SpeechPm25Result speech = null;
        if (null != pm25result) {
            speech = new SpeechPm25Result();
            speech.positionName = pm25result.has("positionName") ? pm25result.getString("positionName")
                    : null;
            speech.pm25 = pm25result.has("pm25") ? pm25result.getString("pm25")
                    : null;
            speech.pm10 = pm25result.has("pm10") ? pm25result.getString("pm10")
                    : null;
            speech.publishDateTimeLong = pm25result
                    .has("publishDateTimeLong") ? pm25result
                    .getLong("publishDateTimeLong") : 0;
            speech.publishDateTime = pm25result.has("publishDateTime") ? pm25result
                    .getString("publishDateTime") : null;
            speech.area = pm25result.has("area") ? pm25result.getString("area")
                    : null;
            speech.aqi = pm25result.has("aqi") ? pm25result.getString("aqi")
                    : null;
            speech.quality = pm25result.has("quality") ? pm25result
                    .getString("quality") : null;
            speech.sourceName = pm25result.has("sourceName") ? pm25result
                    .getString("sourceName") : null;
        }
        return speech;
    }
}
