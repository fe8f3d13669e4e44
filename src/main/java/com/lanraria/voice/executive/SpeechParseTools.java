/*
 * Offers static helpers that read and step Android audio levels and classify parsed speech input
 * for navigation. The volume helpers each fetch the AudioManager system service on every call and
 * keep no state. The location helpers take a SpeechLocation holding parsed fields such as poi,
 * street, city and province, often with the raw recognised text. They either test those values
 * against fixed phrase lists or join them into a single place name.
 */
package com.lanraria.voice.executive;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.lanraria.voice.entity.SpeechLocation;

public class SpeechParseTools {

	/**
	 * Reports the current level of the ring stream only, whatever the ringer mode is.
	 */
	public static int getVolume(Context mContext) {
		AudioManager mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);

		return mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
	}

	/*
	 * 还回值 : AudioManager.RINGER_MODE_SILENT->静音 AudioManager.RINGER_MODE_VIBRATE->振动
	 * AudioManager.RINGER_MODE_NORMAL->普通
	 */
	public static int getVolumeMode(Context mContext) {
		AudioManager audioManage = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		return audioManage.getRingerMode();
	}

	/**
	 * Lowers the given stream by one step and shows the system volume UI, then returns the new
	 * level.
	 */
	public static int downVolume(Context mContext, int type) {
		AudioManager mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.adjustStreamVolume(type, AudioManager.ADJUST_LOWER,
				AudioManager.FLAG_SHOW_UI);
		return mAudioManager.getStreamVolume(type);
	}

	/**
	 * Raises the given stream by one step with the system UI shown, and returns the level read
	 * back after the change.
	 */
	public static int upVolume(Context mContext, int type) {
		AudioManager mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.adjustStreamVolume(type, AudioManager.ADJUST_RAISE,
				AudioManager.FLAG_SHOW_UI);
		return mAudioManager.getStreamVolume(type);
	}

	/**
	 * Returns the most specific non-empty field, trying city, then area, then province, then
	 * countery. It returns null for a null location, and may return an empty or null value when
	 * every field is empty.
	 */
	public static String getCity(SpeechLocation loc) {
		if (null == loc)
			return null;
		String info = loc.city;
		if (TextUtils.isEmpty(info))
			info = loc.area;
		if (TextUtils.isEmpty(info))
			info = loc.province;
		if (TextUtils.isEmpty(info))
			info = loc.countery;
		return info;
	}

	/**
	 * True only when poi exactly equals one of four fixed phrases. The text argument is never
	 * examined.
	 */
	public static boolean notistinguish(String mTranslateText, SpeechLocation loc) {
		if (null == mTranslateText && null == loc)
			return false;
		if (null == loc)
			return false;
		if (!TextUtils.isEmpty(loc.poi)) {
			if (loc.poi.equals("附近的加油站") || loc.poi.equals("周围的加油站")
					|| loc.poi.equals("周边加油站") || loc.poi.equals("周边的加油站")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks poi against fixed phrases first, then the whole recognised text, so either source
	 * alone can match. Only exact equality counts, so extra words or punctuation make it fail.
	 */
	public static boolean isHome(String mTranslateText, SpeechLocation lon) {
		if (null == lon && null == mTranslateText)
			return false;
		if (lon != null) {
			if (!TextUtils.isEmpty(lon.poi)
					&& (lon.poi.equals("家") || lon.poi.equals("我家")
							|| lon.poi.equals("我的家") || lon.poi.equals("回家")
							|| lon.poi.equals("自己的家") || lon.poi.equals("自己家"))) {
				return true;
			}
		}
		// Falls back to the raw text when the parsed location does not match
		if (!TextUtils.isEmpty(mTranslateText)
				&& (mTranslateText.equals("家")
						|| mTranslateText.equals("导航到家")
						|| mTranslateText.equals("导航到我家")
						|| mTranslateText.equals("导航到我的家")
						|| mTranslateText.equals("导航到俺家")
						|| mTranslateText.equals("导航到俺的家")
						|| mTranslateText.equals("导航到自己家")
						|| mTranslateText.equals("导航到自己的家")
						|| mTranslateText.equals("我要回家")
						|| mTranslateText.equals("我要回自己家")
						|| mTranslateText.equals("我要回我的家")
						|| mTranslateText.equals("我要回俺家")
						|| mTranslateText.equals("我要回俺的家")
						|| mTranslateText.equals("俺要回家")
						|| mTranslateText.equals("俺要回俺家")
						|| mTranslateText.equals("俺要去俺家")
						|| mTranslateText.equals("我要去我家")
						|| mTranslateText.equals("我要去自己家") || mTranslateText
							.equals("我要去自己的家"))) {
			return true;
		}
		return false;
	}

	/**
	 * Same pattern as isHome, but the raw-text fallback accepts only one exact phrase.
	 */
	public static boolean isWork(String mTranslateText, SpeechLocation lon) {
		if (null == lon && null == mTranslateText)
			return false;
		if (lon != null) {
			if (!TextUtils.isEmpty(lon.poi)
					&& (lon.poi.equals("公司") || lon.poi.equals("我的公司")
							|| lon.poi.equals("我公司") || lon.poi.equals("自己的公司") || lon.poi
							.equals("自己公司"))) {
				return true;
			}
		}
		if (!TextUtils.isEmpty(mTranslateText)
				&& mTranslateText.equals("公司")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Requires non-null text whenever location is non-null, because indexOf is called on it.
	 */
	public static String getNaviName(String mTranslateText,SpeechLocation location){
		if (null == location)
			return null;
		String name = "";
		if(null != location && !TextUtils.isEmpty(location.poi)){
			name = location.poi;
		}
		// An empty name gives index 0, and so does a poi at the very start; neither changes name.
		// With text "go to X" and poi "X", index is 6 and name becomes "X", including anything
		// after it.
		int index = mTranslateText.indexOf(name);
		if (index > 0) {
			name = mTranslateText.substring(index);
		}
		// Street is used only when poi gave nothing. With street "A" and streets "B" the name is
		// "A/B"; a null street adds nothing.
		if (TextUtils.isEmpty(name)) {
			if (location.streets == null && location.street != null) {
				name = location.street;
			} else if (location.streets != null && location.street != null) {
				name = location.street + "/" + location.streets;
			}
		}

		// Each prefix goes in front of the last one, so the result reads province+city+area+name.
		// The placeholder city "CURRENT_CITY" is skipped.
		if (!TextUtils.isEmpty(location.area)) {
			name = location.area + name;
		}
		if (!TextUtils.isEmpty(location.city)
				&& !location.city.equals("CURRENT_CITY")) {
			name = location.city + name;
		}
		if (!TextUtils.isEmpty(location.province)) {
			name = location.province + name;
		}

		// Falls back to the raw text with two leading command phrases removed.
		if (TextUtils.isEmpty(name)) {
			name = mTranslateText;
			name = name.replace("导航到", "");
			name = name.replace("我要去", "");
		}
		return name;
	}
}
