package ea.utils;

import android.text.format.DateFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Format utilities
 * 
 */
public class UtilsFormat {

	/**
	 * Rounds to one decimal place. Uses '.' as decimal separator so the result can be parsed back.
	 */
	private static DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));

	/**
	 * Float format, keeps at most one decimal place.
	 * Example: 3.66
	 * -> round to 3.7
	 * -> decimal digit is not zero
	 * -> String "3.7"
	 * 
	 * -----------------------------------------------------------------------
	 * Example:  3.04
	 * -> round to 3.0
	 * -> decimal digit is zero
	 * -> String "3"
	 * 
	 * @param f float value
	 * @return  String value
	 */
	public static String FloatFormat(float f) {
		// Result is df's text after rounding to tenths, so it always parses back with '.'; 0.04
		// formats as ".0", which parseFloat reads as 0.0.
		String result = "";

		// 最多保留一位有效数
		result = df.format(f);
		float x = Float.parseFloat(result);
		// fd is the tenths digit: 3.7 * 10 = 37, 37 % 10 = 7. A value rounded to a whole number
		// gives fd 0.
		int fd = ((int) (x * 10)) % 10;

		// A zero tenths digit drops the ".0" by casting to int, which truncates toward zero.
		if (fd == 0)
			result = ((int) x) + "";
		else
			result = x + "";

		return result;
	}
	
	/**
	 * Double format, keeps at most one decimal place.
	 * Example: 3.66
	 * -> round to 3.7
	 * -> decimal digit is not zero
	 * -> String "3.7"
	 * 
	 * -----------------------------------------------------------------------
	 * Example:  3.04
	 * -> round to 3.0
	 * -> decimal digit is zero
	 * -> String "3"
	 * 
	 * @param f double value
	 * @return  String value
	 */
	public static String DoubleFormat(double f) {
		String result = "";
		
		// 最多保留一位有效数
		result = df.format(f);
		double x = Double.parseDouble(result);
		// Same tenths-digit check as FloatFormat, done in double: 3.04 -> "3.0" -> 30 % 10 = 0 ->
		// "3".
		int fd = ((int) (x * 10)) % 10;

		if (fd == 0)
			result = ((int) x) + "";
		else
			result = x + "";

		return result;
	}
	
	/**
	 * Calculate age. birthDay is like format "year.month.day", e.g. 2006.09.30
	 * @param birthDay
	 * @return age, or -1 if birthDay can't be parsed
	 */
	public static int getAge(String birthDay) {
		int age = -1;
		
		// A null string, fewer than three dot-separated parts or a non-numeric part all throw here
		// and leave age at -1.
		try {
			String births[] = birthDay.split("\\.");
			// These three parses only check the parts; their values are discarded.
			Integer.valueOf(births[0]).intValue();
			Integer.valueOf(births[1]).intValue();
			Integer.valueOf(births[2]).intValue();

			int yearBirth = Integer.valueOf(births[0]);
			int monthBirth = Integer.valueOf(births[1]);
			int dayOfMonthBirth = Integer.valueOf(births[2]);
			
			Calendar cal = Calendar.getInstance();
			
			int yearNow = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based; adding 1 lets it compare with the 1-12 month in
			// birthDay.
			int monthNow = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

			// 根据出生年月算出年龄
			// 现在月份比生日月份大
			if (monthNow > monthBirth) {
				age = yearNow - yearBirth;
			}
			// 现在月份比生日月份相等
			else if (monthNow == monthBirth) {
				// 现在天比生日天大或者相等
				if (dayOfMonthNow >= dayOfMonthBirth) {
					age = yearNow - yearBirth;
				} else {
					// 今年生日还没到
					age = yearNow - yearBirth - 1;
				}
			} else {
				// 今年生日还没到
				age = yearNow - yearBirth - 1;
			}
		} catch (Exception e) {
			// 日期格式错误，返回-1
		}

		return age;
	}
	
	/**
	 * Format "time" to String "yyyy/MM/dd"
	 * @param time milliseconds
	 * @return
	 */
	public static String DateFormatYMD(long time) {
		// android.text.format.DateFormat uses the device's default time zone.
		return DateFormat.format("yyyy/MM/dd", time).toString();
	}
	
	/**
	 * Format time to String "yyyy/MM/dd a.hh:mm E"
	 * @param time milliseconds
	 * @return
	 */
	public static String DateFormatYMDahmE(long time) {
		// "hh" is the 12-hour clock and "a" the AM/PM marker, so the same clock time can appear
		// twice a day.
		return DateFormat.format("yyyy/MM/dd a.hh:mm E", time).toString();
	}

	/**
	 * Format time to String "hh:mm:ss"
	 * @param time milliseconds
	 * @return hh:mm:ss
	 */
	public static String DateFormatHMS(long time) {
		return DateFormat.format("hh:mm:ss", time).toString();
	}

	/**
	 * Format time to String "hh:mm"
	 * @param time
	 * @return
	 */
	public static String DateFormatHM(long time) {
		return DateFormat.format("hh:mm", time).toString();
	}
	
	/**
	 * Format time to String "a.hh:mm"
	 * @param time
	 * @return
	 */
	public static String DateFormatAHM(long time) {
		return DateFormat.format("a.hh:mm", time).toString();
	}

	/**
	 * Format the time to String "hh:mm:ss"
	 * @param time milliseconds
	 * @return 12:01:06
	 */
	public static String TimeFormatHMS(long time) {
		String hour_s;
		String minute_s;
		String second_s;
		String timeres = "";

		// Hours are never reduced modulo 24. Example: 3723000 ms -> 3723 s -> 62 min -> 1 h ->
		// "01:02:03".
		long second = time / 1000L;
		long minutes = second / 60L;
		long hours = minutes / 60L;

		// Anything under one second, including negative values down to -999 ms, gives "00:00:00".
		if (second == 0)
			timeres = "00:00:00";
		else {
			if (hours < 10)
				hour_s = "0" + String.valueOf(hours);
			else
				hour_s = String.valueOf(hours);
			minutes = minutes % 60;

			if (minutes < 10)
				minute_s = "0" + String.valueOf(minutes);
			else
				minute_s = String.valueOf(minutes);
			second = second % 60;

			if (second < 10)
				second_s = "0" + String.valueOf(second);
			else
				second_s = String.valueOf(second);
			timeres = hour_s + ":" + minute_s + ":" + second_s;
		}
		return timeres;
	}

	/**
	 * Format milliseconds to String "mm:ss", or "hh:mm:ss" when there are hours,
	 * or "00:00:00" when under one second
	 * @param milliseconds
	 * @return 02:11
	 * 
	 */
	public static String TimeFormatMS(int milliseconds) {
		String hour_s;
		String minute_s;
		String second_s;
		String timeres = "";

		long second = milliseconds / 1000;
		long minutes = second / 60L;
		long hours = minutes / 60L;

		// Under one second yields three fields, unlike the usual two-field "mm:ss".
		if (second == 0)
			timeres = "00:00:00";
		else {
			// Hours appear only when at least one full hour has passed: 131000 ms -> "02:11",
			// 3723000 ms -> "01:02:03".
			if (hours <= 0)
				hour_s = "";
			else if (hours < 10)
				hour_s = "0" + String.valueOf(hours) + ":";
			else
				hour_s = String.valueOf(hours) + ":";
			minutes = minutes % 60;

			if (minutes < 10)
				minute_s = "0" + String.valueOf(minutes);
			else
				minute_s = String.valueOf(minutes);
			second = second % 60;

			if (second < 10)
				second_s = "0" + String.valueOf(second);
			else
				second_s = String.valueOf(second);
			timeres = hour_s + minute_s + ":" + second_s;
		}
		return timeres;
	}
}
