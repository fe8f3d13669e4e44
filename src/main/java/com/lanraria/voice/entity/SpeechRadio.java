/*
 * Maps a radio-station JSON object onto five string fields, leaving each null when its key is
 * missing.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"name":"97.2FM","code":"FM972","waveband":"FM","category":"music_fm"}
 * {"name":"97.2FM","code":"FM972","waveband":"FM","zone":"模拟"}
 */
public class SpeechRadio {

    public String name;

    public String code;

    public String waveband;

    public String zone;

    public String category;

    /**
     * The argument must be non-null, since has() is called on it at once, and a new object is
     * always returned. The two sample shapes carry either category or zone, and the field for the
     * absent one stays null.
     */
    public static SpeechRadio getSpeechRadio(JSONObject radio)
            throws JSONException {
        SpeechRadio speech = new SpeechRadio();
        speech.name = radio.has("name") ? radio.getString("name") : null;
        speech.code = radio.has("code") ? radio.getString("code") : null;
        speech.waveband = radio.has("waveband") ? radio
                .getString("waveband") : null;
        speech.zone = radio.has("zone") ? radio.getString("zone") : null;
        speech.category = radio.has("category") ? radio
                .getString("category") : null;
        return speech;
    }
}
