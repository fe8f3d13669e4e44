// Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNaviViewOptions (SDK not served by
// any registry): the settings of the navigation view, held for it.
package com.amap.api.navi;

/**
 * Each setter only stores its value in a package-private field, with no checks;
 * AMapNaviView.setViewOptions reads trafficLine and screenAlwaysBright, and setLeaderLineEnabled
 * keeps its int argument as leaderLineColor.
 */
public class AMapNaviViewOptions {
    boolean trafficLayerEnabled;
    boolean layoutVisible;
    boolean trafficLine;
    boolean cameraInfoUpdateEnabled;
    boolean compassEnabled;
    boolean monitorCameraEnabled;
    boolean reCalculateRouteForYaw;
    boolean reCalculateRouteForTrafficJam;
    boolean trafficInfoUpdateEnabled;
    boolean screenAlwaysBright;
    boolean trafficBarEnabled;
    boolean crossDisplayShow;
    boolean crossDisplayEnabled;
    boolean autoChangeZoom;
    boolean autoDrawRoute;
    boolean laneInfoShow;
    int leaderLineColor;
    int naviViewTopic;
    long lockMapDelayed;

    public void setTrafficLayerEnabled(boolean value) {
        trafficLayerEnabled = value;
    }

    public void setLayoutVisible(boolean value) {
        layoutVisible = value;
    }

    public void setTrafficLine(boolean value) {
        trafficLine = value;
    }

    public void setCameraInfoUpdateEnabled(boolean value) {
        cameraInfoUpdateEnabled = value;
    }

    public void setCompassEnabled(boolean value) {
        compassEnabled = value;
    }

    public void setMonitorCameraEnabled(boolean value) {
        monitorCameraEnabled = value;
    }

    public void setReCalculateRouteForYaw(boolean value) {
        reCalculateRouteForYaw = value;
    }

    public void setReCalculateRouteForTrafficJam(boolean value) {
        reCalculateRouteForTrafficJam = value;
    }

    public void setTrafficInfoUpdateEnabled(boolean value) {
        trafficInfoUpdateEnabled = value;
    }

    public void setScreenAlwaysBright(boolean value) {
        screenAlwaysBright = value;
    }

    public void setTrafficBarEnabled(boolean value) {
        trafficBarEnabled = value;
    }

    public void setCrossDisplayShow(boolean value) {
        crossDisplayShow = value;
    }

    public void setCrossDisplayEnabled(boolean value) {
        crossDisplayEnabled = value;
    }

    public void setAutoChangeZoom(boolean value) {
        autoChangeZoom = value;
    }

    public void setAutoDrawRoute(boolean value) {
        autoDrawRoute = value;
    }

    public void setLaneInfoShow(boolean value) {
        laneInfoShow = value;
    }

    public void setLeaderLineEnabled(int color) {
        leaderLineColor = color;
    }

    public void setNaviViewTopic(int topic) {
        naviViewTopic = topic;
    }

    public void setLockMapDelayed(long millis) {
        lockMapDelayed = millis;
    }
}
