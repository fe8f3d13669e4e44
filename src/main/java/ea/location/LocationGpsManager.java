/*
 * Runs two AMap location requests, one on the gps provider and one on lbs, each created on demand
 * with this object as listener. Every AMapLocation received is sent by local broadcast, with the
 * action chosen from its provider. onPause and onDestroy both remove updates, destroy both proxies
 * and null the fields, so init and intiNetWork can start them again afterwards.
 */
package ea.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationGpsManager implements AMapLocationListener {
	public static final String ACTION_LOCATION_NETWORK = "network_loc";
	public static final String ACTION_LOCATION_GPS = "gps_loc";
	public static final String ACTION_LOCATION_CURRENT = "cur_loc";

	public final static String EXTRA_DATA_PREFIX_NETWORKLOCATION = "networkloc";
	public final static String EXTRA_DATA_PREFIX_GPSLOCATION = "gpsloc";
	public final static String EXTRA_DATA_PREFIX_CURRENTLOCATION = "curloc";

	Context mContext = null;
	LocationManagerProxy locationManager = null;
	LocationManagerProxy locationGpsManager = null;
	LocationResultListener mListener = null;

	public LocationGpsManager(Context context) {
		mContext = context;
	}

	public void init() {
		// The null check stops repeated calls from registering a second request; gps updates come
		// at most every 1000 ms or 10 m of movement.
		if (locationGpsManager == null) {
			locationGpsManager = LocationManagerProxy.getInstance(mContext);
			locationGpsManager.requestLocationData("gps",
					1000, 10, this);
		}
	}

	public void intiNetWork() {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(mContext);
			locationManager.setGpsEnable(true);
			// lbs updates are asked for every 10000 ms or 10 m, ten times less often than gps.
			locationManager.requestLocationData("lbs",
					10000, 10, this);
		}
	}

	/**
	 * Left empty; only the AMapLocation overload below broadcasts anything.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Intent i = new Intent();
		// An intent is sent for every location; when the provider is neither lbs nor gps, no
		// action is set on it.
		if (amapLocation.getProvider().equals(
				"lbs")) {
			i.setAction(ACTION_LOCATION_NETWORK);
		} else if (amapLocation.getProvider().equals(
				"gps")) {
			i.setAction(ACTION_LOCATION_GPS);
		}

		// Both providers use the same extra key, so receivers tell them apart only by the action.
		i.putExtra(EXTRA_DATA_PREFIX_CURRENTLOCATION, amapLocation);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
	}

	// 停止定位
	public void onPause() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		
		if (locationGpsManager != null) {
			locationGpsManager.removeUpdates(this);
			locationGpsManager.destroy();
		}
		locationManager = null;
		locationGpsManager = null;
	}

	// 移除定位
	public void onDestroy() {
		// Same teardown as onPause; either can run first or twice, since both check for null and
		// then clear the fields.
		if (locationManager != null) {
			// 移除定位请求
			locationManager.removeUpdates(this);
			// 销毁定位
			locationManager.destroy();
		}
		if (locationGpsManager != null) {
			// 移除定位请求
			locationGpsManager.removeUpdates(this);
			// 销毁定位
			locationGpsManager.destroy();
		}
		locationGpsManager = null;
		locationManager = null;
	}
}
