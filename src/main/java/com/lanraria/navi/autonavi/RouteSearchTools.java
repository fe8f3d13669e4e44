/*
 * Runs asynchronous AMap driving-route searches between two POIs and reports one outcome per query
 * to a listener as a status code, a distance and a duration. The key given with each query is
 * echoed back with its result. Stop disconnects the listener and the search object.
 */
package com.lanraria.navi.autonavi;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lanraria.navi.autonavi.tools.AMapUtil;

import ea.poi.EAPoiItem;

import java.util.ArrayList;

public class RouteSearchTools implements RouteSearch.OnRouteSearchListener
{
	/**
	 * Used when a query passes type -1; any other type replaces it for later queries as well.
	 */
	private int drivingMode = 5;
	private RouteSearch routeSearch;
	private String key = "nomal";
	private RouteSearchListener mRouteListaner = null;
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mViaPoints = new ArrayList<NaviLatLng>();
	private GetNaviSetting getSetting = null;
	private Context mContext = null;
	public interface RouteSearchListener {
		public void OnRouteSearchListener(int code, String key, float dest, float time); 
	}
	
	public RouteSearchTools(Context context) {
		mContext = context;
		try {
			routeSearch = new RouteSearch(context);
			routeSearch.setRouteSearchListener(this);
			getSetting = new GetNaviSetting();
		} catch (Exception e) {
			routeSearch = new RouteSearch(context);
			routeSearch.setRouteSearchListener(this);
			getSetting = new GetNaviSetting();
		}
	}
	
	public void setOnRouteSearchLinstener(RouteSearchListener linstener) {
		mRouteListaner = linstener;
	}
	
	public void startDriveRouteQuery(String key, int type, EAPoiItem start, EAPoiItem end)
	{
		this.key = key;
		// start and end must be non-null, and so must their mLatLng values.
		LatLonPoint mStartPoint = AMapUtil.convertToLatLonPoint(start.mLatLng);
		LatLonPoint mEndPoint = AMapUtil.convertToLatLonPoint(end.mLatLng);
		startDriveRouteQuery(type, mStartPoint, mEndPoint);
	}
	
	private void startDriveRouteQuery(int type, LatLonPoint mStartPoint, LatLonPoint mEndPoint)
	{
		if (type != -1) {
			drivingMode = type;
		}
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}
	
	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
	}

	/**
	 * SDK codes map to listener codes: 1000 gives 0, 1102 or 1103 gives 1, 1001 or 1002 gives 2,
	 * and anything else gives 3. Only code 1000 with a first path carries real values. For
	 * example, a path with distance 15300 and duration 1800 gives (0, 15300, 1800); with no paths
	 * it gives (0, -1, -1).
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int code) {
		if (code == 1000) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				DrivePath drivePath = result.getPaths().get(0);
				if (drivePath == null) {
					sendMessage(0, -1, -1);
					return;
				}
				sendMessage(0, drivePath.getDistance(), drivePath.getDuration());
			} else {
				sendMessage(0, -1, -1);
			}
		} else if (code == 1102 || code == 1103) {
			sendMessage(1, -1, -1);
		} else if (code == 1001 || code == 1002) {
			sendMessage(2, -1, -1);
		} else {
			sendMessage(3, -1, -1);
		}
	}

	/**
	 * Sends nothing after Stop, because the listener and key are null then.
	 */
	public void sendMessage(int code, float dest, float time) {
		if (mRouteListaner != null && this.key != null) {
			mRouteListaner.OnRouteSearchListener(code,this.key,dest,time);
		}
	}
  
	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
	}
	
	/**
	 * Do not start a query after this, because routeSearch is null.
	 */
	public void Stop() {
		mRouteListaner = null;
		key = null;
		routeSearch = null;
	}
}
