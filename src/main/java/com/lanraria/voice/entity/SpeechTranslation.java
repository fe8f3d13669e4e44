/*
 * Parses a translation request into content, source and target strings. Both sample shapes use
 * these same three keys, so one factory serves both.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原始答案：{"target":"English","source":"zh-CN","content":"星期天"} 语义结果：
 * {"content":"向量","source":"zh-CN","target":"English"}
 **/
public class SpeechTranslation {

    public String content;

    public String source;

    public String target;

    /**
     * Returns null for null input. Missing keys leave the matching field null, and language codes
     * are copied without any check.
     */
    public static SpeechTranslation getSpeechTranslation(JSONObject translation)
            throws JSONException {
        SpeechTranslation speech = null;
        if (null != translation) {
            speech = new SpeechTranslation();
            speech.content = translation.has("content") ? translation
                    .getString("content") : null;
            speech.source = translation.has("source") ? translation
                    .getString("source") : null;
            speech.target = translation.has("target") ? translation
                    .getString("target") : null;
        }
        return speech;
    }
}
