/*
 * Formats the distance between two map points as a short text label.
 */
package ea.utils;

import com.amap.api.maps.model.LatLng;
import com.lanraria.navi.autonavi.tools.GisToolSet;

public class DetailTools {
    public static String ResetPoiLatLng(LatLng startLatLng, LatLng endLatLng) {
        int mDest = -1;
        if (startLatLng != null && endLatLng != null) {
            mDest = (int) GisToolSet.GetLonLatDist(startLatLng, endLatLng);
        }
        String mDistance;
        // The value -1 marks a missing point and yields the unknown label. Above 1000 m, one
        // truncated decimal is kept: 2350 gives dd 350, then 3, so 2.3km; 2050 gives dd 50, so
        // 2km; exactly 1000 stays 1000m.
        if (mDest != -1) {
            if (mDest > 1000) {
                int dd = mDest % 1000;
                if (dd >= 100) {
                    dd = dd / 100;
                    mDistance = mDest / 1000 + "." + dd + "km";
                } else
                    mDistance = mDest / 1000 + "km";
            } else
                mDistance = mDest + "m";

        } else {
            mDistance = "未知";
        }

        return mDistance;
    }
}
