/*
 * Reads the channel and keywords of a web search request from JSON into two strings.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答案：{"keywords":"单挑神器","channel":"搜索"}
 **/
public class SpeechWebsearch {

    public String channel;

    public String keywords;

    /**
     * Null input returns null. Each absent key leaves its field null, and all other keys are
     * ignored.
     */
    public static SpeechWebsearch getSpeechWebsearch(JSONObject websearch)
            throws JSONException {
        SpeechWebsearch speech = null;
        if (null != websearch) {
            speech = new SpeechWebsearch();
            speech.channel = websearch.has("channel") ? websearch
                    .getString("channel") : null;
            speech.keywords = websearch.has("keywords") ? websearch
                    .getString("keywords") : null;
        }
        return speech;
    }
}
