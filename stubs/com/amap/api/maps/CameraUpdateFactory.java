// Stand-in for the AMap map SDK's com.amap.api.maps.CameraUpdateFactory (SDK not served by any
// registry).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Offers only six camera updates, unlike the SDK's factory, which also has zoomTo, zoomBy,
 * scrollBy and newLatLngBounds.
 */
public final class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate(c -> CameraPosition.builder(c).target(target).build());
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(c -> CameraPosition.builder(c).target(target).zoom(zoom).build());
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(c -> CameraPosition.builder(c).zoom(c.zoom + 1).build());
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(c -> CameraPosition.builder(c).zoom(c.zoom - 1).build());
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(c -> position);
    }

    public static CameraUpdate changeTilt(final float tilt) {
        return new CameraUpdate(c -> CameraPosition.builder(c).tilt(tilt).build());
    }
}
