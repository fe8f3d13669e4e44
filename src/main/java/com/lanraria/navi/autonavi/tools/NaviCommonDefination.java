/*
 * Shared integer and string constants for the navigation screens, grouped by prefix.
 */
package com.lanraria.navi.autonavi.tools;

public class NaviCommonDefination {
    /**
     * POI field selectors; POI_NOMAL is -1, which puts it outside the 0..3 range of the named
     * fields.
     */
    public static final int POI_NOMAL = -1;
    public static final int POI_NAME = 0;
    public static final int POI_ID = 1;
    public static final int POI_ADDRESS = 2;
    public static final int POI_LATLNG = 3;
    public static final String NAVI_SETTING_STYLE = "style";
    public static final String NAVI_SETTING_PATHTYPE = "pathtype";
    public static final String NAVI_SETTING_ROUTEFORYAW = "routeforyaw";
    public static final String NAVI_SETTING_TRAFFICINFO = "trafficinfo";
    public static final String NAVI_SETTING_TRAFFICJAM = "trafficjam";
    public static final String NAVI_SETTING_TRAFFIC_BAR = "trafficbar";
    public static final String NAVI_SETTING_NAVINIGHT = "navinight";
    public static final String NAVI_SETTING_TRAFFICLAYER = "trafficlayer";
    public static final String NAVI_SETTING_SCREENALWAYSBRIGHT = "screenalwaysbright";

    /**
     * Page codes passed as the first argument of ViewBackListener.onShowView; SearchResultView
     * sends VIEW_PAGE_SEARCH_QUERY when backing out.
     */
    public static final int VIEW_PAGE_MAP = 0;
    public static final int VIEW_PAGE_NAVI = 1;
    public static final int VIEW_PAGE_SEARCH = 2;
    public static final int VIEW_PAGE_SEARCH_QUERY = 3;
    public static final int VIEW_PAGE_ADDRESS_POI = 4;

    /**
     * The VIEW_ and MAP_ groups reuse the values 0 to 2, and VIEW_PAGE_ uses 0 to 4, so a value
     * only has meaning inside its own group.
     */
    public static final int VIEW_ZOOM = 0;
    public static final int VIEW_NORTH = 1;
    public static final int VIEW_MAP = 2;

    public static final int MAP_ZOOM = 0;
    public static final int MAP_NORTH = 1;
    public static final int MAP_POSITION = 2;

}
