/*
 * Parses a telephone query JSON object into six strings plus a nested SpeechLocation built by
 * SpeechLocation.getSpeechLocation. Every key is optional, because has() guards each read and a
 * missing key leaves null. A key that is present but of the wrong kind, such as a location that is
 * not an object, raises JSONException.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果{"name":"播放","code":"EE435203": "category":"song","teleOperator":
 * "CUC","location":{"city":"北京","sub_city":"昌平区"  ,"region":"沙河","poi":"北京航空航天大学"},
 * "tailNum":"种子一","headNum":"13" "code":"EE435203"}
 **/
public class SpeechTelephone {

    public String name;

    public String code;

    public String category;

    public String teleOperator;

    public SpeechLocation location;

    public String headNum;

    public String tailNum;

    /**
     * Returns null when passed null.
     */
    public static SpeechTelephone getSpeechTelephone(JSONObject telphone)
            throws JSONException {
        SpeechTelephone speech = null;
        if (null != telphone) {
            speech = new SpeechTelephone();
            speech.name = telphone.has("name") ? telphone.getString("name")
                    : null;
            speech.code = telphone.has("code") ? telphone.getString("code")
                    : null;
            speech.category = telphone.has("category") ? telphone
                    .getString("category") : null;
            speech.teleOperator = telphone.has("teleOperator") ? telphone
                    .getString("teleOperator") : null;
            JSONObject location = telphone.has("location") ? telphone
                    .getJSONObject("location") : null;
            speech.location = SpeechLocation.getSpeechLocation(location);
            // headNum and tailNum are kept exactly as received, for example "13"; no digits are
            // checked or joined here.
            speech.headNum = telphone.has("headNum") ? telphone
                    .getString("headNum") : null;
            speech.tailNum = telphone.has("tailNum") ? telphone
                    .getString("tailNum") : null;
        }
        return speech;
    }
}
