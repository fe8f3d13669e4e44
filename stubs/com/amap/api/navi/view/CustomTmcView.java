// Stand-in for the AMap navigation SDK's com.amap.api.navi.view.CustomTmcView (SDK not served by any
// registry): the traffic bar, drawn as stacked stretches of the route coloured by their traffic
// status, over the given share of its height (landscape or portrait).
package com.amap.api.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.model.AMapTrafficStatus;

import java.util.ArrayList;
import java.util.List;

public class CustomTmcView extends View {
    /** Colours of statuses 0 unknown, 1 smooth, 2 slow, 3 congested, 4 seriously congested. */
    private static final int[] COLORS = {0xFF3B8CF0, 0xFF00A209, 0xFFFF7508, 0xFFEA0312, 0xFF92000A};
    private final Paint paint = new Paint();
    private double landscapeShare = 1;
    private double portraitShare = 1;
    private List<AMapTrafficStatus> statuses = new ArrayList<AMapTrafficStatus>();
    private int total;

    public CustomTmcView(Context context) {
        this(context, null);
    }

    public CustomTmcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTmcBarHeightWhenLandscape(double share) {
        landscapeShare = share;
    }

    public void setTmcBarHeightWhenPortrait(double share) {
        portraitShare = share;
    }

    public void update(List<AMapTrafficStatus> statuses, int totalLength) {
        this.statuses = statuses == null ? new ArrayList<AMapTrafficStatus>() : statuses;
        total = totalLength;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (total <= 0) return;
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float height = (float) (getHeight() * (landscape ? landscapeShare : portraitShare));
        float bottom = getHeight();
        for (AMapTrafficStatus s : statuses) {
            float h = height * s.getLength() / total;
            paint.setColor(COLORS[Math.max(0, Math.min(COLORS.length - 1, s.getStatus()))]);
            canvas.drawRect(0, bottom - h, getWidth(), bottom, paint);
            bottom -= h;
        }
    }
}
