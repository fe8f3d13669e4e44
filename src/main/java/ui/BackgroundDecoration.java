/*
 * Fills the area of each visible row with the given colour before the rows themselves are drawn on
 * top.
 */
package ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Paints the background of each row of a RecyclerView in one colour. */
public class BackgroundDecoration extends RecyclerView.ItemDecoration {

	private final Paint mPaint = new Paint();

	public BackgroundDecoration(int color) {
		mPaint.setColor(color);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// Adding translationY keeps the fill under a row while it is animated or dragged.
			c.drawRect(child.getLeft(), child.getTop() + child.getTranslationY(), child.getRight(),
					child.getBottom() + child.getTranslationY(), mPaint);
		}
	}
}
