package com.lanraria.navi.autonavi.tools;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Conversions between the map's and the search service's point types, and the drive-time text
 * shown on the home and work rows.
 */
public class AMapUtil {

	/**
	 * A null point (no location yet) stays null.
	 */
	public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
		if (latlon == null)
			return null;
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		if (latLonPoint == null)
			return null;
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	/**
	 * Seconds as whole minutes, rounded up: 90 gives "2分钟", 3900 gives "1小时5分钟".
	 */
	public static String getRouteTime(float second) {
		int minute = (int) Math.ceil(second / 60);
		if (minute < 60)
			return minute + "分钟";
		return minute / 60 + "小时" + minute % 60 + "分钟";
	}
}
