/*
 * Chooses a page transform by position: positions at or below zero get the background transform,
 * and those up to one get the foreground transform.
 */
package ea.animator;

import android.view.View;

public abstract class PageAnimator {

	/**
	 * Positions above 1 match neither branch, so the view is left as it is; for example, 0.5 goes
	 * to the foreground transform and -0.3 to the background one.
	 */
	public void transformPage(View view, float position, boolean lowEnd) {
		if (position <= 0f) {
			transformBackgroundPage(view, position, lowEnd);
		} else if (position <= 1f) {
			transformForegroundPage(view, position, lowEnd);
		}
	}

	protected abstract void transformBackgroundPage(View view,
			float position, boolean lowEnd);

	protected abstract void transformForegroundPage(View view,
			float position, boolean lowEnd);

}
