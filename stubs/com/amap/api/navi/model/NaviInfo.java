// Stand-in for the AMap navigation SDK's com.amap.api.navi.model.NaviInfo (SDK not served by any
// registry): the guidance progress, what is left of the route in metres.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int pathRetainDistance;

    public NaviInfo(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }
}
