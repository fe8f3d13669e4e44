package com.lanraria.Weather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts for the weather, the main page and the radio schedule.
 */
public class VeDate {

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final String[] WEEK_SHORT = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Today as spoken and shown, e.g. "2024年01月15日". */
	public static String getDateString() {
		return format("yyyy年MM月dd日", new Date());
	}

	/** Today, "yyyy-MM-dd". */
	public static String getStringDateShort() {
		return format("yyyy-MM-dd", new Date());
	}

	/** Now, "HH:mm:ss". */
	public static String getTimeShort() {
		return format("HH:mm:ss", new Date());
	}

	public static int getTimeHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** Today's weekday, e.g. 星期一. */
	public static String dayForWeek() {
		return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Today's weekday, short form, e.g. 周一. */
	public static String dayForWeek1() {
		return WEEK_SHORT[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Monday 0 to Sunday 6. */
	public static int dayForWeek_Index() {
		return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/** Weekday of a "yyyyMMdd" day, e.g. "20240115" gives 星期一; "" when it cannot be read. */
	public static String dayForWeek(String yyyyMMdd) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			f.setLenient(false);
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(yyyyMMdd));
			return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return "";
		}
	}

	/** Display date of a time in milliseconds, e.g. "01月15日". */
	public static String getTime(long ms) {
		return format("MM月dd日", new Date(ms));
	}

	/** Date key of a time in milliseconds, "yyyy-MM-dd" (sorts as a string). */
	public static String getTime2(long ms) {
		return format("yyyy-MM-dd", new Date(ms));
	}
}
