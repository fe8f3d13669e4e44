/*
 * Copies one weather forecast result into public fields. Text values are read with getString,
 * windLevel with getInt and dateLong with getLong, while pm25 is read with getDouble and narrowed
 * to float. Each read is guarded by has(), so a missing key gives null for strings and 0 for
 * numbers. A present value of the wrong type raises JSONException.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"city":"北京","lastUpdateTime":"2013-04-29 17:05", "date":"今天周一 (29号)",
 * "weather"
 * :"阴转晴","humidity":"湿度:6.63%","wind":"声明无人机联盟825.00千米/小时 ","windLevel":2,
 * "pm25":84.0,"tempRange":"14℃~27℃","airQuality":"良",
 * "province":"北京","sourchName":
 * "数据来源","dateLong":1367229600000}
 **/
public class SpeechWeatherResult {

    public String city;

    public String lastUpdateTime;

    public String date;

    public String weather;

    /**
     * humidity and wind keep their label and unit text, so they are strings, not numbers.
     */
    public String humidity;

    public String wind;

    public int windLevel;

    /**
     * Narrowed from double: the sample value 84.0 is exact as a float, and 0 also means the key
     * was absent.
     */
    public float pm25;

    public String tempRange;

    public String airQuality;

    public String province;

    /**
     * Read from the key spelled sourchName.
     */
    public String sourchName;

    public long dateLong;

    public static SpeechWeatherResult getSpeechWeatherResult(
            JSONObject weatherresult) throws JSONException {
        SpeechWeatherResult result = null;
        if (null != weatherresult) {
            result = new SpeechWeatherResult();
            result.city = weatherresult.has("city") ? weatherresult
                    .getString("city") : null;
            result.lastUpdateTime = weatherresult.has("lastUpdateTime") ? weatherresult
                    .getString("lastUpdateTime") : null;
            result.date = weatherresult.has("date") ? weatherresult
                    .getString("date") : null;
            result.weather = weatherresult.has("weather") ? weatherresult
                    .getString("weather") : null;
            result.humidity = weatherresult.has("humidity") ? weatherresult
                    .getString("humidity") : null;
            result.wind = weatherresult.has("wind") ? weatherresult
                    .getString("wind") : null;
            result.pm25 = (float) (weatherresult.has("pm25") ? weatherresult
                    .getDouble("pm25") : 0);
            result.tempRange = weatherresult.has("tempRange") ? weatherresult
                    .getString("tempRange") : null;
            result.airQuality = weatherresult.has("airQuality") ? weatherresult
                    .getString("airQuality") : null;
            result.province = weatherresult.has("province") ? weatherresult
                    .getString("province") : null;
            result.sourchName = weatherresult.has("sourchName") ? weatherresult
                    .getString("sourchName") : null;
            // A missing dateLong gives 0, which cannot be told apart from a real zero value.
            result.dateLong = weatherresult.has("dateLong") ? weatherresult
                    .getLong("dateLong") : 0;
            // getInt also accepts a numeric string and truncates a fractional value, so 2.7 would
            // become 2.
            result.windLevel = weatherresult.has("windLevel") ? weatherresult
                    .getInt("windLevel") : 0;
        }
        return result;
    }
}
