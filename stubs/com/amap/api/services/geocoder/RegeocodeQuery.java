// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeQuery (SDK not served
// by any registry): a point to describe, with the radius in metres within which a place counts.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
