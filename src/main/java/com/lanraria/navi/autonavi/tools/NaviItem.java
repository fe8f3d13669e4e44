/*
 * Holds the input for one POI search, read by SearchUtils.doSearchQuery; searchType defaults to
 * empty and lp to null.
 */
package com.lanraria.navi.autonavi.tools;

import com.amap.api.services.core.LatLonPoint;

public class NaviItem {
    public String searchType = "";
    public String name;
    public String city;
    public String type;
    public String cityCode;
    public LatLonPoint lp = null;
}
