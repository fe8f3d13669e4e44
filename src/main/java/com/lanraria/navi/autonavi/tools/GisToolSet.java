/*
 * Computes the great-circle distance in metres between two points with the haversine formula.
 * Coordinates come either as integer milliarcseconds (x longitude, y latitude) or as LatLng
 * degrees, which are multiplied by 3600000 into milliarcseconds.
 */
package com.lanraria.navi.autonavi.tools;

import com.amap.api.maps.model.LatLng;

public class GisToolSet {
	private static final float EARTH_2R = 12733467.0f;
	/**
	 * Milliarcseconds per radian (180/π × 3600000), so dividing by it gives radians.
	 */
	private static final double FACTOR_ARC_RAD = 206264806.24709636;
	
	public static double GetLonLatDist(int coor1x, int coor1y, int coor2x, int coor2y) {
		double dlon = (coor2x - coor1x)/FACTOR_ARC_RAD;
		double dlat = (coor2y - coor1y)/FACTOR_ARC_RAD;
    
		double xdist = Math.cos(coor1y/FACTOR_ARC_RAD)*Math.cos(coor2y/FACTOR_ARC_RAD)*Math.sin(dlon/2)*Math.sin(dlon/2) + Math.sin(dlat/2)*Math.sin(dlat/2);
		double yval = EARTH_2R*Math.asin(Math.sqrt(xdist));
		return yval;
	}
	
	public static double GetLonLatDist(LatLng coor1, LatLng coor2) {
		// Example: a 0.001° latitude difference is 3600 mas, about 1.745e-5 rad, which gives
		// roughly 111 m.
		double dlon = (coor2.longitude*3600000 - coor1.longitude*3600000)/FACTOR_ARC_RAD;
		double dlat = (coor2.latitude*3600000 - coor1.latitude*3600000)/FACTOR_ARC_RAD;
    
		double xdist = Math.cos(coor1.latitude*3600000/FACTOR_ARC_RAD)*Math.cos(coor2.latitude*3600000/FACTOR_ARC_RAD)*Math.sin(dlon/2)*Math.sin(dlon/2) + Math.sin(dlat/2)*Math.sin(dlat/2);
		double yval = EARTH_2R*Math.asin(Math.sqrt(xdist));
		return yval;
	}
}
