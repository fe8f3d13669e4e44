/*
 * Turns a restaurant query JSON object into a model with eight string fields and one nested
 * SpeechLocation. Scalar keys are copied with has() and getString. The location object is
 * extracted first and passed to SpeechLocation.getSpeechLocation, so the rules for parsing a
 * location stay in that class.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果{"name":"陕三张","special":"肉夹馍","category":"小吃","privce":"人均12元"
 * ,"location"
 * :{"city":"北京","sub_city":"昌平区","region":"沙河","poi":"北京航空航天大学"},
 * "keyword"
 * :"正餐","hasCoupon":"true","radius":"正餐","hasDeal":"false等我声明"}
 **/
public class SpeechRestaurant {

    public String name;

    public String special;

    public String category;

    /**
     * Read from the key spelled privce; a payload that uses any other spelling leaves this null.
     */
    public String privce;

    public SpeechLocation location;

    public String keyword;

    /**
     * hasCoupon and hasDeal are kept as strings, so the sample's "true" is not turned into a
     * boolean; compare text with equals if a flag is needed.
     */
    public String hasCoupon;

    public String radius;

    public String hasDeal;

    /**
     * Returns null for null input; otherwise every field is either copied or left null.
     */
    public static SpeechRestaurant getSpeechRestaurant(JSONObject restaurant)
            throws JSONException {
        SpeechRestaurant speech = null;
        if (null != restaurant) {
            speech = new SpeechRestaurant();
            speech.name = restaurant.has("name") ? restaurant.getString("name")
                    : null;
            speech.special = restaurant.has("special") ? restaurant
                    .getString("special") : null;
            speech.category = restaurant.has("category") ? restaurant
                    .getString("category") : null;
            speech.privce = restaurant.has("privce") ? restaurant
                    .getString("privce") : null;
            // If location is present but not a JSON object, getJSONObject throws JSONException and
            // the whole parse stops.
            JSONObject location = restaurant.has("location") ? restaurant
                    .getJSONObject("location") : null;
            speech.location = SpeechLocation.getSpeechLocation(location);
            speech.keyword = restaurant.has("keyword") ? restaurant
                    .getString("keyword") : null;
            speech.hasCoupon = restaurant.has("hasCoupon") ? restaurant
                    .getString("hasCoupon") : null;
            speech.radius = restaurant.has("radius") ? restaurant
                    .getString("radius") : null;
            speech.hasDeal = restaurant.has("hasDeal") ? restaurant
                    .getString("hasDeal") : null;
        }
        return speech;
    }
}
