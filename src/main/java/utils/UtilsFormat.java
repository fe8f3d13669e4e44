/*
 * Static formatting helpers: one-decimal number text that drops a trailing .0, an age from a
 * dot-separated birthday, Android DateFormat patterns for timestamps, and elapsed milliseconds as
 * zero-padded clock text. The only shared state is the DecimalFormat used by both number
 * formatters.
 */
package utils;

import android.text.format.DateFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class UtilsFormat {

	/**
	 * US symbols keep '.' as the decimal separator, so the formatted text parses back with
	 * parseFloat or parseDouble in any locale.
	 */
	private static DecimalFormat df  = new java.text.DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
	
	/**
	 * 保留一位小数，但若小数点后为0，则不显示小数点（如9.0  保留为  9)<br/>
	 * @param value<br/>
	 */
	public static String FloatFormat(float value){
		float b = Float.parseFloat(df.format(value));
        // Reads the first decimal digit from the rounded value. 9.04 formats to 9.0, the digit is
        // 0, and the result is "9". 9.26 formats to 9.3, the digit is 3, and the result is "9.3".
        int index = (int)(10*b) % 10;
        if(index ==0 ){
        	return "" + (int)b;
        }else 
        	return ""+b;
	}
	
	/**
	 * 保留一位小数，但若小数点后为0，则不显示小数点（如9.0  保留为  9)<br/>
	 * @param value<br/>
	 */
	public static String DoubleFormat(double value){
		double b = Double.parseDouble(df.format(value));
        int index = (int)(10*b) % 10;
        if(index ==0 ){
        	return "" + (int)b;
        }else 
        	return ""+b;
	}

	public static int getAge(String birthDay){
		int age = -1;
		try {
			// Expects year.month.day with a 1-based month; a null, short or non-numeric string
			// leaves age at -1.
			String[] birth = birthDay.split("\\.");
			int yearBirth = Integer.valueOf(birth[0]);
			int monthBirth = Integer.valueOf(birth[1]);
			int dayOfMonthBirth = Integer.valueOf(birth[2]);
			
			Calendar cal = Calendar.getInstance();
			
			int yearNow = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, the birthday month is not
			int monthNow = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
			age = yearNow - yearBirth;
			// Subtracts a year when this year's birthday is still ahead: an earlier month, or the
			// same month with an earlier day. On the birthday itself the full year difference is
			// kept.
			if(monthNow <= monthBirth){
				if(monthNow == monthBirth){
					if(dayOfMonthNow < dayOfMonthBirth) age--;
				}else {
					age--;
				}
			}
		} catch (Exception e) {
		}
		
		return age;
	}
	
	public static String DateFormatYMD(long time){
		return DateFormat.format("yyyy/MM/dd", time).toString();
	}
	
	public static String DateFormatYMDahmE(long time){
		// 'hh' is the 12-hour clock, paired with the am/pm marker 'a'; 'E' adds the weekday.
		return DateFormat.format("yyyy/MM/dd a.hh:mm E", time).toString();
	}
	
	/**
	 * Also uses the 12-hour 'hh', here with no am/pm marker.
	 */
	public static String DateFormatHMS(long time){
		return DateFormat.format("hh:mm:ss", time).toString();
	}
	
	public static String DateFormatHM(long time){
		return DateFormat.format("hh:mm", time).toString();
	}
	
	public static String DateFormatAHM(long time) {
		return DateFormat.format("a.hh:mm", time).toString();
	}
	
	/**
	 * 输入毫秒数得到 hh:mm:ss 
	 * 
	 * @param time
	 * @return
	 */
	public static String TimeFormatHMS(long time) {
		// Hours are not wrapped at 24: 90000000 ms gives 25:00:00. Anything under one second gives
		// 00:00:00.
		long second = time / 1000;
		long min = second / 60;
		long hour = min / 60;

		if (second == 0) {
			return "00:00:00";
		} else {
			String strHour;
			
			if (hour < 10) {
				strHour = "0" + String.valueOf(hour);
			} else {
				strHour = String.valueOf(hour);
			}
			
			min = min % 60;
			
			String strMin;
			if (min < 10) {
				strMin = "0" + String.valueOf(min);
			} else {
				strMin = String.valueOf(min);
			}

			second = second % 60;
			
			String strSecond;
			if (second < 10) {
				strSecond = "0" + String.valueOf(second);
			} else {
				strSecond = String.valueOf(second);
			}

			return strHour+":"+strMin+":"+strSecond;
		}
	}
	
	/**
	 * 将毫秒数转为 [hh:]mm:ss<br/>
	 * 没有小时时不显示<br/>
	 * 分、秒显示2位数
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String TimeFormatMS(int milliseconds) {
		long second = milliseconds / 1000;
		long min = second / 60;
		long hour = min / 60;
		
		if (second == 0) {
			return "00:00";
		} else {
			String strHour;
			// The hour field and its colon appear only from one hour up: 65000 ms gives 01:05 and
			// 3723000 ms gives 01:02:03.
			if(hour <= 0 ){
				strHour = "";
			}else if (hour < 10) {
				strHour = "0" + String.valueOf(hour) + ":";
			} else {
				strHour = String.valueOf(hour) + ":";
			}
			
			min = min % 60;
			
			String strMin;
			if (min < 10) {
				strMin = "0" + String.valueOf(min);
			} else {
				strMin = String.valueOf(min);
			}

			second = second % 60;
			
			String strSecond;
			if (second < 10) {
				strSecond = "0" + String.valueOf(second);
			} else {
				strSecond = String.valueOf(second);
			}

			return strHour+strMin+":"+strSecond;
		}
	}
}
