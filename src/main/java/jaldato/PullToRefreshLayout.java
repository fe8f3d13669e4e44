/*
 * Wraps a scrolling child that implements Pullable, found by a depth-first search, and moves it
 * with translationY while the finger drags past its top or end. Two labels, one at the top and one
 * at the bottom, sit behind the content and show the pull's state. Letting go beyond mTrigger
 * enters REFRESHING or LOADING, holds the offset and calls the listener. refreshFinish or
 * loadmoreFinish then shows the result and, after RESULT_DELAY, mReset returns the layout to INIT
 * at offset 0.
 */
package jaldato;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a Pullable view (PullableListView, PullableScrollView). Pulled down at its top and let go
 * far enough, it refreshes (OnRefreshListener.onRefresh); pulled up at its end, it loads more
 * (onLoadMore). The listener reports the end with refreshFinish / loadmoreFinish (0 succeeded,
 * 1 failed), and the view slides back.
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

		void onDataRefresh();
	}

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * Pulling is only tracked in INIT, so the offset stays fixed while refreshing or loading until
	 * mReset runs.
	 */
	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;
	/** Shown after the end of a refresh or load before the view slides back. */
	private static final long RESULT_DELAY = 800;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnRefreshListener mListener;
	private int mState = INIT;
	/**
	 * 60dp in pixels: the pull needed to trigger, the height of each label, and the offset held
	 * while working. At density 2 it is 120px.
	 */
	private float mTrigger;
	/**
	 * Positive while pulled down (head shown), negative while pulled up (foot shown), zero at
	 * rest.
	 */
	private float mOffset = 0;
	private float mLastY;
	/**
	 * True once a gesture has moved the layout, so that ACTION_UP ends in release() instead of a
	 * tap on the list.
	 */
	private boolean mPulling = false;
	private TextView mHead;
	private TextView mFoot;

	private final Runnable mReset = new Runnable() {
		@Override
		public void run() {
			mState = INIT;
			setOffset(0);
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
		init();
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The labels use mTrigger for their height, so it must be set before addLabel runs.
		mTrigger = 60 * getResources().getDisplayMetrics().density;
		mHead = addLabel(Gravity.TOP);
		mFoot = addLabel(Gravity.BOTTOM);
	}

	private TextView addLabel(int gravity) {
		TextView label = new TextView(getContext());
		label.setGravity(Gravity.CENTER);
		label.setVisibility(View.GONE);
		// The labels are added in the constructor, before children from XML, so the content draws
		// over them and only its translation uncovers them.
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mTrigger, gravity));
		return label;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** Shows the refreshing state and asks the listener to refresh, as a pull would. */
	public void autoRefresh() {
		// Drops a pending reset, which would otherwise put this new refresh back to INIT.
		mHandler.removeCallbacks(mReset);
		mState = REFRESHING;
		setOffset(mTrigger);
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	public void refreshFinish(int refreshResult) {
		mHead.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		// The result text stays for RESULT_DELAY ms; mReset then sets INIT and offset 0.
		mHandler.postDelayed(mReset, RESULT_DELAY);
	}

	public void loadmoreFinish(int refreshResult) {
		mFoot.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		mHandler.postDelayed(mReset, RESULT_DELAY);
	}

	/**
	 * Returns the first Pullable in depth-first child order, or null. It is searched again on
	 * every offset change and touch event.
	 */
	private View findPullable(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Pullable) {
				return child;
			}
			if (child instanceof ViewGroup) {
				View found = findPullable((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void setOffset(float offset) {
		mOffset = offset;
		View content = findPullable(this);
		if (content != null) {
			content.setTranslationY(offset);
		}
		mHead.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
		mFoot.setVisibility(offset < 0 ? View.VISIBLE : View.GONE);
		// In INIT the text tells whether letting go now would trigger. For example, with mTrigger
		// 120, an offset of 130 shows "释放立即刷新" and 80 shows "下拉刷新".
		if (mState == INIT) {
			mHead.setText(offset >= mTrigger ? "释放立即刷新" : "下拉刷新");
			mFoot.setText(-offset >= mTrigger ? "释放立即加载" : "上拉加载更多");
		} else if (mState == REFRESHING) {
			mHead.setText("正在刷新...");
		} else {
			mFoot.setText("正在加载...");
		}
	}

	private void release() {
		// With mTrigger 120, an offset of 130 starts a refresh held at 120, -130 starts a load
		// held at -120, and 80 or -80 springs back to 0.
		if (mOffset >= mTrigger) {
			mState = REFRESHING;
			setOffset(mTrigger);
			if (mListener != null) {
				mListener.onRefresh(this);
			}
		} else if (-mOffset >= mTrigger) {
			mState = LOADING;
			setOffset(-mTrigger);
			if (mListener != null) {
				mListener.onLoadMore(this);
			}
		} else {
			setOffset(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stays null if no Pullable child exists, in which case no pull ever starts.
		Pullable pullable = (Pullable) findPullable(this);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Half of the finger's way, so that the pull feels stiff.
			float dy = (ev.getY() - mLastY) / 2;
			mLastY = ev.getY();
			if (mState == INIT && pullable != null) {
				// A pull down starts from rest only when the content is at its top, and Math.max
				// keeps it from crossing zero into a pull up in the same gesture; the pull-up
				// branch mirrors this with Math.min.
				if (mOffset > 0 || (mOffset == 0 && dy > 0 && pullable.canPullDown())) {
					setOffset(Math.max(0, mOffset + dy));
				} else if (mOffset < 0 || (mOffset == 0 && dy < 0 && pullable.canPullUp())) {
					setOffset(Math.min(0, mOffset + dy));
				}
			}
			// While pulled, moves are consumed here and not passed to the child.
			if (mOffset != 0 && mState == INIT) {
				if (!mPulling) {
					// The list stops tracking the finger while the layout is pulled.
					mPulling = true;
					// The child gets one ACTION_CANCEL, so it drops the gesture it began with
					// ACTION_DOWN.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A gesture that pulled ends in release and is not passed down as a tap.
			if (mPulling) {
				mPulling = false;
				release();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
