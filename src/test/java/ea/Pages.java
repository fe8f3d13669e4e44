package ea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ea.activity.InitActivity;
import ea.activity.MainActivity;

import lanraria.hear.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import start.Boot;

/** Test helper for the core tests: the main activity with its controller, and a user's keys and taps. */
public final class Pages {

    private Pages() {
    }

    /** Launcher, tick, OK, as Boot.toMainPage, but keeping the controller (for recreate()). */
    public static ActivityController<MainActivity> mainPage() throws Exception {
        InitActivity init = Boot.launch();
        init.findViewById(R.id.checkbox).performClick();
        init.findViewById(R.id.ok).performClick();
        Intent[] next = new Intent[1];
        Boot.until(() -> (next[0] = shadowOf(init).getNextStartedActivity()) != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0])
                .setup().visible();
        Boot.settle();
        return main;
    }

    /** A key pressed and released, as the hardware sends it. */
    public static void key(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Boot.settle();
    }

    /** A finger down and up on the middle of the view. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Boot.settle();
    }

    /** A finger drawn quickly across the screen from (x1, y1) to (x2, y2). */
    public static void swipe(Activity activity, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        Boot.settle();
    }

    /** The shortcut of the main page's pager with this label (its ly_bg takes the tap), its page shown. */
    public static View shortcut(Activity activity, String label) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView text = find(pager, label);
        View page = text;
        while (page.getParent() != pager) {
            page = (View) page.getParent();
        }
        pager.setCurrentItem(page.getLeft() / pager.getWidth(), false);
        Boot.settle();
        return ((View) text.getParent().getParent()).findViewById(R.id.ly_bg);
    }

    private static TextView find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
