/*
 * Lets a pull-to-refresh container ask this list whether a pull may start: each direction needs
 * its flag, true until setCarPullDown or setCarPullUp clears it, and the list must be unable to
 * scroll further that way.
 */
package jaldato;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that a PullToRefreshLayout pulls down (refresh) at its top and up (load more) at its end. */
public class PullableListView extends ListView implements Pullable {

	private boolean mCarPullDown = true;
	private boolean mCarPullUp = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCarPullDown(boolean carPullDown) {
		mCarPullDown = carPullDown;
	}

	public void setCarPullUp(boolean carPullUp) {
		mCarPullUp = carPullUp;
	}

	@Override
	public boolean canPullDown() {
		return mCarPullDown && !canScrollVertically(-1);
	}

	@Override
	public boolean canPullUp() {
		// getCount() > 0 keeps an empty list, which can scroll neither way, from offering
		// load-more, while pull down still works on it.
		return mCarPullUp && getCount() > 0 && !canScrollVertically(1);
	}
}
