/*
 * Holds one lazily created registry of RouteSearchTools under string keys. remove stops the tool
 * so it stops reporting; put replaces an existing key without stopping the old tool.
 */
package com.lanraria.navi.autonavi;

import java.util.HashMap;

/**
 * RouteSearch多对象管理器
 */
public class RouteSearchManager {

	private static RouteSearchManager manager = null;
	
	public static RouteSearchManager getInteger() {
		if (manager == null) {
			manager = new RouteSearchManager();
		}
		return manager;
	}
	
	private RouteSearchManager() {
		mMap = new HashMap<String, RouteSearchTools>();
	}
	
	private HashMap<String,RouteSearchTools> mMap = null;
	
	public void addRouteSearch(String key, RouteSearchTools tool) {
		mMap.put(key, tool);
	}
	
	public void remove(String key) {
		RouteSearchTools tool = mMap.remove(key);
		if (tool != null) {
			tool.Stop();
		}
	}
}
