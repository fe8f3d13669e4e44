/*
 * Checks the main page of MainActivity under Robolectric. It covers the date header, the weather
 * card and fuel ticker that fill once a location is reported, the GPS, network and Bluetooth
 * indicators, and the pages each shortcut opens. System services are shadowed before
 * Boot.toMainPage builds the page, and asynchronous results are awaited through Boot.until. The
 * opens helper taps a view, waits for the expected page, closes it and returns to the main page.
 * It keeps the closed page in a static field so the test can still read that page's intent.
 */
package ea.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import camera.ui.F_CameraOld;

import com.lanraria.Weather.F_Weather;
import com.lanraria.bluetooth.BleBroadCast;

import ea.Pages;
import ea.activity.MainActivity;
import ea.activity.XMLY_Act;
import ea.base.EAFragment;
import ea.view.AutoScrollTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Locale;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNetworkInfo;

import start.Boot;

import ximalaya.ui.F_XMLY_Collection;

/** The main page F_MainPage: its cards, banners and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void showsTheDateTheWeatherForTheFixAndARunningFuelTicker() throws Exception {
        MainActivity main = Boot.toMainPage();
        Date now = new Date();
        // The expected date comes from the same clock and the CHINA locale, so the page must
        // format the day with this exact pattern.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(now),
                text(main, R.id.time_year));
        // The expected weekday is the locale's full day name with its leading prefix swapped for
        // another, so both must name the same day.
        assertEquals("周" + new SimpleDateFormat("EEEEE", Locale.CHINA).format(now).replace("星期", ""),
                text(main, R.id.time_zhou));

        // Reports a location to the program. The weather card stays hidden until a fetch for that
        // position succeeds.
        Boot.fix(39.9087, 116.3975);
        View card = main.findViewById(R.id.weather);
        assertTrue(Boot.until(card::isShown));
        assertFalse(text(main, R.id.weather_text).isEmpty());
        assertTrue(text(main, R.id.weather_text_wendu).endsWith("°C"));
        assertTrue(text(main, R.id.pm).startsWith("PM2.5 "));

        AutoScrollTextView ticker = main.findViewById(R.id.youjia_text);
        // The ticker text arrives asynchronously. Frames are measured only after it holds fuel
        // prices, so the width checks use the final text.
        assertTrue(Boot.until(() -> ticker.getText().toString().contains("汽油")));
        // Two frames are drawn one after the other. The first must start inside the view's width
        // and the second further left, so the ticker moves its offset on each draw.
        ShadowCanvas.TextHistoryEvent first = drawn(ticker);
        ShadowCanvas.TextHistoryEvent next = drawn(ticker);
        assertEquals(ticker.getText().toString(), first.text);
        assertTrue("the text shows", first.x >= 0 && first.x < ticker.getWidth());
        assertTrue("and runs to the left", next.x < first.x);

        // Tapping the card opens the weather page and hands it the fetched data under the Weather
        // extra.
        card.performClick();
        Boot.settle();
        assertTrue(Boot.top() instanceof F_Weather);
        assertTrue(Boot.top().getFragmentIntent().hasExtra("Weather"));
    }

    @Test
    public void aFailedWeatherFetchOffersARetryThatFillsTheCard() throws Exception {
        MainActivity main = Boot.toMainPage();
        // The current service address is kept so the finally block can put it back. The
        // unreachable one would otherwise stay in the JVM's system properties for later tests.
        String service = System.getProperty("lanraria.weather.url");
        TextView progress = main.findViewById(R.id.progress);
        try {
            // Nothing is expected to listen on port 1 of the loopback address, so the fetch fails
            // and the page shows its retry message.
            System.setProperty("lanraria.weather.url", "http://127.0.0.1:1/Gateway/Weather?");
            Boot.fix(39.9087, 116.3975);
            assertTrue(Boot.until(() -> "未获取到天气数据,请重试".equals(progress.getText().toString())));
        } finally {
            System.setProperty("lanraria.weather.url", service);
        }
        View card = main.findViewById(R.id.weather);
        // Several settle rounds give any automatic retry the chance to run. The card must still be
        // hidden afterwards, so a retry happens only on the tap.
        for (int i = 0; i < 5; i++) {
            Boot.settle();
        }
        assertFalse("no retry without the tap", card.isShown());

        // The message is a Spanned whose first ClickableSpan is the retry link. Calling its
        // onClick has the same effect as a tap on that span.
        Spanned link = (Spanned) progress.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(progress);
        // The retry uses the restored address, so the card fills and the progress text hides.
        assertTrue(Boot.until(card::isShown));
        assertFalse(progress.isShown());
    }

    @Test
    public void gpsAndNetworkBannersAndTheBluetoothIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GPS off, both networks disconnected and Wi-Fi off are all set before the main page is
        // built, so the page sees this state from its first check.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Both network types get a DISCONNECTED NetworkInfo, so neither one can make the page
        // count as online.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);
        MainActivity main = Boot.toMainPage();

        View gps = main.findViewById(R.id.gps_ly);
        assertTrue(gps.isShown());
        main.findViewById(R.id.gps_text).performClick();
        // The GPS banner text starts the location settings screen for a result, not as a plain
        // activity.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        // delete_gps hides only the banner. GPS stays disabled.
        main.findViewById(R.id.delete_gps).performClick();
        assertFalse(gps.isShown());

        TextView progress = main.findViewById(R.id.progress);
        assertEquals("网络连接失败,请开启网络", progress.getText().toString());
        Spanned link = (Spanned) progress.getText();
        // The network link turns Wi-Fi on through WifiManager.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(progress);
        assertTrue(wifi.isWifiEnabled());

        View ble = main.findViewById(R.id.ble);
        // ui_mainpage_ble_p is the starting icon. An ACTION_STATE broadcast with value 1 swaps in
        // ui_mainpage_ble, and value 0 brings ui_mainpage_ble_p back.
        assertEquals(R.drawable.ui_mainpage_ble_p, shadowOf(ble.getBackground()).getCreatedFromResId());
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(BleBroadCast.ACTION_STATE).putExtra(BleBroadCast.EXTRA_VALUE, 1));
        Boot.settle();
        assertEquals(R.drawable.ui_mainpage_ble, shadowOf(ble.getBackground()).getCreatedFromResId());
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(BleBroadCast.ACTION_STATE).putExtra(BleBroadCast.EXTRA_VALUE, 0));
        Boot.settle();
        assertEquals(R.drawable.ui_mainpage_ble_p, shadowOf(ble.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aWifiOnlyDeviceOpensTheMainPageOnline() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null mobile NetworkInfo stands for a device without a mobile network. With Wi-Fi
        // connected, the offline message must not appear, so the check may not depend on mobile
        // data.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Boot.toMainPage();
        TextView progress = main.findViewById(R.id.progress);
        assertFalse("网络连接失败,请开启网络".equals(progress.getText().toString()));
    }

    @Test
    public void eachShortcutTheSettingsIconAndTheVoiceButtonOpenTheirPage() throws Exception {
        MainActivity main = Boot.toMainPage();
        opens(main, Pages.shortcut(main, "导航"), F_Navi_Address.class);
        opens(main, Pages.shortcut(main, "听音乐"), F_MusicPlayer.class);

        // The call log and online programme shortcuts start activities rather than pages, so their
        // intents are read from the shadow activity.
        Pages.shortcut(main, "打电话").performClick();
        Intent calls = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, calls.getAction());
        assertEquals("vnd.android.cursor.dir/calls", calls.getType());
        Pages.shortcut(main, "在线节目").performClick();
        Intent online = shadowOf(main).getNextStartedActivity();
        assertEquals(XMLY_Act.class.getName(), online.getComponent().getClassName());
        // The online activity is built from the captured intent to check that it reaches its
        // collection page.
        Robolectric.buildActivity(XMLY_Act.class, online).setup();
        assertTrue(Boot.until(() -> Boot.top() instanceof F_XMLY_Collection));

        opens(main, main.findViewById(R.id.setting), F_SettingMage.class);
        // The voice button: the speech input page, which hears nothing and answers on a results page.
        List<Class<?>> created = new ArrayList<>();
        // Every fragment the manager creates is recorded, because the input page hands over to the
        // results page before a wait on the top page could catch it.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                        created.add(f.getClass());
                    }
                }, false);
        Pages.tap(main, main.findViewById(R.id.speech_ly));
        assertTrue(Boot.until(() -> Boot.top() instanceof F_Speech_Results));
        // The first fragment created after the tap must be the input page.
        assertEquals(F_Speech_Input.class, created.get(0));
        Boot.top().finish();
        assertTrue(Boot.until(() -> Boot.top() instanceof F_MainPage));

        // dots has one child per pager page, each wrapping a dot view. The current page's dot is
        // disabled and the others are enabled, as the asserts before and after the switch to page
        // 1 show.
        ViewPager pager = main.findViewById(R.id.viewpager);
        ViewGroup dots = main.findViewById(R.id.ll);
        assertFalse(((ViewGroup) dots.getChildAt(0)).getChildAt(0).isEnabled());
        pager.setCurrentItem(1, false);
        Boot.settle();
        assertTrue(((ViewGroup) dots.getChildAt(0)).getChildAt(0).isEnabled());
        assertFalse(((ViewGroup) dots.getChildAt(1)).getChildAt(0).isEnabled());

        opens(main, Pages.shortcut(main, "拍照"), F_CameraOld.class);
        // The camera page opened from the main page must get ClassType 1. A missing extra would
        // read back as the default 0.
        assertEquals(1, lastOpened.getFragmentIntent().getIntExtra("ClassType", 0));
        opens(main, Pages.shortcut(main, "硬件说明"), F_Hardware_Help.class);
        // Reached only: the page fills its own pager 10 ms later (the voice area tests that page).
        Pages.shortcut(main, "语音命令").performClick();
        // Idling the main looper runs only what is due now, not the page's delayed fill. That is
        // why only the page's arrival on top is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Boot.top() instanceof F_Speech_help);
    }

    /**
     * Set by opens to the page it just closed, so its intent can still be checked afterwards. It
     * is static, so each call overwrites the last.
     */
    private static EAFragment lastOpened;

    /** A tap on the view opens the page on top of the main page; closing it shows the main page again. */
    private static void opens(MainActivity main, View view, Class<?> page) {
        Pages.tap(main, view);
        // The page's simple name is the failure message if that page never reaches the top.
        assertTrue(page.getSimpleName(), Boot.until(() -> page.isInstance(Boot.top())));
        lastOpened = Boot.top();
        lastOpened.finish();
        assertTrue(Boot.until(() -> Boot.top() instanceof F_MainPage));
        // The extra settle lets the main page come back fully before its pager is checked as
        // shown.
        Boot.settle();
        assertTrue(main.findViewById(R.id.viewpager).isShown());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** One frame of the ticker: the text it draws and where. */
    private static ShadowCanvas.TextHistoryEvent drawn(View ticker) {
        // A new Canvas per call keeps each frame's text history apart. The last event recorded is
        // the text this draw put down, together with its x offset.
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        ticker.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        // Count minus one is the latest draw. A draw that wrote no text would make the index -1.
        return shadow.getDrawnTextEvent(shadow.getTextHistoryCount() - 1);
    }
}
