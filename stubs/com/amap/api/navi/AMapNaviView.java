// Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNaviView (SDK not served by any
// registry): a plain container (its children come from the layout) that holds the view options
// and a map state, keeps the screen on when asked, and reports onNaviViewLoaded once it is
// created and has a listener. It draws no map.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;

public class AMapNaviView extends FrameLayout {
    private final AMap map = new AMap(this);
    private AMapNaviViewOptions options = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private boolean created;
    private boolean loaded;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEDEAE2);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        reportLoaded();
    }

    public void setAMapNaviViewListener(AMapNaviViewListener l) {
        listener = l;
        reportLoaded();
    }

    private void reportLoaded() {
        if (!created || loaded || listener == null) return;
        loaded = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNaviViewLoaded();
            }
        });
    }

    public AMapNaviViewOptions getViewOptions() {
        return options;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
        map.setTrafficEnabled(options.trafficLine);
        setKeepScreenOn(options.screenAlwaysBright);
    }

    public AMap getMap() {
        return map;
    }

    /** Back to following the vehicle. */
    public void recoverLockMode() {
        if (listener != null) listener.onLockMap(true);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        listener = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
