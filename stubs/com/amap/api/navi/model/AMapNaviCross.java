// Stand-in for the AMap navigation SDK's com.amap.api.navi.model.AMapNaviCross (SDK not served by
// any registry): the enlarged image of a junction. The stand-in has no junction images, so it
// never makes one.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class AMapNaviCross {
    private final Bitmap bitmap;

    public AMapNaviCross(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
