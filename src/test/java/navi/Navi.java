package navi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.navi.AMapNaviListener;
import com.lanraria.BleMainActivity;

import ea.EAApplication;
import ea.activity.MainActivity;
import ea.base.EAFragment;
import ea.fragment.F_MainPage;
import ea.fragment.F_NaviView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import start.Boot;

/** Test helper: the navigation pages as a user reaches and works them. */
final class Navi {

    static MainActivity main;

    private static ShadowActivity.IntentForResult request;

    private Navi() {
    }

    /** The main page, located at lat/lng (unless lat is NaN) and its city looked up. */
    static MainActivity mainPage(double lat, double lng) throws Exception {
        main = Boot.toMainPage();
        if (!Double.isNaN(lat)) {
            Boot.fix(lat, lng);
            Boot.until(() -> EAApplication.self.getmLocationCity().cityinfo != null);
        }
        return main;
    }

    /** The main page's navigation shortcut: F_Navi_Address. */
    static EAFragment shortcut() {
        ((F_MainPage) Boot.top()).initViewPageClick(0, 0);
        Boot.settle();
        return Boot.top();
    }

    static EAFragment open(double lat, double lng) throws Exception {
        mainPage(lat, lng);
        return shortcut();
    }

    static View view(int id) {
        return Boot.top().getView().findViewById(id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types the words into the page's search box and presses its search button. */
    static void search(String words) {
        ((EditText) view(R.id.edit)).setText(words);
        view(R.id.search_button).performClick();
        Boot.settle();
    }

    /** Guidance is on top, its map loaded (its exit button armed): that page, or null. */
    static F_NaviView guiding() {
        boolean on = Boot.until(() -> Boot.top() instanceof F_NaviView && Boot.top().getView() != null
                && Boot.top().getView().findViewById(R.id.back).hasOnClickListeners());
        return on ? (F_NaviView) Boot.top() : null;
    }

    static void click(View view) {
        view.performClick();
        Boot.settle();
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        Boot.settle();
    }

    /** The dialog the page shows under tag, or null. */
    static DialogFragment dialog(EAFragment page, String tag) {
        return (DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag);
    }

    static void press(DialogFragment dialog, int button) {
        dialog.getDialog().findViewById(button).performClick();
        Boot.settle();
    }

    static void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Boot.settle();
    }

    /** What the speech service hears next. */
    static void say(String words) {
        EAApplication.self.getSharedPreferences("speechName", 0).edit()
                .putString("understander_text", words).commit();
    }

    /** Lets the given seconds of main-looper time pass (emulated driving, timers). */
    static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Names (and arguments) of the navigation engine's reports to its listeners from now on. */
    static List<String> engineReports() {
        final List<String> reports = new ArrayList<String>();
        AMapNaviListener listener = (AMapNaviListener) Proxy.newProxyInstance(
                AMapNaviListener.class.getClassLoader(), new Class<?>[]{AMapNaviListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    reports.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    return null;
                });
        EAApplication.self.getmNaviTools().mAMapNavi.addAMapNaviListener(listener);
        return reports;
    }

    /** Taps a home/work row that is unset: the map picker it opens, the main activity paused. */
    static BleMainActivity picker(View row) {
        row.performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        BleMainActivity picker = Robolectric.buildActivity(BleMainActivity.class, request.intent)
                .setup().visible().get();
        Boot.settle();
        return picker;
    }

    /** The picker has closed: its result goes back to the main activity, which resumes. */
    static void pickerClosed(BleMainActivity picker) {
        Intent data = shadowOf(picker).getResultIntent();
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), data);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Boot.settle();
    }
}
