/*
 * Parses a video search query into twelve strings plus a nested SpeechTime. Each string key is
 * read with getString after has(), so a missing key gives null and an empty string from the
 * payload stays empty. The datetime object is passed to SpeechTime.getSpeechTime, which returns
 * null when the key is absent.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果{"queryField":"text","channel": "视频","keywords":"魔兽电影","actor":"",
 * "director":"" ,"country":"","videoCategory": "","videoTag":"","season":"",
 * "episode"
 * :"","tvchannel":"","popularity":"","datetime":{"type":"timepoint","timeOrig"
 * : "十九点","time":"19:00","dateOrig":"明天","date":"2013-05-24",
 * "timeIncludeToday":true}}
 **/
public class SpeechVideo {

    /**
     * queryField and channel are copied as received; this class does not interpret them.
     */
    public String queryField;

    public String channel;

    public String keywords;

    public String actor;

    public String director;

    public String country;

    public String videoCategory;

    public String videoTag;

    /**
     * season, episode and popularity are also strings, so any numeric comparison must parse them
     * first.
     */
    public String season;

    public String episode;

    public String tvchannel;

    public String popularity;

    public SpeechTime datetime;

    /**
     * Returns null for null input. An empty object yields an instance with every field null.
     */
    public static SpeechVideo getSpeechVideo(JSONObject video)
            throws JSONException {
        SpeechVideo speech = null;
        if (null != video) {
            speech = new SpeechVideo();
            speech.queryField = video.has("queryField") ? video
                    .getString("queryField") : null;
            speech.channel = video.has("channel") ? video.getString("channel")
                    : null;
            speech.keywords = video.has("keywords") ? video
                    .getString("keywords") : null;
            speech.actor = video.has("actor") ? video.getString("actor") : null;
            speech.director = video.has("director") ? video
                    .getString("director") : null;
            speech.country = video.has("country") ? video
                    .getString("country") : null;
            speech.videoCategory = video.has("videoCategory") ? video
                    .getString("videoCategory") : null;
            speech.videoTag = video.has("videoTag") ? video
                    .getString("videoTag") : null;
            speech.season = video.has("season") ? video.getString("season")
                    : null;
            speech.episode = video.has("episode") ? video.getString("episode")
                    : null;
            speech.tvchannel = video.has("tvchannel") ? video
                    .getString("tvchannel") : null;
            speech.popularity = video.has("popularity") ? video
                    .getString("popularity") : null;
            // obj starts as null and is then reassigned. getJSONObject throws JSONException if
            // datetime is present but is not an object.
            JSONObject obj = null;
            obj = video.has("datetime") ? video.getJSONObject("datetime")
                    : null;
            speech.datetime = SpeechTime.getSpeechTime(obj);
        }
        return speech;
    }
}
