/*
 * Holds a website name and url, filled from either sample shape: a query carries only name, while
 * a search result adds url.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果:{"name":"新华网"} 搜索结果：{"name":"新华网_中共中央直属新闻单位_综合新闻_时政新闻_经济新闻_军事新闻_欧美新闻_体育新闻"
 * ,"url":"http://www.xinhuanet.com/"}
 **/
public class SpeechWebsite {

    public String name;

    public String url;

    /**
     * Null input returns null. When url is absent, as in the query shape, the url field stays
     * null.
     */
    public static SpeechWebsite getSpeechWebsite(JSONObject website)
            throws JSONException {
        SpeechWebsite result = null;
        if (null != website) {
            result = new SpeechWebsite();
            result.name = website.has("name") ? website.getString("name")
                    : null;
            result.url = website.has("url") ? website.getString("url") : null;
        }
        return result;
    }
}
