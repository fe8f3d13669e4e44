/*
 * Holds one display entry for a weather view: an int resource, an int color, icon text, title and
 * detail.
 */
package com.lanraria.Weather;

public class WeatherViewItem {

	public int res = 0;
	public int color = 0;
	public String icon_text = null;
	public String title = null;
	public String detail = null;
	
	public WeatherViewItem(int res, int color, String icon, String title,
			String detail) {
		this.res = res;
		this.color = color;
		this.icon_text = icon;
		this.title = title;
		this.detail = detail;
	}
}
