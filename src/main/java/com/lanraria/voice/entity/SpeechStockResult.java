/*
 * Copies a stock quote JSON object into thirteen string fields, each read with getString after a
 * has() check, so absent keys stay null. Only the flat quote shape is mapped. In the search shape
 * of the sample, the entries sit inside a rows array, which is never read, and its sourceName key
 * does not match the sourchName field. From that shape, only stockCode gets filled.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语义结果{"name":"海信电器","stockCode":"600060","updateDateTime":1364198700000,
 * "currentPrice"
 * :"38.73","closingPrice":"38.40","openingPrice":"38.28","highPrice"
 * :"39.10","lowPrice"
 * :"38.20","riseValue":"0.33","riseRate":"0.86","mbmChartUrl":
 * "http://hq.t.sina.com.cn/mbm/mbm.php?class=&amp;code=600060&amp;height=386&amp;width=720&amp;key=<API_KEY>"
 * ,"url":"http://www.iguba.cn/collect/search.html?keyword=certainKey&amp;channel=ts"
 * ,"sourchName":"数据提供方", "lastPriceTime":1364164800000} 搜索结果：
 * {"stockCode":"","classId":"-1", "sourceName":"",
 * "rows":[{"name":"大秦铁路","code":"601006","url":"","currentPrice":"","riseRate"
 * :"" }]}
 **/
public class SpeechStockResult {

    public String name;

    public String stockCode;

    /**
     * Declared as String although the sample value is numeric; any use as a time needs explicit
     * parsing.
     */
    public String updateDateTime;

    /**
     * Prices and changes are strings. In the sample, riseValue 0.33 equals currentPrice 38.73
     * minus closingPrice 38.40, but the code computes none of these values and only copies them.
     */
    public String currentPrice;

    public String closingPrice;

    public String openingPrice;

    public String highPrice;

    public String lowPrice;

    public String riseValue;

    public String riseRate;

    public String mbmChartUrl;

    public String url;

    /**
     * Read from the key spelled sourchName. A payload that sends sourceName, as the search sample
     * does, leaves this null.
     */
    public String sourchName;

    /**
     * Returns null for null input; otherwise a fresh instance whose fields are each either copied
     * or null.
     */
    public static SpeechStockResult getSpeechStockResult(JSONObject result)
            throws JSONException {
        SpeechStockResult stockresult = null;
        if (null != result) {
            stockresult = new SpeechStockResult();
            stockresult.name = result.has("name") ? result.getString("name")
                    : null;
            stockresult.stockCode = result.has("stockCode") ? result
                    .getString("stockCode") : null;
            stockresult.updateDateTime = result.has("updateDateTime") ? result
                    .getString("updateDateTime") : null;
            stockresult.currentPrice = result.has("currentPrice") ? result
                    .getString("currentPrice") : null;
            stockresult.closingPrice = result.has("closingPrice") ? result
                    .getString("closingPrice") : null;
            stockresult.openingPrice = result.has("openingPrice") ? result
                    .getString("openingPrice") : null;
            stockresult.highPrice = result.has("highPrice") ? result
                    .getString("highPrice") : null;
            stockresult.lowPrice = result.has("lowPrice") ? result
                    .getString("lowPrice") : null;
            stockresult.riseValue = result.has("riseValue") ? result
                    .getString("riseValue") : null;
            stockresult.riseRate = result.has("riseRate") ? result
                    .getString("riseRate") : null;
            stockresult.mbmChartUrl = result.has("mbmChartUrl") ? result
                    .getString("mbmChartUrl") : null;
            stockresult.url = result.has("url") ? result.getString("url") : null;
            stockresult.sourchName = result.has("sourchName") ? result
                    .getString("sourchName") : null;
        }
        return stockresult;
    }
}
