/*
 * Parses a weather query into a SpeechTime and a SpeechLocation by extracting each nested object
 * and passing it to that class's factory.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果：{"datetime":{"data":"今天","type": "date"},"location"
 * :{"city":"北京","sub_city": "昌平区","region":"沙河","poi":"北京航空航天大学"}}
 **/
public class SpeechWeather {

    public SpeechTime datetime;

    public SpeechLocation location;

    public static SpeechWeather getSpeechWeather(JSONObject weather)
            throws JSONException {
        SpeechWeather speech = null;
        if (null != weather) {
            speech = new SpeechWeather();
            JSONObject obj = null;
            obj = weather.has("datetime") ? weather.getJSONObject("datetime")
                    : null;
            speech.datetime = SpeechTime.getSpeechTime(obj);
            // obj is reused for location after datetime. The sample's datetime carries its value
            // under the key data, but SpeechTime reads date, so that value is left null.
            obj = weather.has("location") ? weather.getJSONObject("location")
                    : null;
            speech.location = SpeechLocation.getSpeechLocation(obj);
        }
        return speech;
    }
}
