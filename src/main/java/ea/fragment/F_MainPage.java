/*
 * Drives the app's home screen: a two-page icon pager with dot indicators, a weather panel, a
 * scrolling fuel-price ticker, a GPS banner, a Bluetooth status icon and a spoken daily summary.
 * onViewCreated binds the views and calls init, which posts the weather and fuel runnables on
 * handl; each runnable calls onLocation, which starts WeatherTask or OilTask and queues itself
 * again 10 s later until onPostExecute or onOilPostExecute removes it. viewpage must be filled
 * before initAdapter and initDot read its size. The two result callbacks share m_Voice and
 * Sound_MainPage so one spoken summary joins the weather and fuel texts.
 */
package ea.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import camera.ui.F_CameraOld;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.PakageInfoProvider.PakageInfoProvider;
import com.lanraria.Weather.F_Weather;
import com.lanraria.Weather.VeDate;
import com.lanraria.Weather.WeatherIcon;
import com.lanraria.Weather.WeatherInfo;
import com.lanraria.Weather.WeatherItem;
import com.lanraria.Weather.WeatherListener;
import com.lanraria.Weather.WeatherTask;
import com.lanraria.bean.UserBindInfo;
import com.lanraria.bluetooth.BleBroadCast;
import com.lanraria.bluetooth.BleTools;
import com.lanraria.bluetooth.BluetoothGattInterface;
import com.lanraria.bluetooth.tools.PhoneUtil;
import com.lanraria.http.HttpRequest;
import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.oil.OilInfo;
import com.lanraria.oil.OilItem;
import com.lanraria.oil.OilListener;
import com.lanraria.oil.OilTask;
import com.lanraria.upgrading.InstructUpgradeManager;
import com.lanraria.upgrading.ResponseObj;
import com.lanraria.upgrading.SoftUpgradeManager;
import com.lanraria.voice.executive.SpeechHelpParse;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.activity.XMLY_Act;
import ea.adpter.ViewPageAdapter;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.poi.EACityInfo;
import ea.view.AutoScrollTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import music.Library;
import music.PlayerController;
import music.PlayerService;
import music.instances.Song;

import permissions.PermissionUtils;

import lanraria.hear.R;

import telephone.ContactTools;

import utils.DecideNedds;

import volley.volleyutils.OKHttpTools;

/**
 * Weather results arrive through onPostExecute and fuel results through onOilPostExecute; taps on
 * the header controls (weather panel, settings, speech, GPS banner) all come to onClick.
 */
public class F_MainPage extends EAFragment implements View.OnClickListener, WeatherListener, OilListener {

    /**
     * Fuel-price ticker; it is also handed to the application through setMainPage_AutoText, so the
     * setMainPage_AutoText_Text calls in setOilData change what this view shows.
     */
    AutoScrollTextView autoScrollTextView;
    private EAApplication app;

    // 天气
    RelativeLayout layout_weather;
    TextView tv_wendu;
    TextView tv_Weather_text;
    TextView tv_zhiliang;
    TextView tv_pm;
    TextView tv_progress;
    ImageView iv_weather_icon;
    // GPS
    RelativeLayout layout_gps;
    TextView tv_gps;
    ImageView iv_gps_delete;
    /**
     * Set once the user dismisses the GPS banner; onUserActive then keeps the banner hidden for
     * the rest of this fragment's life even while GPS stays off.
     */
    private boolean mGpsClick = false;

    /**
     * Counter text raised by one for each message 4 that MyHandler receives, shown as "次数:"
     * followed by num.
     */
    TextView iv_number;
    int num = 0;

    // 语音
    RelativeLayout ly_speech_voice;

    // 设置
    ImageView iv_setting;
    // 蓝牙图标
    ImageView iv_ble;
    // 时间
    TextView tv_Time_Day;
    TextView tv_Time_Year;

    ViewPager m_ViewPage = null;
    ViewPageAdapter m_ViewPageAdapter = null;
    LinearLayout ly_Dot = null;
    /**
     * Index of the selected pager page; initDot and resetDot disable the dot at this index, so it
     * is the only disabled dot.
     */
    private int dotIndex = 0;

    /**
     * Pager content keyed by page index. initAdapter, initDot and resetDot loop i from 0 to
     * size()-1 and call get(i), so keys must run without gaps from 0, and each list must hold one
     * to four items, one per slot of the page layout.
     */
    Map<Integer, ArrayList<MapPageItem>> viewpage = new HashMap<Integer, ArrayList<F_MainPage.MapPageItem>>();
    private SharedPreferencesUtil util;

    /**
     * Last fuel result that passed every check in onOilPostExecute, so its list is non-empty;
     * setOilData reads it again when the city broadcast arrives later.
     */
    private OilInfo oilInfo = null;

    /**
     * Holds whichever spoken text, weather or fuel, was produced first, so the second one can be
     * joined to it; empty until then.
     */
    private String m_Voice = "";
    /**
     * Becomes true with the first spoken summary and nothing here clears it, so each fragment
     * instance speaks at most one summary.
     */
    boolean Sound_MainPage = false;

    /**
     * One pager slot: a drawable resource id and its label; the no-argument form leaves res at -1
     * and text empty.
     */
    class MapPageItem {
        int res = -1;
        String text = "";

        public MapPageItem() {

        }

        public MapPageItem(int res, String text) {
            this.res = res;
            this.text = text;
        }
    }

    /**
     * Start page read from settings in onViewCreated; on the first onUserActive, 1 opens
     * navigation and 2 opens the music player, then the value becomes -1 so later activations stay
     * here.
     */
    private int mode = 0;

    /**
     * Non-null only while registered: onUserActive creates and registers it only when null, and
     * onUserLeave unregisters and nulls it, so each activation registers once.
     */
    private BleBroadCast m_BroadCast = null;
    /**
     * Shared by the Bluetooth receiver and the bind reply; created in onUserActive, or earlier by
     * userBind when the bind runs first.
     */
    private Handler mHandler = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later steps read the music index, saved position, location and connection flag from this
        // application object, so it is set here before onViewCreated runs.
        app = (EAApplication) getEAActivity().getApplicationContext();
        return inflater.inflate(R.layout.mainpage_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        util = new SharedPreferencesUtil(getEAActivity());
        mode = util.getSystemPage();

        layout_weather = (RelativeLayout) view.findViewById(R.id.weather);
        layout_weather.setOnClickListener(this);
        // The panel stays invisible until onPostExecute accepts a result with code 0; until then
        // tv_progress carries loading or error text.
        layout_weather.setVisibility(View.INVISIBLE);
        m_ViewPage = (ViewPager) view.findViewById(R.id.viewpager);

        m_ViewPageAdapter = new ViewPageAdapter(getEAActivity());

        m_ViewPage.setAdapter(m_ViewPageAdapter);
        m_ViewPage.addOnPageChangeListener(new MainViewpageLinstener());

        ly_Dot = (LinearLayout) view.findViewById(R.id.ll);

        tv_Weather_text = (TextView) view.findViewById(R.id.weather_text);

        ly_speech_voice = (RelativeLayout) view.findViewById(R.id.speech_ly);

        iv_setting = (ImageView) view.findViewById(R.id.setting);
        iv_ble = (ImageView) view.findViewById(R.id.ble);

        tv_Time_Day = (TextView) view.findViewById(R.id.time_zhou);
        tv_Time_Year = (TextView) view.findViewById(R.id.time_year);

        tv_wendu = (TextView) view.findViewById(R.id.weather_text_wendu);
        tv_zhiliang = (TextView) view.findViewById(R.id.weather_text_zhiliang);
        tv_pm = (TextView) view.findViewById(R.id.pm);
        tv_progress = (TextView) view.findViewById(R.id.progress);
        tv_progress.setVisibility(View.VISIBLE);
        iv_weather_icon = (ImageView) view.findViewById(R.id.weather_icon);

        autoScrollTextView = (AutoScrollTextView) view.findViewById(R.id.youjia_text);
        autoScrollTextView.setText("正在获取今日油价");
        autoScrollTextView.init(getEAActivity().getWindowManager());
        // Registering the ticker with the application lets setOilData write through
        // app.setMainPage_AutoText_Text instead of touching the view directly.
        app.setMainPage_AutoText(autoScrollTextView);

        layout_gps = (RelativeLayout) view.findViewById(R.id.gps_ly);
        tv_gps = (TextView) view.findViewById(R.id.gps_text);
        iv_gps_delete = (ImageView) view.findViewById(R.id.delete_gps);

        iv_number = (TextView) view.findViewById(R.id.number);

        tv_gps.setOnClickListener(this);
        iv_gps_delete.setOnClickListener(this);
        iv_ble.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        ly_speech_voice.setOnClickListener(this);

        // With no network (checkNetworkInfo returns 0) the progress line becomes a tappable
        // message whose MyURLSpan turns Wi-Fi on.
        if (DecideNedds.checkNetworkInfo() == 0) {
            setWeatherError("网络连接失败,请开启网络", new MyURLSpan(getEAActivity()));
        }

        // init uses the time labels, the pager adapter, ly_Dot and iv_ble, so it must run after
        // every view above is bound.
        init();
        SoftUpgradeManager.getSelf(getEAActivity()).checkSoftVersion(this, true, null);
        InstructUpgradeManager.getSelf(getEAActivity()).checkVersion();
        // With the music-at-start setting on and nothing playing, the queue is rebuilt from the
        // library at the song index the application saved, seeked to the saved position and
        // played.
        if (new SharedPreferencesUtil(getEAActivity()).getMusicSystem()) {
            if (!PlayerController.isPlaying()) {
                ArrayList<Song> songList = Library.getSongs();
                PlayerController.setQueue(songList, PlayerController.getPlayStatus(), app.getMusicCurIndex(songList));
                PlayerController.seek(app.getCurrentPosition());
                PlayerController.play();
            }
        }
    }

    // 设置错误信息，点击后重新获取
    private void setWeatherError(String msg, ClickableSpan clickableSpan) {

        // The span covers the whole message, 0 to msg.length(), so a tap anywhere on the text runs
        // the span's onClick; LinkMovementMethod is what makes the TextView deliver that tap.
        SpannableString spannableString = new SpannableString(msg);
        spannableString.setSpan(clickableSpan, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_progress.setMovementMethod(LinkMovementMethod.getInstance());
        tv_progress.setText(spannableString);
    }

    // 设置油价错误信息
    private void setOilError(String msg) {
        // The error text replaces the ticker text and scrolling stops so the message stays
        // readable.
        autoScrollTextView.setText(msg);
        autoScrollTextView.stopScroll();

    }

    /**
     * Tap target for the no-network message: it enables Wi-Fi and registers a receiver that, once
     * Wi-Fi reports enabled, unregisters itself and restores the loading texts.
     */
    class MyURLSpan extends ClickableSpan {
        private Activity act;

        MyURLSpan(Activity act) {
            this.act = act;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Underlining makes the error text look tappable; no colour is set, so the text keeps
            // its own.
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            WifiManager wifiManager = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(true);
            // isWifi prevents registering the same receiver twice when the text is tapped again
            // before Wi-Fi comes up; the receiver clears it when it unregisters.
            if (!isWifi) {
                isWifi = true;
                act.registerReceiver(wifiReceiver, getWifiIntentFilter());
            }
            // Only the ticker is reset here; the weather progress line is reset by the receiver
            // once Wi-Fi is enabled.
            autoScrollTextView.setText("正在获取今日油价");
        }

        private boolean isWifi = false;

        BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Signal-strength changes match the filter but are ignored; network state changes
                // are only logged.
                if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    System.out.println("网络状态改变");
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        System.out.println("wifi网络连接断开");
                    } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        System.out.println("连接到网络 " + wifiInfo.getSSID());
                    }
                } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    // The default WIFI_STATE_DISABLED means a broadcast without the extra is
                    // treated as disabled and only logged.
                    int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                    if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                        System.out.println("系统关闭wifi");
                    } else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                        System.out.println("系统开启wifi");
                        // Unregistering on the first enabled state makes the receiver one-shot per
                        // tap; resetting isWifi lets a later tap register it again.
                        act.unregisterReceiver(this);
                        isWifi = false;
                        // Loading text is written only while the progress line is still visible,
                        // that is, while no good weather result has hidden it.
                        if (tv_progress.getVisibility() == View.VISIBLE) {
                            tv_progress.setText("正在获取天气信息...");
                        }
                        if (autoScrollTextView.getVisibility() != View.VISIBLE) {
                            autoScrollTextView.setText("正在获取今日油价");
                            autoScrollTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };

        private IntentFilter getWifiIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            return intentFilter;
        }

    }

    /**
     * Tap target for a failed weather result: it queues both fetch runnables 50 ms out, so fuel is
     * fetched again together with weather, and shows the loading text.
     */
    class MyURLSpan_Re extends ClickableSpan {
        private Activity act;

        MyURLSpan_Re(Activity act) {
            this.act = act;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            // onPostExecute removed runnable before showing the error, so posting it here restarts
            // the weather cycle.
            handl.postDelayed(runnable, 50);
            handl.postDelayed(runnableorl, 50);
            tv_progress.setText("正在获取天气信息...");
        }

    }

    /**
     * Page 0 gets four items and page 1 three; each item's list position becomes the index that
     * initViewPageClick switches on, so reordering items here must be matched there.
     */
    public void initAdapterData() {

        MapPageItem item11 = new MapPageItem(R.drawable.mainpage_navi, "导航");
        MapPageItem item12 = new MapPageItem(R.drawable.mainpage_music, "听音乐");
        MapPageItem item13 = new MapPageItem(R.drawable.mainpage_tel, "打电话");
        MapPageItem item14 = new MapPageItem(R.drawable.mainpage_net_play, "在线节目");

        ArrayList<MapPageItem> listItem1 = new ArrayList<F_MainPage.MapPageItem>();
        listItem1.add(item11);
        listItem1.add(item12);
        listItem1.add(item13);
        listItem1.add(item14);
        viewpage.put(0, listItem1);

        MapPageItem item21 = new MapPageItem(R.drawable.mainpage_camera, "拍照");
        MapPageItem item22 = new MapPageItem(R.drawable.mainpage_speech, "语音命令");
        MapPageItem item23 = new MapPageItem(R.drawable.mainpage_hardware, "硬件说明");

        ArrayList<MapPageItem> listItem2 = new ArrayList<F_MainPage.MapPageItem>();
        listItem2.add(item21);
        listItem2.add(item22);
        listItem2.add(item23);
        viewpage.put(1, listItem2);

    }

    /**
     * Binds one slot layout to an item; the final page and slot numbers are captured by the click
     * listener, which forwards them to initViewPageClick.
     */
    public void initViewAdapterItem(LinearLayout layout, MapPageItem item, final int vewpage, final int index) {

        View ly_bg = layout.findViewById(R.id.ly_bg);
        ImageView iv_icon = (ImageView) layout.findViewById(R.id.iv_icon);
        TextView tv_text = (TextView) layout.findViewById(R.id.tv_text);

        ly_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewPageClick(vewpage, index);
            }

        });
        iv_icon.setImageResource(item.res);
        tv_text.setText(item.text);

    }

    /**
     * Dispatches a slot tap by page, then slot. Page 0 opens navigation, music, the call log or
     * XMLY_Act; page 1 opens the camera with ClassType 1, speech help or hardware help. Any other
     * pair does nothing.
     */
    public void initViewPageClick(int viewpage, int index) {
        switch (viewpage) {
            case 0:
                switch (index) {
                    case 0:
                        startFragment(F_Navi_Address.class);
                        break;
                    case 1:
                        // The queue is rebuilt only when nothing plays and the queue is null or
                        // empty; otherwise the current queue is kept and the player page simply
                        // opens.
                        if (!PlayerController.isPlaying() && (PlayerController.getQueue() == null || (PlayerController.getQueue() != null && PlayerController.getQueue().size() == 0))) {
                            ArrayList<music.instances.Song> songList = music.Library.getSongs();
                            // The player service is started first when it has no instance, before
                            // the queue is set on it.
                            if (PlayerService.getInstance() == null) {
                                PlayerController.startService(getEAActivity());
                            }
                            Log.e("song---size", songList == null ? "0" : songList.size() + "");
                            int mu_index = app.getMusicCurIndex(songList);

                            // Play status 0 is passed here, while onViewCreated and onUserActive
                            // pass getPlayStatus(); playback starts only when the getMusicMusic
                            // setting is on.
                            PlayerController.setQueue(songList, 0, mu_index);
                            PlayerController.seek(app.getCurrentPosition());
                            if ((new SharedPreferencesUtil(getEAActivity())).getMusicMusic()) {
                                PlayerController.play();
                            }
                        }
                        startFragment(F_MusicPlayer.class);

                        break;
                    case 2:
                        // ACTION_VIEW with the calls directory MIME type asks the system to show
                        // the call log.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("vnd.android.cursor.dir/calls");
                        startActivity(intent);
                        break;
                    case 3:
                        Intent intent12 = new Intent(getEAActivity(), XMLY_Act.class);
                        startActivity(intent12);

                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (index) {
                    case 0:
                        FragmentIntent intent = new FragmentIntent(F_CameraOld.class);
                        intent.putExtra("ClassType", 1);
                        startFragment(intent);
                        break;
                    case 1:
                        // Speech help data is set up only when the application has no speech
                        // control yet.
                        if (app.getSpeechControl() == null) {
                            SpeechHelpParse.initSpeechHelp();
                        }
                        startFragment(F_Speech_help.class);
                        break;
                    case 2:
                        startFragment(F_Hardware_Help.class);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds one pager page per viewpage entry from the four-slot layout. Slot 1 is always bound,
     * and slots past the list size are made INVISIBLE so the remaining items keep their grid
     * positions; for example page 1 has three items, so page_4 is hidden. Each page is handed to
     * the adapter before its slots are bound, and the adapter is notified once after the loop.
     */
    public void initAdapter() {
        for (int i = 0; i < viewpage.size(); i++) {
            View view = LayoutInflater.from(getEAActivity()).inflate(R.layout.mainpage_adapter_layout, null);
            LinearLayout page_1 = (LinearLayout) view.findViewById(R.id.page_1);
            LinearLayout page_2 = (LinearLayout) view.findViewById(R.id.page_2);
            LinearLayout page_3 = (LinearLayout) view.findViewById(R.id.page_3);
            LinearLayout page_4 = (LinearLayout) view.findViewById(R.id.page_4);

            m_ViewPageAdapter.setView(-1, view);

            initViewAdapterItem(page_1, viewpage.get(i).get(0), i, 0);
            if (viewpage.get(i).size() <= 1) {
                page_2.setVisibility(View.INVISIBLE);
                page_3.setVisibility(View.INVISIBLE);
                page_4.setVisibility(View.INVISIBLE);
            } else {
                initViewAdapterItem(page_2, viewpage.get(i).get(1), i, 1);
                if (viewpage.get(i).size() <= 2) {
                    page_3.setVisibility(View.INVISIBLE);
                    page_4.setVisibility(View.INVISIBLE);
                } else {
                    initViewAdapterItem(page_3, viewpage.get(i).get(2), i, 2);
                    if (viewpage.get(i).size() <= 3) {
                        page_4.setVisibility(View.INVISIBLE);
                    } else {
                        initViewAdapterItem(page_4, viewpage.get(i).get(3), i, 3);
                        // This check runs only for a page with four items, which is page 0 with
                        // the current data. A known current IMSI that differs from the stored one
                        // (none before the first bind) triggers a bind.
                        UserBindInfo bindInfo = util.geUserBindInfo();
                        String bindImsi = bindInfo.bind_imsi;
                        if (!TextUtils.isEmpty(OKHttpTools.strIMSI) && !bindImsi.equals(OKHttpTools.strIMSI)) {
                            userBind();
                        }
                    }
                }
            }
        }

        // A single notify after all pages are added makes the pager pick up every page at once.
        m_ViewPageAdapter.notifyDataSetChanged();
    }

    /**
     * Only page selection is handled: it records the new index and redraws the dots.
     */
    class MainViewpageLinstener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            dotIndex = index;
            resetDot();
        }
    }

    /**
     * Enables every dot except the selected one; for example with dotIndex 1, dot 0 is enabled and
     * dot 1 disabled.
     */
    public void resetDot() {
        for (int i = 0; i < viewpage.size(); i++) {
            if (i == dotIndex) {
                image[i].setEnabled(false);
            } else {
                image[i].setEnabled(true);
            }
        }
    }

    /**
     * One dot per page, created by initDot; resetDot indexes this array, so initDot must run
     * before any page change.
     */
    ImageView[] image = null;

    /**
     * Each dot sits in its own LinearLayout with 10 px padding on both sides for spacing, and is
     * appended to ly_Dot; dotIndex starts at 0, so the first dot starts disabled. Because it
     * appends, each further call adds another row of dots.
     */
    public void initDot() {
        image = new ImageView[viewpage.size()];

        for (int i = 0; i < viewpage.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(getEAActivity());

            ImageView imageView = new ImageView(getEAActivity());
            imageView.setBackgroundResource(R.drawable.dot);

            image[i] = imageView;
            image[i].setEnabled(true);
            linearLayout.setPadding(10, 0, 10, 0);
            linearLayout.addView(imageView);
            ly_Dot.addView(linearLayout);

        }
        image[dotIndex].setEnabled(false);
    }

    /**
     * Parsed bind reply, written on the HTTP callback and read by MyHandler case 5 after message 5
     * is posted.
     */
    private ResponseObj mRespObj;

    /**
     * Posts the device identifiers as a form to the bind endpoint. On a response the JSON is
     * parsed into mRespObj and message 5 hands it to MyHandler, which saves the bind info only for
     * code B0. onFailure does nothing, so a failed bind is tried again the next time initAdapter
     * finds the IMSI differs.
     */
    private void userBind() {
        // The reply may come before onUserActive creates the handler.
        if (mHandler == null) {
            mHandler = new MyHandler();
        }
        String url = HttpRequest.host + HttpRequest.addess_userBind;
        FormEncodingBuilder body = new FormEncodingBuilder();
        body.add("imsi", OKHttpTools.strIMSI);
        // The phone may give no number or IMEI (null); the form sends those empty.
        body.add("mdn", OKHttpTools.strMDN == null ? "" : OKHttpTools.strMDN);
        body.add("imei", OKHttpTools.strIMEI == null ? "" : OKHttpTools.strIMEI);
        body.add("appVersion", OKHttpTools.strAppVersion);
        body.add("systemVersion", OKHttpTools.systemVersion);
        body.add("phoneMaker", OKHttpTools.phoneMaker);
        body.add("phoneModel", OKHttpTools.strModel);
        HttpRequest.httpUserBind(url, body.build(), new com.squareup.okhttp.Callback() {

            @Override
            public void onResponse(Response response) throws IOException {
                String mResult = response.body().string();
                Gson gson = new Gson();
                mRespObj = gson.fromJson(mResult, ResponseObj.class);
                // mHandler is created above or in onUserActive.
                mHandler.sendMessage(mHandler.obtainMessage(5));
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Queues both fetch cycles 2 s out, sets the date labels, loads calls, builds the pager data,
     * pages and dots in that order, and sets the Bluetooth icon. It then checks Bluetooth support,
     * whether Bluetooth is on and whether the connect service opens; the TTS files are copied and
     * the sound player set up only when all three pass.
     */
    public void init() {

        PakageInfoProvider.getInterface().getInfo(app);
        // 开启定时获取数据
        handl.postDelayed(runnable, 2000);
        handl.postDelayed(runnableorl, 2000);

        tv_Time_Day.setText(VeDate.dayForWeek1());
        tv_Time_Year.setText(VeDate.getDateString());

        ContactTools.getCalls(getEAActivity());
        initAdapterData();
        initAdapter();
        initDot();

        // The first icon comes from the application's connection flag; onUserActive later
        // refreshes it from BluetoothGattInterface and MyHandler case 1 from broadcasts.
        if (app.getmConnected()) {
            iv_ble.setBackgroundResource(R.drawable.ui_mainpage_ble);
        } else {
            iv_ble.setBackgroundResource(R.drawable.ui_mainpage_ble_p);
        }

        if (!BleTools.GetBluetooth_feature(getActivity())) {
            Toast.makeText(getActivity(), "当前手机不支持车小娜硬件", Toast.LENGTH_LONG).show();
        } else {
            // 判断蓝牙是否开启
            if (!BleTools.GetBluetooth_Open(getActivity())) {
                if (PermissionUtils.checkPermission(android.Manifest.permission.BLUETOOTH)) {
                    Toast.makeText(getActivity(),"蓝牙开启失败，蓝牙开启权限已被权限管理工具禁用，请手动设置允许",Toast.LENGTH_LONG).show();
                }

            } else {
                // 蓝牙连接服务是否开启成功
                if (!BleTools.BluetoothConnect_Service_Open(app)) {
                    Toast.makeText(getActivity(), "蓝牙连接服务开启失败,请重试", Toast.LENGTH_LONG).show();
                } else {

                    // 复制TTS语音文件
                    app.copyTTSFromRawToFile(getEAActivity());
                    // 初始化语音包
                    app.initSoundPlayer();
                }
            }
        }

    }

    // 更新UI 控件显示
    @Override
    public void onUserActive() {
        super.onUserActive();
        if (!UtilTools.checkGps(getEAActivity()) && !mGpsClick) {
            layout_gps.setVisibility(View.VISIBLE);

        } else {
            layout_gps.setVisibility(View.GONE);
        }

        // A new MyHandler is created with each registration, replacing the one userBind may have
        // made; the receiver posts Bluetooth status to it.
        if (m_BroadCast == null) {
            mHandler = new MyHandler();
            m_BroadCast = new BleBroadCast(mHandler);
            LocalBroadcastManager.getInstance(getEAActivity()).registerReceiver(m_BroadCast, m_BroadCast.GetMyBroadCastFiter());
        }
        // Case 2 only prepares the queue and seek position and does not call play, unlike
        // onViewCreated.
        switch (mode) {
            case 1:
                startFragment(F_Navi_Address.class);
                break;
            case 2:
                if (!PlayerController.isPlaying()) {
                    ArrayList<music.instances.Song> songList = music.Library.getSongs();
                    PlayerController.setQueue(songList, PlayerController.getPlayStatus(), app.getMusicCurIndex(songList));
                    PlayerController.seek(app.getCurrentPosition());
                }
                startFragment(F_MusicPlayer.class);
                break;
            default:
                break;
        }

        mode = -1;

        // The "lanraria.hear.update.data" local broadcast is sent on every activation, not only
        // the first.
        Intent intent = new Intent("lanraria.hear.update.data");
        LocalBroadcastManager.getInstance(getEAActivity()).sendBroadcast(intent);
        if (BluetoothGattInterface.getInterface().ismConn()) {
            iv_ble.setBackgroundResource(R.drawable.ui_mainpage_ble);
        } else {
            iv_ble.setBackgroundResource(R.drawable.ui_mainpage_ble_p);
        }
    }

    /**
     * Built with the no-argument Handler constructor on the thread that calls onUserActive or
     * userBind, so it runs messages on that thread's looper, where the view updates below happen.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 of 1 means connected; any other value shows the disconnected icon.
                    int con = msg.arg1;
                    boolean bleStartus = true;
                    if (con == 1) {
                        bleStartus = true;
                    } else {
                        bleStartus = false;
                    }
                    if (bleStartus) {
                        iv_ble.setBackgroundResource(R.drawable.ui_mainpage_ble);
                    } else {
                        iv_ble.setBackgroundResource(R.drawable.ui_mainpage_ble_p);
                    }
                    break;
                case 2:
                    int arg1 = msg.arg1;
                    break;
                case 4:
                    num = num + 1;
                    iv_number.setText("次数:" + num);
                    break;
                case 5:
                    // Only code B0 saves the identifiers sent by userBind, so the next initAdapter
                    // sees the same IMSI and skips binding; any other code leaves the old record,
                    // and the bind repeats next time.
                    if (mRespObj != null) {
                        if (mRespObj.getCode().equals("B0")) {
                            UserBindInfo bindInfo = new UserBindInfo();
                            bindInfo.bind_app_version = OKHttpTools.strAppVersion;
                            bindInfo.bind_system_version = OKHttpTools.systemVersion;
                            bindInfo.bind_phone_maker = OKHttpTools.phoneMaker;
                            bindInfo.bind_phone_model = OKHttpTools.strModel;
                            bindInfo.bind_imei = OKHttpTools.strIMEI;
                            bindInfo.bind_imsi = OKHttpTools.strIMSI;
                            bindInfo.bind_mdn = OKHttpTools.strMDN;
                            util.setUserBindInfo(bindInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
        if (m_BroadCast != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(m_BroadCast);
            m_BroadCast = null;
        }
        SoundPlayerControler.getInstance().stopPlay();
    }

    /**
     * Last weather result with code 0, passed to the weather detail page; while null, tapping the
     * panel only shows a toast.
     */
    private WeatherInfo mWeatherInfo;

    @Override
    public void onPostExecute(WeatherInfo weatherInfo) {

        handl.removeCallbacks(runnable);

        if (weatherInfo == null || layout_weather == null || tv_progress == null) {
            setWeatherError("未获取到天气数据,请重试", new MyURLSpan_Re(getEAActivity()));
            return;
        }
        if (weatherInfo.code != 0) {
            setWeatherError(weatherInfo.msg, new MyURLSpan_Re(getEAActivity()));
            return;
        }
        layout_weather.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.INVISIBLE);
        mWeatherInfo = weatherInfo;
        WeatherItem item = weatherInfo.mF1Item;
        if (item != null) {
            // Example: day 12 and night 5 give "12 ～ 5°C"; with no forecast item the label reads
            // "未知".
            String qw = item.day_air_temperature + " ～ " + item.night_air_temperature + "°C";
            tv_wendu.setText(qw);
        } else {
            tv_wendu.setText("未知");
        }
        tv_Weather_text.setText(weatherInfo.now_weather);
        tv_zhiliang.setText(weatherInfo.getApiString());
        tv_pm.setText("PM2.5 " + weatherInfo.now_api);
        iv_weather_icon.setImageResource(WeatherIcon.getWeatherDayIcon(weatherInfo.now_weather_pic));

        // The speech path reads settings and checks GPS through the activity, so it is skipped
        // when the fragment has no activity.
        if (getEAActivity() != null) {
            Sound_MainPage_Weather_Voice(weatherInfo);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weather:
                if (mWeatherInfo == null) {
                    Toast.makeText(getActivity(), "未获取到当前天气预报信息,请稍后再试.", Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentIntent intent = new FragmentIntent(F_Weather.class);
                intent.putExtra("Weather", mWeatherInfo);
                startFragment(intent);
                break;
            case R.id.setting:
                startFragment(F_SettingMage.class);
                break;
            case R.id.speech_ly:
                app.getSpeechTools().start(1500, "F_MainPage", this);

                break;
            case R.id.delete_gps:
                mGpsClick = true;
                layout_gps.setVisibility(View.GONE);
                break;

            case R.id.gps_text:
                Intent gpsOptionsIntent = new Intent(
                        "android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(gpsOptionsIntent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                if (data == null)
                    return;
                String phone = backContact(data);
                if (phone != null) {
                    PhoneUtil.callPhone(getEAActivity(), phone);
                }
                break;
            case 257:
                if (data == null)
                    return;
                data.getStringExtra("source");
                String operation = data.getStringExtra("operation");
                int operationType = data.getIntExtra("operationType", -1);

                switch (operationType)// 操作命令码
                {

                    case 1003:
                        if (operation.equals("MUSICNEXT")) {
                            app.Music_Next();
                            super.onActivityResult(requestCode, resultCode, data);
                            return;
                        } else if (operation.equals("MUSICPRE")) {
                            app.Music_Pre();
                            super.onActivityResult(requestCode, resultCode, data);
                            return;
                        } else if (operation.equals("MUSICPAUSE")) {
                            app.Music_Pause();
                            return;
                        } else if (operation.equals("MUSICSTOP")) {
                            app.Muisc_Stop();
                            return;
                        } else if (operation.equals("MUSICSTART")) {
                            app.Muisc_Start();
                        }

                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询选中联系人的电话号码
     */
    @SuppressWarnings("deprecation")
    private String backContact(Intent intent) {
        String phone = null;
        // 取得联系人名字
        Uri uri = intent.getData();
        ContentResolver cr = app.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        while (cursor.moveToNext()) {
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            cursor.getString(nameFieldColumnIndex);
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 取得联系人的电话号码
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phones.moveToNext()) {
                phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phones.close();
                cursor.close();
                return phone;
            }
            phones.close();
        }
        cursor.close();
        return phone;
    }

    @Override
    public void onOilPostExecute(OilInfo oilInfo1) {
        handl.removeCallbacks(runnableorl);
        if (oilInfo1 == null) {
            setOilError("未获取到油价信息,请稍后");
            return;
        } else if (isFinishing()) {
            return;
        } else if (oilInfo1.list.size() == 0) {
            setOilError("未获取到油价信息,请稍后");
            return;
        } else if (oilInfo1.code != 0) {
            setOilError(oilInfo1.error);
            return;
        }
        this.oilInfo = oilInfo1;

        setOilData();

    }

    /**
     * Registered by setOilData when the located city was missing or matched no province. On the
     * city broadcast it runs setOilData again if a city came, then unregisters, so it handles one
     * broadcast per registration.
     */
    BroadcastReceiver citybroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_locationcity_poi")) {
                EACityInfo city = intent.getParcelableExtra("result_locationcity_poi");
                if (city != null) {
                    setOilData();
                }
                LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(citybroadcastReceiver);
            }
        }
    };

    /**
     * Starts with the first row and replaces it with the first row, in list order, whose prov is
     * contained in the located city name; for example prov "A" and cityName "A-city" match. With
     * no match the city receiver is registered so a later location fix can retry. oilInfo must
     * hold a non-empty list, as onOilPostExecute ensures.
     */
    private void setOilData() {
        boolean isE = false;
        OilItem shown = oilInfo.list.get(0);
        if (app.getmLocationCity() != null) {
            if (app.getmLocationCity().cityinfo != null) {
                if (!TextUtils.isEmpty(app.getmLocationCity().cityinfo.cityName)) {
                    for (OilItem item : oilInfo.list) {
                        if (app.getmLocationCity().cityinfo.cityName.contains(item.prov)) {
                            shown = item;
                            app.setMainPage_AutoText_Text(item.toString(), 0);
                            isE = true;
                            break;
                        }
                    }
                }
            }
        }

        if (!isE) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_locationcity_poi");
            LocalBroadcastManager.getInstance(getEAActivity()).registerReceiver(citybroadcastReceiver, intentFilter);
            app.setMainPage_AutoText_Text(oilInfo.list.get(0).toString(), 0);
        }
        if (getEAActivity() != null) {
            Sound_MainPage_Oil_Voice(shown);
        }
    }

    /**
     * Runs at most once a day: today's short date is stamped in settings before the reporting and
     * focus checks, so the stamp is written even when nothing is spoken. If m_Voice already holds
     * the weather text, weather then fuel is spoken, plus a GPS reminder when GPS is off;
     * otherwise the fuel text is stored for the weather path.
     */
    private void Sound_MainPage_Oil_Voice(OilItem oilItem) {
        String time = VeDate.getStringDateShort();
        SharedPreferencesUtil util = new SharedPreferencesUtil(getEAActivity());
        if (util.getSettingOil() != null) {
            if (util.getSettingOil().equals(time)) {
                // 已经播放过
                return;
            }
        }
        util.setSettingOil(time);
        if (!util.getSystemWeather()) {// 如果没有打开系统播报
            return;
        }
        if (!isUserActive()) {// 不是正在关注主页面
            return;
        }

        if (!TextUtils.isEmpty(m_Voice)) {
            String sound = m_Voice + "," + oilItem.toVoiceString();
            if (!UtilTools.checkGps(getEAActivity())) {
                sound += ",您还未打开手机GPS定位开关，请点击软件提示栏开启";
            }
            Log.d("MainVoice", " sound = 1");
            if (!Sound_MainPage) {
                Sound_MainPage = true;
                SoundPlayerControler.getInstance().playInThread(3, sound.replace("重度", "众度"), -1, true);
            }
        } else {
            this.m_Voice = oilItem.toVoiceString();
            return;
        }
    }

    /**
     * Checks the reporting setting and page focus before anything else, so unlike the fuel path
     * nothing is stored when either fails. Both paths put the weather text before the fuel text in
     * the spoken summary.
     */
    private void Sound_MainPage_Weather_Voice(WeatherInfo weatherInfo) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(getEAActivity());
        if (!util.getSystemWeather()) {// 如果没有打开系统播报
            return;
        }
        if (!isUserActive()) {// 不是正在关注主页面
            return;
        }

        String time = VeDate.getStringDateShort();
        String sound = "";

        // If the fuel path has not stamped today's date yet, the weather text either joins the
        // stored fuel text or is stored for Sound_MainPage_Oil_Voice to combine. Once the date is
        // stamped, the weather text is spoken with the fuel text stored by this page, if any.
        if (util.getSettingOil() == null || !util.getSettingOil().equals(time)) {
            if (!TextUtils.isEmpty(m_Voice)) {
                sound = weatherInfo.getMageInfo() + "," + m_Voice;
                if (!UtilTools.checkGps(getEAActivity())) {
                    sound += ",您还未打开手机GPS定位开关，请点击软件提示栏开启";
                }
                Log.d("MainVoice", " sound = 2");
                if (!Sound_MainPage) {
                    Sound_MainPage = true;
                    SoundPlayerControler.getInstance().playInThread(3, sound.replace("重度", "众度"), -1, true);
                }
            } else {
                this.m_Voice = weatherInfo.getMageInfo();
                return;
            }
        } else {
            sound = weatherInfo.getMageInfo();
            // The fuel text stamped the date first and waits here to be joined.
            if (!TextUtils.isEmpty(m_Voice)) {
                sound += "," + m_Voice;
            }
            if (!UtilTools.checkGps(getEAActivity())) {
                sound += ",您还未打开手机GPS定位开关，请点击软件提示栏开启";
            }
            Log.d("MainVoice", " sound = 3");
            if (!Sound_MainPage) {
                Sound_MainPage = true;
                SoundPlayerControler.getInstance().playInThread(3, sound.replace("重度", "众度"), -1, true);
            }
        }
    }

    /**
     * Shared body of both retry runnables; the flags choose which fetches run, and pending runs of
     * the chosen kinds are removed first. Example: with no location yet, both runnables are queued
     * 2 s out whatever the flags; once a location exists, WeatherTask starts and runnable is
     * queued 10 s out, and onPostExecute removes it when the result arrives.
     */
    public void onLocation(final AMapLocation loc, boolean weather, boolean oild) {
        if (weather) {
            handl.removeCallbacks(runnable);
        }
        if (oild) {
            handl.removeCallbacks(runnableorl);
        }
        if (isFinishing() || loc == null) {
            handl.postDelayed(runnable, 2000);
            handl.postDelayed(runnableorl, 2000);
            return;
        }
        if (weather) {
            LatLng co = new LatLng(loc.getLatitude(), loc.getLongitude());
            Log.e("hm", "获取坐标值" + co.latitude + "---" + co.longitude);
            // Each fetch starts on a new cached thread pool rather than the AsyncTask default
            // executor.
            ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
            WeatherTask task = new WeatherTask(this, null, co);
            // Coordinates go to the task's constructor; the city name is its single execute
            // argument.
            task.executeOnExecutor(FULL_TASK_EXECUTOR, new String[]{loc.getCity()});
            handl.postDelayed(runnable, 10000);
        }

        if (oild) {
            ExecutorService FULL_TASK_EXECUTOR2 = Executors.newCachedThreadPool();
            OilTask oilt = new OilTask(this);
            // The fuel task takes no execute arguments, so an empty array is passed.
            oilt.executeOnExecutor(FULL_TASK_EXECUTOR2, new String[0]);
            handl.postDelayed(runnableorl, 10000);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; every removeCallbacks in
     * this page targets the two runnables below.
     */
    Handler handl = new Handler();
    /**
     * Weather retry: asks onLocation for weather only, using the application's latest location.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            onLocation(app.getmCurLoc(), true, false);
        }
    };
    /**
     * Fuel retry: asks onLocation for fuel only, using the application's latest location.
     */
    Runnable runnableorl = new Runnable() {

        @Override
        public void run() {
            onLocation(app.getmCurLoc(), false, true);
        }
    };
}
