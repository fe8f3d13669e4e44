/*
 * Copies one short-rental listing JSON object into sixteen public fields. Strings are read with
 * getString and livePerson with getInt. The two coordinates are read with getDouble and then
 * narrowed to float. Every read is guarded by has(), so an absent key gives null or 0. A present
 * value of an incompatible type makes the org.json getter throw JSONException, which aborts the
 * whole conversion.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原始答案：
 * {"roomName":"京郡特价酒店","roomType":"标单","rentType":"整租","livePerson"
 * :3,"todayPrice":"137","tomorrowPrice":"400","province":"北京","city":"朝阳区"
 * ,"region":"朝阳区","businessDistrict":"其他","address":"崇文门十涧堂北路","gpsLat":
 * 40.100000,"gpsLng":116.463000,"imgUrl":"",
 * "url":"http://www.hotel.example/room.html"
 * ,"sourceName":"来源"}
 */
public class SpeechShortRentResult {

    public String roomName;

    public String roomType;

    public String rentType;

    /**
     * Holds 0 when the key is absent, so a zero count cannot be told apart from a missing one.
     */
    public int livePerson;

    /**
     * Prices are kept as strings, such as "137", and must be parsed before any arithmetic.
     */
    public String todayPrice;

    public String tomorrowPrice;

    public String province;

    public String city;

    public String region;

    public String businessDistrict;

    public String address;

    /**
     * Stored as float, which keeps about seven significant digits: 40.100000 becomes roughly
     * 40.099998, and near 116 the float step is about 7.6e-6 degrees, which is under a metre.
     */
    public float gpsLat;

    public float gpsLng;

    public String imgUrl;

    public String url;

    public String sourceName;

    /**
     * Null input returns null. Otherwise a new instance is always returned, even for an empty
     * object, with every field at its default.
     */
    public static SpeechShortRentResult getSpeechShortRentResult(
            JSONObject result) throws JSONException {
        SpeechShortRentResult rentResult = null;
        if (null != result) {
            rentResult = new SpeechShortRentResult();
            rentResult.roomName = result.has("roomName") ? result
                    .getString("roomName") : null;
            rentResult.roomType = result.has("roomType") ? result
                    .getString("roomType") : null;
            rentResult.rentType = result.has("rentType") ? result
                    .getString("rentType") : null;
            // getInt also accepts a numeric string and truncates a fractional number, so a value
            // of 3.9 would be stored as 3.
            rentResult.livePerson = result.has("livePerson") ? result
                    .getInt("livePerson") : 0;
            rentResult.todayPrice = result.has("todayPrice") ? result
                    .getString("todayPrice") : null;
            rentResult.tomorrowPrice = result.has("tomorrowPrice") ? result
                    .getString("tomorrowPrice") : null;
            rentResult.province = result.has("province") ? result
                    .getString("province") : null;
            rentResult.city = result.has("city") ? result.getString("city")
                    : null;
            rentResult.region = result.has("region") ? result
                    .getString("region") : null;
            rentResult.businessDistrict = result.has("businessDistrict") ? result
                    .getString("businessDistrict") : null;
            rentResult.address = result.has("address") ? result
                    .getString("address") : null;
            // The ternary yields a double, from getDouble or from the int 0 widened, and the outer
            // cast narrows it. A missing key gives 0.0, which is also a valid coordinate.
            rentResult.gpsLat = (float) (result.has("gpsLat") ? result
                    .getDouble("gpsLat") : 0);
            rentResult.gpsLng = (float) (result.has("gpsLng") ? result
                    .getDouble("gpsLng") : 0);
            rentResult.imgUrl = result.has("imgUrl") ? result
                    .getString("imgUrl") : null;
            rentResult.url = result.has("url") ? result.getString("url") : null;
            rentResult.sourceName = result.has("sourceName") ? result
                    .getString("sourceName") : null;
        }
        return rentResult;
    }
}
