/*
 * Maps a two-digit weather code string to a drawable resource id, which F_Weather uses for both
 * day and night icons. Codes 00 to 20, 29 to 31 and 53 map to the drawable with the same number,
 * while 21 to 28 reuse earlier drawables. Null, empty or any other code falls back to the 00
 * drawable.
 */
package com.lanraria.Weather;

import android.text.TextUtils;

import lanraria.hear.R;

public class WeatherIcon {
	/**
	 * Matching is exact string equality, so "1" or " 01" does not match 01 and yields the default.
	 */
	public static int getWeatherDayIcon(String icon_pos) {
		int icon = R.drawable.weather_info_day_00;
		if (!TextUtils.isEmpty(icon_pos)) {
			// This branch gives the same id as the default.
			if (icon_pos.equals("00")) {
				icon = R.drawable.weather_info_day_00;
			} else if (icon_pos.equals("01")) {
				icon = R.drawable.weather_info_day_01;
			} else if (icon_pos.equals("02")) {
				icon = R.drawable.weather_info_day_02;
			} else if (icon_pos.equals("03")) {
				icon = R.drawable.weather_info_day_03;
			} else if (icon_pos.equals("04")) {
				icon = R.drawable.weather_info_day_04;
			} else if (icon_pos.equals("05")) {
				icon = R.drawable.weather_info_day_05;
			} else if (icon_pos.equals("06")) {
				icon = R.drawable.weather_info_day_06;
			} else if (icon_pos.equals("07")) {
				icon = R.drawable.weather_info_day_07;
			} else if (icon_pos.equals("08")) {
				icon = R.drawable.weather_info_day_08;
			} else if (icon_pos.equals("09")) {
				icon = R.drawable.weather_info_day_09;
			} else if (icon_pos.equals("10")) {
				icon = R.drawable.weather_info_day_10;
			} else if (icon_pos.equals("11")) {
				icon = R.drawable.weather_info_day_11;
			} else if (icon_pos.equals("12")) {
				icon = R.drawable.weather_info_day_12;
			} else if (icon_pos.equals("13")) {
				icon = R.drawable.weather_info_day_13;
			} else if (icon_pos.equals("14")) {
				icon = R.drawable.weather_info_day_14;
			} else if (icon_pos.equals("15")) {
				icon = R.drawable.weather_info_day_15;
			} else if (icon_pos.equals("16")) {
				icon = R.drawable.weather_info_day_16;
			} else if (icon_pos.equals("17")) {
				icon = R.drawable.weather_info_day_17;
			} else if (icon_pos.equals("18")) {
				icon = R.drawable.weather_info_day_18;
			} else if (icon_pos.equals("19")) {
				icon = R.drawable.weather_info_day_19;
			} else if (icon_pos.equals("20")) {
				icon = R.drawable.weather_info_day_20;
			} else if (icon_pos.equals("21")) {
				// Codes 21 to 25 reuse drawables 08 to 12, thirteen lower: 21 gives 08 and 25
				// gives 12.
				icon = R.drawable.weather_info_day_08;
			} else if (icon_pos.equals("22")) {
				icon = R.drawable.weather_info_day_09;
			} else if (icon_pos.equals("23")) {
				icon = R.drawable.weather_info_day_10;

			} else if (icon_pos.equals("24")) {
				icon = R.drawable.weather_info_day_11;
			} else if (icon_pos.equals("25")) {
				icon = R.drawable.weather_info_day_12;

			} else if (icon_pos.equals("26")) {
				// Codes 26 to 28 reuse drawables 15 to 17, eleven lower: 26 gives 15.
				icon = R.drawable.weather_info_day_15;
			} else if (icon_pos.equals("27")) {
				icon = R.drawable.weather_info_day_16;
			} else if (icon_pos.equals("28")) {
				icon = R.drawable.weather_info_day_17;
			} else if (icon_pos.equals("29")) {
				icon = R.drawable.weather_info_day_29;
			} else if (icon_pos.equals("30")) {
				icon = R.drawable.weather_info_day_30;
			} else if (icon_pos.equals("31")) {
				icon = R.drawable.weather_info_day_31;
			} else if (icon_pos.equals("53")) {
				icon = R.drawable.weather_info_day_53;
			}
		}
		// Every path assigns an R.drawable id, starting from the default, so the result is always
		// one of the drawables above.
		return icon;
	}
	
}
