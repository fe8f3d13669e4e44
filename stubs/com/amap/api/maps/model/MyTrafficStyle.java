// Stand-in for the AMap map SDK's com.amap.api.maps.model.MyTrafficStyle (SDK not served by any
// registry): the colours of the traffic layer.
package com.amap.api.maps.model;

public class MyTrafficStyle {
    private int seriousCongestedColor;
    private int congestedColor;
    private int slowColor;
    private int smoothColor;

    public void setSeriousCongestedColor(int color) {
        seriousCongestedColor = color;
    }

    public void setCongestedColor(int color) {
        congestedColor = color;
    }

    public void setSlowColor(int color) {
        slowColor = color;
    }

    public void setSmoothColor(int color) {
        smoothColor = color;
    }
}
