/*
 * Builds a SpeechApp from a JSON semantic result. It returns null for a null object, and a missing
 * "name" key leaves name null.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果{"name":"微信"}
 **/
public class SpeechApp {

    public String name;

    public static SpeechApp getSpeechApp(JSONObject app) throws JSONException {
        SpeechApp speech = null;
        if (null != app) {
            speech = new SpeechApp();
            speech.name = app.has("name") ? app.getString("name") : null;
        }
        return speech;
    }
}
