/*
 * Copies one TV listing result into six strings and a boolean. Unlike SpeechTV, startTime here is
 * read as a plain string, so an empty value like the one in the sample stays empty.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"date":"2013-03-25","url"
 * :"http://vod.media.tv.sohu.com/v5/MzUyMjk2NjI=.mp4"
 * ,"tvName":"湖南卫视","programName":"天天向上","startTime":"","programType":"娱乐"
 * ,"isSatellite":true}
 **/
public class SpeechTvResult {

    public String date;

    public String url;

    public String tvName;

    public String programName;

    public String startTime;

    public String programType;

    public boolean isSatellite;

    /**
     * Returns null for null input.
     */
    public static SpeechTvResult getSpeechTvResult(JSONObject tvResult)
            throws JSONException {
        SpeechTvResult result = null;
        if (null != tvResult) {
            result = new SpeechTvResult();
            result.date = tvResult.has("date") ? tvResult.getString("date")
                    : null;
            result.url = tvResult.has("url") ? tvResult.getString("url") : null;
            result.tvName = tvResult.has("tvName") ? tvResult
                    .getString("tvName") : null;
            result.programName = tvResult.has("programName") ? tvResult
                    .getString("programName") : null;
            result.startTime = tvResult.has("startTime") ? tvResult
                    .getString("startTime") : null;
            result.programType = tvResult.has("programType") ? tvResult
                    .getString("programType") : null;
            // getBoolean accepts a JSON boolean or the strings true and false in any case, and
            // throws JSONException for anything else. An absent key gives false, which cannot be
            // told apart from a real false.
            result.isSatellite = tvResult.has("isSatellite") ? tvResult
                    .getBoolean("isSatellite") : false;
        }
        return result;
    }
}
