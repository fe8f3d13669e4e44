/*
 * Two map status codes, default 0 and API 1, each with a matching string tag.
 */
package com.lanraria.tools;

public class Constant {
	
	public static final int MAP_STATUS_DEFAULT = 0;
	public static final int MAP_STATUS_API = 1;
	public static final String MAP_STATUS_DEFAULT_STR = "map";
	public static final String MAP_STATUS_API_STR = "mypos";

}
