/*
 * Adds a gap below every row but the last and paints the divider into it. getItemOffsets reserves
 * the divider's intrinsic height, and onDrawOver draws at each visible row's bottom shifted by
 * translationY, so the line follows animated rows.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider under each row of a RecyclerView but the last. The divider is
 * indented by 16dp at the left unless disableExtraPadding is called.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

	private final Drawable mDivider;
	private final int mPadding;
	private boolean mExtraPadding = true;

	public DividerDecoration(Context context) {
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
		mDivider = a.getDrawable(0);
		a.recycle();
		// 16dp converted to pixels; at density 2.0 this gives 32 px.
		mPadding = (int) (16 * context.getResources().getDisplayMetrics().density);
	}

	public DividerDecoration disableExtraPadding() {
		mExtraPadding = false;
		return this;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// With 5 items, positions 0 to 3 get the gap and position 4 does not; a theme with no
		// divider adds no space at all.
		if (mDivider != null && parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
			outRect.bottom = mDivider.getIntrinsicHeight();
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int left = parent.getPaddingLeft() + (mExtraPadding ? mPadding : 0);
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// Same last-row rule as getItemOffsets, so no line is drawn where no gap was reserved.
			if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
				continue;
			}
			int top = (int) (child.getBottom() + child.getTranslationY());
			mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
			mDivider.draw(c);
		}
	}
}
