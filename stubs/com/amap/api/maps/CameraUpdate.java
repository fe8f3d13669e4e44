// Stand-in for the AMap map SDK's com.amap.api.maps.CameraUpdate (SDK not served by any registry):
// a change of the camera, applied by AMap.animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
