// Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNaviViewListener (SDK not served by
// any registry): the callbacks of the navigation view.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    boolean onNaviBackClick();

    void onLockMap(boolean locked);

    void onNaviViewLoaded();
}
