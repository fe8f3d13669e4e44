/*
 * Draws a semi-transparent white grid over its area when showGrid is set, splitting both width and
 * height into quarters with three lines each. Each draw also records how much taller than wide the
 * view is, and getTopWidth returns that value.
 */
package camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CameraGrid extends View {
    private Paint mPaint;
    private int topBannerWidth = 0;
    private boolean showGrid = true;

    public CameraGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraGrid(Context context) {
        this(context, null);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // An alpha of 120 out of 255 keeps the lines about half visible over what lies beneath.
        mPaint.setAlpha(120);
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = this.getWidth();
        int h = this.getHeight();

        // Only a view taller than wide updates the value, so a square or wide view keeps the last
        // one, which starts at 0. For a 1080x1440 view it becomes 360.
        if (w < h) {
            topBannerWidth = h - w;
        }

        if (showGrid) {

            // Integer division places the lines; a width of 1080 gives x positions 270, 540 and
            // 810.
            canvas.drawLine(w / 4, 0, w / 4, h, mPaint);
            canvas.drawLine((w * 1) / 2, 0, (w * 1) / 2, h, mPaint);
            canvas.drawLine((w * 3) / 4, 0, (w * 3) / 4, h, mPaint);

            canvas.drawLine(0, h / 4, w, h / 4, mPaint);
            canvas.drawLine(0, (h * 1) / 2, w, (h * 1) / 2, mPaint);
            canvas.drawLine(0, (h * 3) / 4, w, (h * 3) / 4, mPaint);
        }

    }


    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public int getTopWidth() {
        return topBannerWidth;
    }
}
