/*
 * Parses a Weibo request into channel, content, friend and ordinal strings.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果：{"channel":"sina","content":"哈哈","friend":"","ordinal":"第一个"} 发送微博：
 * {"end":"","userName":"" ,"text":"","channel":"新浪微博","code":"","startTime"
 * :1265249806 ,"duration":0}
 **/
public class SpeechWeibo {

    public String channel;

    public String content;

    public String friend;

    public String ordinal;

    /**
     * Only those four keys are read. Keys from the send sample, such as userName, text, startTime
     * and duration, are ignored. Null input returns null, and any other object yields a new
     * instance.
     */
    public static SpeechWeibo getSpeechWeibo(JSONObject weibo)
            throws JSONException {
        SpeechWeibo speech = null;
        if (null != weibo) {
            speech = new SpeechWeibo();
            speech.channel = weibo.has("channel") ? weibo.getString("channel")
                    : null;
            speech.content = weibo.has("content") ? weibo.getString("content")
                    : null;
            speech.friend = weibo.has("friend") ? weibo.getString("friend")
                    : null;
            speech.ordinal = weibo.has("ordinal") ? weibo.getString("ordinal")
                    : null;
        }
        return speech;
    }
}
