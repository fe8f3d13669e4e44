/*
 * Parses a stock query JSON object into name, code, category and chartType strings plus a nested
 * SpeechLocation. The same method serves both sample shapes above: when only name is present, the
 * other strings stay null and getSpeechLocation receives null.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果{"name":"海信电器吧","code":"600060","category":"stock","chartType":
 * "timeline" ,"location":{"city":"沙河镇"}} 搜索结果： {"name":"滨海能源"}
 **/
public class SpeechStock {

    public String name;

    public String code;

    public String category;

    public String chartType;

    public SpeechLocation location;

    /**
     * Returns null for null input and a new instance otherwise.
     */
    public static SpeechStock getSpeechStock(JSONObject stock)
            throws JSONException {
        SpeechStock stockspeech = null;
        if (null != stock) {
            stockspeech = new SpeechStock();
            stockspeech.name = stock.has("name") ? stock.getString("name")
                    : null;
            stockspeech.code = stock.has("code") ? stock.getString("code")
                    : null;
            stockspeech.category = stock.has("category") ? stock
                    .getString("category") : null;
            stockspeech.chartType = stock.has("chartType") ? stock
                    .getString("chartType") : null;
            // If location is present but not a JSON object, getJSONObject throws JSONException and
            // the result is lost.
            JSONObject location = stock.has("location") ? stock
                    .getJSONObject("location") : null;
            stockspeech.location = SpeechLocation.getSpeechLocation(location);
        }
        return stockspeech;
    }
}
