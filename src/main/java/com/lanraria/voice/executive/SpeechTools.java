/*
 * Static helpers for speech handling. The volume helpers read or step the ringer and stream
 * volumes through AudioManager. The name helpers pick the first non-empty field of a
 * SpeechLocation along a fixed fallback order. Each volume call fetches its own AudioManager, so
 * the methods share no state and may be called in any order.
 */
package com.lanraria.voice.executive;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.lanraria.voice.entity.SpeechLocation;

public class SpeechTools {
    /**
     * Reads the ring stream's level, not the music stream's.
     */
    public static int getVolume(Context context) {
        AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audiomanage.getStreamVolume(AudioManager.STREAM_RING);
    }

    /**
     * Returns the ringer mode (normal, vibrate or silent) as the AudioManager int constant.
     */
    public static int getVolumeMode(Context context) {
        AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audiomanage.getRingerMode();
    }

    /**
     * Lowers the given stream type by one step with the system volume UI shown, then returns the
     * new level. At the minimum, the returned level stays the same.
     */
    public static int downVolume(Context context, int type) {
        AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audiomanage.adjustStreamVolume(type, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return audiomanage.getStreamVolume(type);
    }

    /**
     * Raises the given stream type by one step with the system volume UI shown and returns the
     * resulting level, which stops at the stream's maximum.
     */
    public static int upVolume(Context context, int type) {
        AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audiomanage.adjustStreamVolume(type, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        return audiomanage.getStreamVolume(type);
    }

    /**
     * Falls back city, area, province, countery, taking the first non-empty one. For example, city
     * "" and area "X" give "X". Returns null for a null item, and may return an empty or null
     * string when all four are empty.
     */
    public static String getCity(SpeechLocation item) {
        String city;
        if (item == null) {
            city = null;
        } else {
            city = item.city;
            if (TextUtils.isEmpty(city)) {
                city = item.area;
            }
            if (TextUtils.isEmpty(city)) {
                city = item.province;
            }
            if (TextUtils.isEmpty(city)) {
                city = item.countery;
            }
        }
        return city;
    }

    /**
     * Destination label: poi first, otherwise street. When street is non-empty and streets is
     * non-null, they are joined, e.g. street "A" and streets "B" give "A/B". After that come area,
     * city and province.
     */
    public static String getNaviName(SpeechLocation item) {
        if (item == null) {
            return null;
        }
        String endtext = null;
        if(item!=null)endtext =  item.poi;
        if (TextUtils.isEmpty(endtext)) {
            // If street is empty, streets is dropped even when set, and the empty street falls
            // through to area.
            if (item.streets == null || TextUtils.isEmpty(item.street)) {
                endtext = item.street;
            } else {
                endtext = item.street + "/" + item.streets;
            }
        }
        if (TextUtils.isEmpty(endtext)) {
            endtext = item.area;
        }
        if (TextUtils.isEmpty(endtext)) {
            endtext = item.city;
        }
        if (TextUtils.isEmpty(endtext)) {
            endtext = item.province;
        }
        return endtext;
    }
}
