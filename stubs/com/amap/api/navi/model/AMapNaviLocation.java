// Stand-in for the AMap navigation SDK's com.amap.api.navi.model.AMapNaviLocation (SDK not served by
// any registry): the vehicle's position during guidance.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;

    public AMapNaviLocation(NaviLatLng coord) {
        this.coord = coord;
    }
}
