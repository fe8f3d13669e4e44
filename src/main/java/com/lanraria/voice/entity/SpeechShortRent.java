/*
 * Reads the city and address of a short-rental query from JSON; other keys, such as poi in the
 * sample, are ignored.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果：
 * 
 * {"city":"北京","address":"慧忠路","poi":"崇文门"}
 **/
public class SpeechShortRent {

    public String city;

    public String address;

    /**
     * Null input yields null, and each absent key leaves its field null.
     */
    public static SpeechShortRent getSpeechShortRent(JSONObject shortRent)
            throws JSONException {
        SpeechShortRent result = null;
        if (null != shortRent) {
            result = new SpeechShortRent();
            result.city = shortRent.has("city") ? shortRent.getString("city")
                    : null;
            result.address = shortRent.has("address") ? shortRent
                    .getString("address") : null;
        }
        return result;
    }
}
