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
	private float mOffset = 0;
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

	/** The text runs in from the right edge of the screen. */
	public void init(WindowManager windowManager) {
		mScreenWidth = windowManager.getDefaultDisplay().getWidth();
		init();
	}

	public void init() {
		mText = getText().toString();
		mTextWidth = getPaint().measureText(mText);
		mOffset = 0;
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
		canvas.drawText(mText, width - mOffset, getBaseline(), paint);
		mOffset += STEP;
		if (mOffset > width + mTextWidth) {
			mOffset = 0;
		}
		invalidate();
	}
}
