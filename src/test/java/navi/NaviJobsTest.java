/*
 * Drives the navigation feature end to end under Robolectric through the helper classes Navi and
 * Boot. Each test opens the main page, most with the start point LAT, LNG, reaches the navigation
 * pages and acts as a user would: it searches, taps rows, presses dialog buttons and speaks
 * commands. Results are checked on screen through Boot.top() and view texts, and in the shared
 * preferences. There, place lists are strings of entries whose fields are joined by '@'. The
 * stored helper turns such a string into place names, and guideToThePalace sets up the guidance
 * that the voice and Back tests start from.
 */
package navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.lanraria.BleMainActivity;
import com.lanraria.navi.autonavi.GetNaviSetting;
import com.lanraria.navi.autonavi.NaviViewTools;
import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.tools.AddressInfo;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.activity.MainActivity;
import ea.fragment.F_NaviView;
import ea.fragment.F_Navi_Address;
import ea.fragment.F_Search_Result;
import ea.fragment.F_Setting_Navi;
import ea.poi.EACityInfo;
import ea.utils.DetailTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Boot;

/** The navigation jobs, each reached from the main page's navigation shortcut. */
@RunWith(RobolectricTestRunner.class)
public class NaviJobsTest {

    /**
     * Start point passed to Navi.open and Navi.mainPage; the distances and drive times these tests
     * expect are measured from it.
     */
    static final double LAT = 39.9087, LNG = 116.4075;
    /** 故宫博物院 in the search service's place list. */
    static final LatLng PALACE = new LatLng(39.916345, 116.397155);

    static List<String> stored(String list) throws Exception {
        List<String> names = new ArrayList<String>();
        if (list != null) {
            for (Object entry : UtilTools.String2SceneList(list)) {
                names.add(new AddressInfo((String) entry).name);
            }
        }
        return names;
    }

    /** Searches 故宫 and lets the result list route to its first result: guidance on top. */
    static F_NaviView guideToThePalace() throws Exception {
        Navi.open(LAT, LNG);
        Navi.search("故宫");
        return Navi.guiding();
    }

    @Test
    public void aSearchedPlaceIsListedRoutedAndGuidedToInTheEmulator() throws Exception {
        // Mode 1 is the row the settings test shows as 模拟导航, so the guidance below is an emulated
        // drive, which the engine reports ending with onEndEmulatorNavi.
        new SharedPreferencesUtil(Navi.mainPage(LAT, LNG)).setSettingNaviMode(1);
        Navi.shortcut();
        Navi.search("故宫");

        assertTrue(Boot.top() instanceof F_Search_Result);
        // The title joins the searched words with the located city in brackets, here 故宫 searched
        // from Beijing.
        assertEquals("故宫(北京市)", Navi.text(Boot.top().getView(), R.id.title_text));
        ListView results = (ListView) Navi.view(R.id.list);
        assertEquals(1, results.getCount());
        View first = results.getChildAt(0);
        assertEquals("故宫博物院", Navi.text(first, R.id.name));
        // The dest text is the distance from the start, formatted by the same DetailTools call the
        // distance rules test checks; the expected value is computed, not written out.
        assertEquals(DetailTools.ResetPoiLatLng(PALACE, new LatLng(LAT, LNG)), Navi.text(first, R.id.dest));

        // Once the first result is read out, it is routed to and guided to.
        assertNotNull(Navi.guiding());
        // The list is taken before time passes and read after Navi.pass, so it holds the engine's
        // callbacks from the whole drive.
        List<String> reports = Navi.engineReports();
        assertNull(Navi.dialog(Boot.top(), "navi_init"));
        Navi.pass(120);
        // reports.toString() is the failure message, so a drive that did not end shows every
        // callback it did get.
        assertTrue(reports.toString(), reports.contains("onEndEmulatorNavi"));
        assertTrue(reports.contains("onArriveDestination"));

        // The place became a recent destination and the words a search history entry.
        Navi.back();
        // Leaving guidance takes the exit dialog's OK; only then is the address page on top again.
        Navi.press(Navi.dialog(Boot.top(), "exit_navi_dialog"), R.id.ok);
        assertTrue(Boot.top() instanceof F_Navi_Address);
        // Only the one routed place is stored as a recent destination.
        assertEquals(Arrays.asList("故宫博物院"), stored(new SharedPreferencesUtil(Navi.main).getCommonAddPoi()));
        Navi.click(Navi.view(R.id.edit));
        ListView history = (ListView) Navi.view(R.id.historylist);
        assertEquals(View.VISIBLE, Navi.view(R.id.history).getVisibility());
        assertEquals(1, history.getCount());
        assertEquals("故宫", Navi.text(history.getChildAt(0), R.id.title));
        // the row searches its own words, not the input tip that stood there before
        Navi.tapRow(history, 0);
        assertEquals("故宫(北京市)", Navi.text(Boot.top().getView(), R.id.title_text));
    }

    @Test
    public void clearedSearchHistoryStaysClearedAfterTheNextSearch() throws Exception {
        Navi.open(LAT, LNG);
        EAApplication.self.getSharedPreferences("scenelist", 0).edit()
                .putString("SearchList", UtilTools.SceneList2String(new ArrayList<String>(Arrays.asList("天安门")))).commit();
        Navi.click(Navi.view(R.id.edit));
        // The history is cleared before any new search, so the search below is the first write
        // after the clear.
        Navi.click(Navi.view(R.id.clearhistory));
        Navi.search("故宫");
        // Only the new words may be stored; 天安门 must not come back with them.
        assertEquals(Arrays.asList("故宫"), UtilTools.String2SceneList(
                EAApplication.self.getSharedPreferences("scenelist", 0).getString("SearchList", null)));
    }

    @Test
    public void voiceCommandsSteerTheGuidance() throws Exception {
        F_NaviView page = guideToThePalace();
        // The application's NaviViewTools and its map view are the objects the voice commands
        // change, so the assertions read them directly.
        NaviViewTools tools = EAApplication.self.getmNaviTools().naviViewTools;
        AMapNaviView map = tools.mAmapAMapNaviView;
        final boolean[] whole = {false};
        // Records clicks on the whole-route control. After pass(3) the guidance has clicked it on
        // its own; the flag is then reset, so only the 查看全程 command can set it again.
        map.findViewById(R.id.getItemSelectedLabel).setOnClickListener(v -> whole[0] = true);
        Navi.pass(3);
        assertTrue(whole[0]);
        whole[0] = false;
        // Zoom before 放大地图, the baseline that the zoom-in must exceed.
        float zoom = map.getMap().getCameraPosition().zoom;

        View voice = page.getView().findViewById(R.id.voice);
        // Each command is queued with Navi.say and then the voice button is clicked; Boot.until
        // keeps settling, since the effect may take several looper turns.
        Navi.say("静音");
        voice.performClick();
        assertTrue(Boot.until(() -> EAApplication.self.getNaviMute()));
        Navi.say("放大地图");
        voice.performClick();
        assertTrue(Boot.until(() -> map.getMap().getCameraPosition().zoom > zoom));
        Navi.say("关闭路况");
        voice.performClick();
        assertTrue(Boot.until(() -> !tools.isTrafficOn()));
        Navi.say("打开路况");
        voice.performClick();
        assertTrue(Boot.until(() -> tools.isTrafficOn()));
        Navi.say("查看全程");
        voice.performClick();
        assertTrue(Boot.until(() -> whole[0]));
        Navi.say("退出导航");
        voice.performClick();
        assertTrue(Boot.until(() -> Boot.top() instanceof F_Navi_Address));
        // Leaving by voice must also undo the earlier 静音.
        assertFalse(EAApplication.self.getNaviMute());
    }

    @Test
    public void backAsksBeforeLeavingTheGuidance() throws Exception {
        F_NaviView page = guideToThePalace();

        Navi.back();
        DialogFragment exit = Navi.dialog(page, "exit_navi_dialog");
        assertEquals("确定要退出导航?", Navi.text(exit.getDialog().getWindow().getDecorView(), R.id.message));
        // Cancel must keep the same page on top and leave the stop flag unset.
        Navi.press(exit, R.id.canel);
        assertTrue(Boot.top() == page);
        assertFalse(EAApplication.self.getmNaviTools().getDialogStop());

        // after a cancel, the next Back asks again
        Navi.back();
        Navi.press(Navi.dialog(page, "exit_navi_dialog"), R.id.ok);
        assertTrue(Boot.top() instanceof F_Navi_Address);
    }

    @Test
    public void homeAndWorkArePickedOnTheMapShowTheirDriveTimeAndAreRoutedTo() throws Exception {
        Navi.open(LAT, LNG);
        View home = Navi.view(R.id.home);
        // 请点击设置 is the row's text while no address is set.
        assertEquals("请点击设置", Navi.text(home, R.id.address));

        // Home: a place searched on the map, its card measured from here.
        BleMainActivity picker = Navi.picker(home);
        ((EditText) picker.findViewById(R.id.edit)).setText("故宫");
        picker.findViewById(R.id.search_button).performClick();
        Boot.settle();
        // The first child of the picker's view pager is the card for the first search result.
        View card = ((android.support.v4.view.ViewPager) picker.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals("故宫博物院", Navi.text(card, R.id.poiName));
        assertEquals(DetailTools.ResetPoiLatLng(PALACE, new LatLng(LAT, LNG)), Navi.text(card, R.id.poidest));
        card.findViewById(R.id.navi_start).performClick();
        // navi_start on the card chooses the place and finishes the picker.
        assertTrue(picker.isFinishing());
        Navi.pickerClosed(picker);

        // Work: where I am; its address comes from the reverse geocoder.
        picker = Navi.picker(Navi.view(R.id.work));
        picker.findViewById(R.id.mydetail).performClick();
        Navi.pickerClosed(picker);

        View homeRow = Navi.view(R.id.home);
        View work = Navi.view(R.id.work);
        assertEquals("故宫博物院", Navi.text(homeRow, R.id.title));
        assertEquals("东城区景山前街4号", Navi.text(homeRow, R.id.address));
        assertEquals("我的位置", Navi.text(work, R.id.title));
        assertTrue(Boot.until(() -> Navi.text(work, R.id.address).equals("北京市")));
        // Only the start of the stored entry is checked, since its coordinates come from the fix.
        assertTrue(new SharedPreferencesUtil(Navi.main).getCommonWork().startsWith("我的位置@null@北京市@"));
        // Drive times: 1.2 km at 40 km/h, and none from here to here.
        assertTrue(Boot.until(() -> Navi.text(homeRow, R.id.time).equals("2分钟")));
        assertTrue(Boot.until(() -> Navi.text(work, R.id.time).equals("0分钟")));
        // Opening runs the refresh twice on the timer's thread; the later queries answer the rows.
        final F_Navi_Address page = (F_Navi_Address) Boot.top();
        // Both refreshes run off the main thread and the thread is joined before settling, so
        // their queries are outstanding together; the rows must still end on the same times.
        Thread timer = new Thread(() -> { page.resetTime(); page.resetTime(); });
        timer.start();
        timer.join();
        Boot.settle();
        assertTrue(Boot.until(() -> Navi.text(homeRow, R.id.time).equals("2分钟")));
        assertTrue(Boot.until(() -> Navi.text(work, R.id.time).equals("0分钟")));

        // Tapping the stored home row routes to it; mEndItem holds the destination the guidance
        // was planned with.
        homeRow.performClick();
        assertTrue(Boot.until(() -> Boot.top() instanceof F_NaviView));
        assertEquals("故宫博物院", EAApplication.self.getmNaviTools().mEndItem.mName);
    }

    @Test
    public void recentDestinationsAreRoutedToAndCleared() throws Exception {
        List<String> recent = new ArrayList<String>();
        recent.add("北京站@null@东城区毛家湾胡同甲13号@39.902842@116.427341");
        recent.add("故宫博物院@null@东城区景山前街4号@39.916345@116.397155");
        // Seeds two recent destinations with 北京站 first, before the shortcut opens the list that
        // shows them.
        new SharedPreferencesUtil(Navi.mainPage(LAT, LNG)).setCommonAddPoi(UtilTools.SceneList2String(recent));
        Navi.shortcut();
        ListView list = (ListView) Navi.view(R.id.listview);
        assertEquals(2, list.getCount());

        // Row 1 is 故宫博物院. Routing to it moves it to the front of the stored list, and the list
        // still holds two entries, so no duplicate is added.
        Navi.tapRow(list, 1);
        assertNotNull(Navi.guiding());
        assertEquals("故宫博物院", EAApplication.self.getmNaviTools().mEndItem.mName);
        assertEquals(Arrays.asList("故宫博物院", "北京站"), stored(new SharedPreferencesUtil(Navi.main).getCommonAddPoi()));

        Navi.back();
        Navi.press(Navi.dialog(Boot.top(), "exit_navi_dialog"), R.id.ok);
        // btn asks to clear the recent list through D_Alert_Clear_history. After OK the list is
        // empty, the btn_top view is gone and the preference is null.
        Navi.click(Navi.view(R.id.btn));
        Navi.press(Navi.dialog(Boot.top(), "D_Alert_Clear_history"), R.id.ok);
        assertEquals(0, ((ListView) Navi.view(R.id.listview)).getCount());
        assertEquals(View.GONE, Navi.view(R.id.btn_top).getVisibility());
        assertNull(new SharedPreferencesUtil(Navi.main).getCommonAddPoi());
    }

    @Test
    public void naviSettingsAreChosenShownAndReadByTheGuidance() throws Exception {
        // A NaN latitude, as in the route-before-fix rules test, opens the main page with no fix;
        // the settings need none.
        Navi.mainPage(Double.NaN, 0);
        Navi.click(Navi.view(R.id.setting));
        // Row 2 of the settings list opens the navigation settings page.
        Navi.tapRow((ListView) Navi.view(R.id.listview), 2);
        assertTrue(Boot.top() instanceof F_Setting_Navi);
        ListView rows = (ListView) Navi.view(R.id.listview);
        // Row 2 there shows the navigation mode, GPS导航 before any change.
        assertEquals("GPS导航", Navi.text(rows.getChildAt(2), R.id.detail));

        Navi.tapRow(rows, 2);
        ListView modes = (ListView) Navi.dialog(Boot.top(), "NaviMode").getDialog().findViewById(R.id.list);
        // Mode row 1 is 模拟导航.
        Navi.tapRow(modes, 1);
        Navi.tapRow(rows, 3);
        DialogFragment speed = Navi.dialog(Boot.top(), "NaviSpeech");
        ((EditText) speed.getDialog().findViewById(R.id.edittext)).setText("120");
        Navi.press(speed, R.id.ok);
        // Unticks the traffic checkbox.
        Navi.click(Navi.view(R.id.traffic).findViewById(R.id.checkbox));

        assertEquals("模拟导航", Navi.text(rows.getChildAt(2), R.id.detail));
        assertEquals("120km/h", Navi.text(rows.getChildAt(3), R.id.detail));
        // GetNaviSetting reads back what the guidance uses: emulator on at 120, traffic off, while
        // the traffic bar is still on, so the checkbox changes traffic alone.
        GetNaviSetting used = new GetNaviSetting().invoke();
        assertTrue(used.ismIsEmulatorNavi());
        assertEquals(120, used.getmEmulatorNaviSpeed());
        assertFalse(used.isTraffic());
        assertTrue(used.isTrafficBar());
    }

    @Test
    public void theLocatedCityIsLookedUpForTheMainPageAndTheRadio() throws Exception {
        MainActivity main = Navi.mainPage(Double.NaN, 0);
        final EACityInfo[] told = {null};
        // Listens for the local broadcast sent once the located city is known; it must be
        // registered before the fix arrives.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = intent.getParcelableExtra("result_locationcity_poi");
            }
        }, new IntentFilter("action_locationcity_poi"));
        // A fix in Shanghai. Both the city info the application keeps and the broadcast's copy
        // must name 上海市.
        Boot.fix(31.2304, 121.4737);
        assertTrue(Boot.until(() -> told[0] != null));
        EACityInfo city = EAApplication.self.getmLocationCity().cityinfo;
        assertEquals("上海市", city.cityName);
        assertEquals("021", city.cityCode);
        assertEquals("310101", city.adCode);
        assertEquals("上海市", told[0].cityName);
    }
}
