/*
 * Checks the rules under the navigation jobs: a route asked for before the first fix, a search
 * with no result in the located city, cancelled or failed planning, the map picker's result and
 * its removal, a voice request in the picker, and the text given for a distance. Each test starts
 * the program through Navi and Boot. Results are read from the page on top, its dialogs by tag,
 * toasts and the shared preferences, whose place entries use HOME's form.
 */
package navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lanraria.BleMainActivity;
import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.tools.AddressInfo;
import com.lanraria.voice.SpeechRecognition;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.fragment.F_Search_Result;
import ea.utils.DetailTools;

import java.util.Arrays;

import lanraria.hear.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Boot;

/** The rules the navigation jobs rest on: route results, the picker's result, distance text. */
@RunWith(RobolectricTestRunner.class)
public class NaviRulesTest {

    /**
     * A stored place: name, a literal null field, address, latitude and longitude, joined by '@'.
     */
    static final String HOME = "故宫博物院@null@东城区景山前街4号@39.916345@116.397155";

    @Test
    public void aRouteAskedForBeforeTheFirstFixStartsWhenTheFixComes() throws Exception {
        // NaN latitude opens the main page with no fix, so the home tap must wait for one.
        new SharedPreferencesUtil(Navi.mainPage(Double.NaN, 0)).setCommonHome(HOME);
        EAFragment page = Navi.shortcut();

        Navi.click(Navi.view(R.id.home));
        // gps_doalog is the dialog shown while the route waits for a fix.
        assertNotNull(Navi.dialog(page, "gps_doalog"));
        // The fix alone starts the waiting route; no second tap is needed.
        Boot.fix(NaviJobsTest.LAT, NaviJobsTest.LNG);
        assertNotNull(Navi.guiding());
        assertEquals("故宫博物院", EAApplication.self.getmNaviTools().mEndItem.mName);
    }

    @Test
    public void aPlaceMissingInTheLocatedCityIsOfferedInTheCitiesThatHaveIt() throws Exception {
        Navi.open(NaviJobsTest.LAT, NaviJobsTest.LNG);
        // 西湖 has no result around the Beijing start point.
        Navi.search("西湖");

        assertEquals("请选择城市搜索", ShadowToast.getTextOfLatestToast());
        // The history list is reused to offer the cities that do have the place, here only 杭州市.
        assertEquals(View.VISIBLE, Navi.view(R.id.history).getVisibility());
        ListView cities = (ListView) Navi.view(R.id.historylist);
        assertEquals(1, cities.getCount());
        assertEquals("杭州市", Navi.text(cities.getChildAt(0), R.id.title));
        Navi.tapRow(cities, 0);
        assertTrue(Boot.top() instanceof F_Search_Result);
        assertEquals("西湖(杭州市)", Navi.text(Boot.top().getView(), R.id.title_text));
    }

    @Test
    public void aCancelledWaitOrPlanOpensNoGuidanceAndAFailedPlanIsReported() throws Exception {
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(Navi.mainPage(Double.NaN, 0));
        prefs.setCommonHome(HOME);
        // Latitude 91.0 lies outside the valid range of ±90, so planning a route to this recent
        // destination fails.
        prefs.setCommonAddPoi(UtilTools.SceneList2String(Arrays.asList("无效地点@null@null@91.0@116.4")));
        EAFragment page = Navi.shortcut();

        Navi.click(Navi.view(R.id.home));
        // Cancelling the wait must drop the pending route: the fix that follows opens neither
        // guidance nor the plan dialog.
        Navi.dialog(page, "gps_doalog").getDialog().cancel();
        Boot.fix(NaviJobsTest.LAT, NaviJobsTest.LNG);
        Navi.pass(2);
        assertTrue(Boot.top() == page);
        assertNull(Navi.dialog(page, "path_plan"));

        Navi.view(R.id.home).performClick();
        Navi.pass(0);
        DialogFragment plan = Navi.dialog(page, "path_plan");
        // Cancelling while planning: the plan still completes, as getNaviPath shows, but it must
        // not open guidance.
        plan.getDialog().cancel();
        Navi.pass(2);
        // The answer came, and was dropped.
        assertNotNull(EAApplication.self.getmNaviTools().mAMapNavi.getNaviPath());
        assertTrue(Boot.top() == page);

        Navi.tapRow((ListView) Navi.view(R.id.listview), 0);
        Navi.pass(2);
        Boot.settle();
        // The failed plan is reported in net_dialog, and the page stays on top.
        DialogFragment failed = Navi.dialog(page, "net_dialog");
        assertEquals("路线计算失败,请稍后重试!",
                Navi.text(failed.getDialog().getWindow().getDecorView(), R.id.message));
        assertTrue(Boot.top() == page);
    }

    @Test
    public void thePickerReturnsThePointPressedOnTheMapOrNothingWhenLeft() throws Exception {
        Navi.open(NaviJobsTest.LAT, NaviJobsTest.LNG);

        BleMainActivity picker = Navi.picker(Navi.view(R.id.home));
        // Back is sent as a key down and then up. The picker must finish with RESULT_CANCELED, and
        // the home row keeps its unset text.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        Navi.pickerClosed(picker);
        assertEquals("请点击设置", Navi.text(Navi.view(R.id.home), R.id.address));

        picker = Navi.picker(Navi.view(R.id.work));
        // mypoi switches the picker to choosing on the map, titled 设置公司 for the work address.
        Navi.click(picker.findViewById(R.id.mypoi));
        assertEquals("设置公司", Navi.text(picker.getWindow().getDecorView(), R.id.title_text));
        MapView map = (MapView) picker.findViewById(R.id.simple_route_map);
        long down = SystemClock.uptimeMillis();
        // A press 40 pixels right of and below the map's centre. The down and the up are each
        // settled, so each is handled before the next.
        float x = map.getWidth() / 2f + 40, y = map.getHeight() / 2f + 40;
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Boot.settle();
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Boot.settle();
        View detail = picker.findViewById(R.id.poidetail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("地图点选地点", Navi.text(detail, R.id.poiName));
        assertEquals("北京市附近", Navi.text(detail, R.id.address));
        String distance = Navi.text(detail, R.id.poidest);
        Navi.click(detail.findViewById(R.id.navi_start));
        Navi.pickerClosed(picker);

        AddressInfo work = new AddressInfo(new SharedPreferencesUtil(Navi.main).getCommonWork());
        assertEquals("地图点选地点", work.name);
        assertEquals("北京市附近", work.address);
        // The card's distance equals one recomputed from the stored point, which ties the stored
        // coordinates to the point the card measured.
        assertEquals(DetailTools.ResetPoiLatLng(work.mLatLng, new LatLng(NaviJobsTest.LAT, NaviJobsTest.LNG)), distance);
        assertEquals("北京市附近", Navi.text(Navi.view(R.id.work), R.id.address));

        // A long press takes it back.
        Navi.view(R.id.work).performLongClick();
        Navi.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertNull(new SharedPreferencesUtil(Navi.main).getCommonWork());
        assertEquals("请点击设置", Navi.text(Navi.view(R.id.work), R.id.address));
    }

    @Test
    public void aRestaurantAskedForByVoiceInThePickerIsSearchedWithNoStartSaid() throws Exception {
        Navi.open(NaviJobsTest.LAT, NaviJobsTest.LNG);
        BleMainActivity picker = Navi.picker(Navi.view(R.id.home));
        // Seeded understanding result: a QUERY in the restaurant service with category 餐饮 and no
        // start slot.
        JSONObject said = new JSONObject().put("rc", 0).put("text", "找个饭馆").put("service", "restaurant")
                .put("operation", "QUERY").put("semantic", new JSONObject().put("slots",
                        new JSONObject().put("category", "餐饮")));
        EAApplication.self.getSharedPreferences("speechName", 0).edit()
                .putString("understander_text", said.toString()).commit();

        Navi.click(picker.findViewById(R.id.mainVoice));
        // The voice button starts an activity for a result. The test builds SpeechRecognition from
        // that intent, waits for it to finish and feeds its result code and intent back to the
        // picker.
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        SpeechRecognition voice = Robolectric.buildActivity(SpeechRecognition.class, ask).setup().get();
        assertTrue(Boot.until(voice::isFinishing));
        shadowOf(picker).receiveResult(ask, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        Boot.settle();
        // The category search near here finds 全聚德(前门店); the picker shows its point.
        assertEquals("39.8977,116.3976", ShadowToast.getTextOfLatestToast());
    }

    /** Metres north of (39.9, 116.4) on the sphere GisToolSet measures on. */
    static LatLng north(double metres) {
        // Dividing by the sphere's radius gives the arc in radians, and toDegrees turns it into
        // latitude; for example, 1000 m is about 0.000157 rad, or 0.0090 degrees.
        return new LatLng(39.9 + Math.toDegrees(metres / 6366733.5), 116.4);
    }

    @Test
    public void distancesAreShownInMetresUpToAKilometreThenInTruncatedTenthsOfAKilometre() {
        LatLng here = north(0);
        // Half-metre offsets show truncation: 850.5 m gives 850m, and 1000.5 m still shows in
        // metres.
        assertEquals("850m", DetailTools.ResetPoiLatLng(north(850.5), here));
        assertEquals("1000m", DetailTools.ResetPoiLatLng(north(1000.5), here));
        // 2399.5 m gives 2.3km, cut rather than rounded, and 2099.5 m gives 2km with no .0. With
        // no current position the text is 未知.
        assertEquals("2.3km", DetailTools.ResetPoiLatLng(north(2399.5), here));
        assertEquals("2km", DetailTools.ResetPoiLatLng(north(2099.5), here));
        assertEquals("未知", DetailTools.ResetPoiLatLng(north(500), null));
    }
}
