package ea.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that runs from right to left across the view while scrolling is on
 * (the fuel-price ticker of the main page). init() takes up the current text.
 */
public class AutoScrollTextView extends TextView {

	private static final float STEP = 1.5f;

	private String mText = "";
	private float mTextWidth = 0;
	private float mScreenWidth = 0;
	/** Where the text starts; it moves left by STEP on each frame. */
	private float mX = 0;
	private boolean mScrolling = false;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Before layout the screen width stands for the view's width. */
	public void init(WindowManager windowManager) {
		mScreenWidth = windowManager.getDefaultDisplay().getWidth();
		init();
	}

	public void init() {
		mText = getText().toString();
		mTextWidth = getPaint().measureText(mText);
		// The new text shows at once where a plain TextView puts it, then runs off to the left.
		mX = getPaddingLeft();
	}

	public void startScroll() {
		mScrolling = true;
		invalidate();
	}

	public void stopScroll() {
		mScrolling = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mScrolling) {
			super.onDraw(canvas);
			return;
		}
		float width = getWidth() > 0 ? getWidth() : mScreenWidth;
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		canvas.drawText(mText, mX, getBaseline(), paint);
		mX -= STEP;
		if (mX < -mTextWidth) {
			// Gone past the left edge: it comes in again from the right.
			mX = width;
		}
		invalidate();
	}
}
