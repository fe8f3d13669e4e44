// Stand-in for the AMap map SDK's com.amap.api.maps.AMapOptions (SDK not served by any registry).
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
