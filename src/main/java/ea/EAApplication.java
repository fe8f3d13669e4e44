/*
 * Holds process-wide state for the app and routes hardware keys, location fixes and music commands
 * to the right parts. onCreate stores the instance in the static self and registers the
 * BleBroadCast local receiver, whose messages MyHandler turns into link state, battery level and
 * key actions chosen by the page on top. init does the heavier one-time setup on a background
 * thread and reports through EAApplication_Init; exit tears that setup down and resets HasDataInit
 * so the next init repeats it. Pages register through AddFragment and AddActivity, and
 * mCurFragment, the last page passed to AddFragment, steers most key and voice handling. The
 * Music_* methods dispatch on mPlayerStatus between the local PlayerController queue and the
 * online player from XMLY_Factory_Manager.
 */
package ea;

import UMeng.UMengRecordManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import camera.ui.F_CameraOld;
import camera.ui.F_PhotoLook;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.util.ContactManager;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.MainInfo;
import com.lanraria.bluetooth.BleBroadCast;
import com.lanraria.bluetooth.MyBroadcastReceiver;
import com.lanraria.navi.autonavi.IntelligentBroadcast;
import com.lanraria.navi.autonavi.NaviTools;
import com.lanraria.upgrading.SoftUpgradeManager;
import com.lanraria.voice.SpeechControl;
import com.lanraria.voice.SpeechTools;
import com.lanraria.voice.executive.SpeechHelpParse;
import com.squareup.okhttp.OkHttpClient;

import data.SharedPre.SharedPreferencesUtil;

import downloadprovider.providers.DownloadManager;
import downloadprovider.providers.downloads.DownloadService;
import downloadprovider.providers.downloads.ui.DownloadList;

import ea.base.EAActivity;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.fragment.F_NaviView;
import ea.fragment.F_Search_Result;
import ea.fragment.F_Speech_Input;
import ea.fragment.F_Speech_Results;
import ea.geocoder.GeocoderInterface;
import ea.location.LocationCity;
import ea.location.LocationGpsManager;
import ea.poi.EAPoiItem;
import ea.utils.MusicPlayerUtil;
import ea.view.AutoScrollTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import music.Library;
import music.PlayerController;
import music.instances.Song;

import obj.MusicCollection;

import lanraria.hear.R;

import telephone.PhoneInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import utils.DESTools;
import utils.UtilsFile;

import volley.volleyutils.OKHttpTools;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.ui.F_XMLY_Medio_PlayerList;
import ximalaya.ui.F_XMLY_Search_Voice;

public class EAApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate, so other code, including init's background thread, can reach
     * this instance and its HasDataInit flag through it.
     */
    public static EAApplication self;

    private OkHttpClient httpClient;

    /**
     * Callback for init: onCallBack(false) comes first as soon as the thread starts, then
     * onCallBack(true) once setup is finished or was already done; both calls run on init's
     * background thread, not on the main thread, so a caller must post to the UI thread before
     * touching views.
     */
    public interface EAApplication_Init {
        public void onCallBack(boolean flag);
    }

    private DisplayMetrics displayMetrics = null;

    /**
     * Selects the player that the Music_* methods drive; it starts as local music and changes only
     * through setPlayType.
     */
    private PlayType mPlayerStatus = PlayType.LOCAL_MUSIC;

    /**
     * volatile because init writes it on its own thread while other threads read it; exit sets it
     * back to false so that a following init runs the full setup again.
     */
    public volatile boolean HasDataInit = false;

    /**
     * Link state kept by MyHandler: message 1 sets it from arg1, and any key message (4) sets it
     * to true.
     */
    private boolean mConnected = false;

    /**
     * Battery percentage taken from message 2; getElectricity shows zero or a negative value as
     * unknown.
     */
    private int electricity = 0;

    /**
     * Null until registered; the null checks in onCreate and init mean each of these two receivers
     * is registered at most once per instance.
     */
    private BleBroadCast m_BroadCast = null;

    private MyBroadcastReceiver mTimeTickReceiver = null;

    private Handler mHandler = null;
    private GeocoderInterface mGeocoder = null;

    private AMapLocation mCurLoc = null;
    private LocationGpsManager mLocationGps = null;
    private LocationCity mLocationCity = null;

    /**
     * Activities and pages in the order they were added; exit finishes every entry and then clears
     * both lists.
     */
    private List<EAActivity> mListAct = new ArrayList<EAActivity>();
    private List<EAFragment> mFragment = new ArrayList<EAFragment>();
    /**
     * Top page as last set by AddFragment; bluetooth_key_object, OnVoice and showDownloadList
     * choose their action by its class or need it to be non-null.
     */
    private EAFragment mCurFragment = null;

    private MusicCollection mMusciCollection = null;

    private NaviTools mNaviTools;
    public GeocodeAddress mGeocodeAddress;

    /**
     * Key gates: when key_ok_free is false the center key no longer toggles playback, and when
     * key_voice_free is false OnVoice does nothing.
     */
    private boolean key_ok_free = true;
    private boolean key_back_free = true;
    private boolean key_voice_free = true;
    private boolean System_Traffic = true;
    private SpeechTools speechTools;

    private int mPhoneCallIdel = 0;

    public int getPhoneState() {
        return mPhoneCallIdel;
    }

    public void setPhoneState(int isIdel) {
        mPhoneCallIdel = isIdel;
    }

    public boolean getKey_ok_Status() {
        return key_ok_free;
    }

    public void setKey_ok_free(boolean status) {
        key_ok_free = status;
    }

    public void setKey_Back_free(boolean status) {
        key_back_free = status;
    }

    public boolean getKey_Back_Status() {
        return key_back_free;
    }

    public void setKey_voice_free(boolean status) {
        key_voice_free = status;
    }

    public boolean getKey_Voice_free() {
        return key_voice_free;
    }

    public boolean getSystemTraffic() {
        return System_Traffic;
    }

    public void setSystemTraffic(boolean traffic) {
        System_Traffic = traffic;
    }

    public PlayType getPlayType() {
        return mPlayerStatus;
    }

    public void setPlayType(PlayType playType) {
        mPlayerStatus = playType;
    }

    /**
     * Creates one client on the first call and returns that same instance afterwards;
     * getSpeechTools, getmNaviTools, getmLocationCity and getmGeocoder follow the same lazy
     * pattern.
     */
    public OkHttpClient getOkHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    public MusicCollection getmMusciCollection() {
        // Loads the favourites from musicCollection.xml in the base data directory the first time
        // they are needed; if the loader returns null, the next call tries the load again.
        if (mMusciCollection == null) {
            mMusciCollection = MusicPlayerUtil.getMusicCollection(UtilsFile
                    .getBaseDataDir(this)
                    + File.separator
                    + "musicCollection.xml");
        }
        return mMusciCollection;
    }

    public void setmMusciCollection(MusicCollection mMusciCollection) {
        this.mMusciCollection = mMusciCollection;
    }

    public LocationGpsManager getGpsManager() {
        return mLocationGps;
    }

    public void setGpsManager(LocationGpsManager mLocationGps) {
        this.mLocationGps = mLocationGps;
    }

    public SpeechTools getSpeechTools() {
        if (speechTools == null) {
            speechTools = new SpeechTools(this);
        }
        return speechTools;
    }

    public NaviTools getmNaviTools() {
        if (mNaviTools == null) {
            mNaviTools = new NaviTools(this);
        }
        return mNaviTools;
    }

    public AMapLocation getmCurLoc() {
        return mCurLoc;
    }

    public SpeechControl getSpeechControl() {
        if (mSpeechControl == null) {
            SpeechHelpParse.initFile();
        }

        // Runs SpeechHelpParse.initFile again when any of the five command sections (mNavi, mNet,
        // mApp, mMusic, mTel) is missing, and then returns mSpeechControl as it stands.
        if (mSpeechControl.mNavi == null || mSpeechControl.mNet == null
                || mSpeechControl.mApp == null || mSpeechControl.mMusic == null
                || mSpeechControl.mTel == null) {
            SpeechHelpParse.initFile();
        }
        return mSpeechControl;
    }

    public LocationCity getmLocationCity() {
        if (mLocationCity == null) {
            mLocationCity = new LocationCity();
        }
        return mLocationCity;
    }

    public GeocoderInterface getmGeocoder() {
        if (mGeocoder == null) {
            mGeocoder = new GeocoderInterface(this);
        }
        return mGeocoder;
    }

    /**
     * Turns a key-name string from MyHandler into an action; most branches depend on which page is
     * on top, and a name that matches no branch does nothing.
     */
    private void bluetooth_key_object(String key) {
        // A long press takes a photo: in the photo viewer it closes the viewer and asks for a
        // shot; in the camera it only asks for a shot; on any other page it opens the camera page.
        if (key.equals("com.evleria.key.long_laft_top")) {
            // 拍照
            if (mCurFragment != null
                    && mCurFragment instanceof F_PhotoLook) {
                mCurFragment.finish();
                // The shot is requested through a local broadcast with action camera_photograph,
                // so only receivers registered with LocalBroadcastManager for that action get it.
                Intent intent = new Intent();
                intent.setAction("camera_photograph");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else if (mCurFragment != null
                    && mCurFragment instanceof F_CameraOld) {
                Intent intent = new Intent();
                intent.setAction("camera_photograph");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else if (mCurFragment != null) {
                FragmentIntent intent = new FragmentIntent(F_CameraOld.class);
                intent.putExtra("ClassType", 1);
                mCurFragment.startFragment(intent);
            }
        } else if (key.equals("com.evleria.key.laft_top")) {
            // Voice input needs a page to work from, so when there is none the user is only told
            // to start the app.
            if (mCurFragment != null) {
                OnVoice();
            } else {
                Toast.makeText(this, "请启动应用", Toast.LENGTH_SHORT).show();
            }
        } else if (key.equals("com.evleria.key.laft_down")) {
            // On navigation, speech results and search results this key deliberately does nothing.
            // Elsewhere a back press (key event 4, Android's BACK code) goes down and up through
            // the current page's activity, as the phone's own back key does.
            if (mCurFragment != null
                    && (mCurFragment instanceof F_NaviView
                    || mCurFragment instanceof F_Speech_Results || mCurFragment instanceof F_Search_Result)) {
            } else if (mCurFragment != null && mCurFragment.getActivity() != null) {
                // 模拟返回键
                mCurFragment.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                mCurFragment.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (key.equals("com.evleria.key.center")) {
            // 暂停播放
            if (key_ok_free) {
                // On the F_XMLY_Search_Voice page the center key leaves playback alone.
                if (!(mCurFragment instanceof F_XMLY_Search_Voice)) {
                    Music_Play();
                }
            }

        } else if (key.equals("com.evleria.key.long_laft_down")) {
            // 上一首
            Music_Pre();
        } else if (key.equals("com.evleria.key.long_center")) {
            // 下一首
            if (!(mCurFragment instanceof F_XMLY_Search_Voice)) {
                // Next track is skipped on F_XMLY_Search_Voice, while the long left-down press
                // sends previous on every page.
                Music_Next();
            }
        }

    }

    /**
     * 清理资源
     */
    public void exit() {
        // Teardown order: stop navigation, finish every page and activity, stop both players and
        // the player service, drop the location receiver and GPS manager, then stop the upgrade,
        // broadcast and record managers. Any exception on the way ends the process with
        // System.exit(0).
        try {
            self.HasDataInit = false;
            // getmNaviTools creates a NaviTools if none exists yet, so this call always has an
            // object to stop.
            getmNaviTools().stopNavi();
            if (mFragment != null) {
                for (EAFragment fragment : mFragment) {
                    fragment.finish();
                }
                // The list is cleared only after the loop, because removing entries during a
                // for-each would throw ConcurrentModificationException.
                mFragment.clear();
            }
            if (mListAct != null) {
                for (EAActivity activity : mListAct) {
                    activity.finish();
                }
                mListAct.clear();
            }
            XMLY_Factory_Manager.getManager().stop();
            PlayerController.stopService(this);
            // Undoes the registration that init makes for the cur_loc, gps_loc and network_loc
            // actions.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mLocationBReceiver);
            if (mLocationGps != null) {
                mLocationGps.onDestroy();
            }
            // After this, getGpsManager returns null until setGpsManager is called again.
            mLocationGps = null;

            SoftUpgradeManager.getSelf(this).stop();
            IntelligentBroadcast.getInterface().stop();
            UMengRecordManager.getInstance().signOff();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    public EAFragment getmCurFragment() {
        return mCurFragment;
    }

    public EAFragment getEAFragment() {
        // Finishes the nearest F_NaviView below the top of the page list, scanning indices from
        // size-2 down to 1, and returns null in every case.
        for (int i = mFragment.size() - 2; i > 0; i--) {
            if (mFragment.get(i) instanceof F_NaviView) {
                mFragment.get(i).finish();
                break;
            }
        }

        return null;
    }

    /**
     * 添加Fragment时，同时删除Fragment栈中已经Finish的Fragment
     */
    public void AddFragment(EAFragment fragment) {
        // Walks backward so that removing index i does not shift the entries that are still to be
        // checked; the top entry (size-1) and entry 0 are not inspected.
        for (int i = mFragment.size() - 2; i > 0; i--) {
            if (mFragment.get(i).isFinishing()) {
                mFragment.remove(i);
            }
        }
        // The new page becomes both the last list entry and mCurFragment.
        mFragment.add(fragment);
        mCurFragment = fragment;
    }

    public void DeleteFragment(EAFragment fragment) {

    }

    public void AddActivity(EAActivity activity) {
        mListAct.add(activity);
    }

    public void DeleteActivity() {
        // Drops the most recently added activity from the list without finishing it; on an empty
        // list the call does nothing.
        if (mListAct.size() == 0) {
            return;
        }
        mListAct.remove(mListAct.size() - 1);
    }

    public boolean getmConnected() {
        return mConnected;
    }

    /**
     * Receives location updates registered in init; all three actions carry the fix under the same
     * extra, curloc.
     */
    private BroadcastReceiver mLocationBReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("cur_loc")) {
                    mCurLoc = intent.getParcelableExtra("curloc");
                } else if (intent.getAction().equals("gps_loc")) {
                    mCurLoc = intent.getParcelableExtra("curloc");
                } else if (intent.getAction().equals("network_loc")) {
                    mCurLoc = intent.getParcelableExtra("curloc");
                }
                // A fix whose latitude or longitude is zero or negative counts as no fix and
                // clears mCurLoc, so getmCurLoc then returns null. For example 39.9, 116.4 is kept
                // and passed on, while 0.0, 0.0 is dropped.
                if (mCurLoc.getLatitude() <= 0
                        || mCurLoc.getLongitude() <= 0) {
                    mCurLoc = null;
                } else {
                    // Wraps the fix as a POI named 定位 with both the raw lat/lon fields and a
                    // LatLng, the form ResetCityInfo receives.
                    EAPoiItem item = new EAPoiItem();
                    item.mName = "定位";
                    item.mLat = mCurLoc.getLatitude();
                    item.mLon = mCurLoc.getLongitude();
                    item.mLatLng = new LatLng(item.mLat, item.mLon);
                    getmLocationCity().ResetCityInfo(EAApplication.this, item);
                }
            }
        }
    };

    public void OnVoice() {
        // Runs only while key_voice_free is true; with no page on top the page stack is out of
        // step, so the user is warned and exit tears everything down.
        if (getKey_Voice_free()) {
            if (mCurFragment == null) {
                Toast.makeText(this, "流程错误,服务将会重启!", Toast.LENGTH_SHORT).show();
                exit();
            } else if (!(mCurFragment instanceof F_Speech_Input)) {
                // Result and playlist pages are finished before a new recognition session is
                // started from the current page.
                if (mCurFragment instanceof F_Speech_Results
                        || mCurFragment instanceof F_XMLY_Medio_PlayerList) {
                    mCurFragment.finish();
                }
                getSpeechTools().start(0, "", mCurFragment);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in the secondary dex files can
        // be loaded once the application starts creating its objects.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // self is set first, so anything reached from the calls below can already use
        // EAApplication.self.
        self = this;
        MainInfo.GetInstance().SetContext(this);
        // Created on the main thread during onCreate, so MyHandler handles its messages on the
        // main looper; that lets bluetooth_key_object show Toasts and act on pages directly.
        mHandler = new MyHandler();
        if (m_BroadCast == null) {
            // Registered in onCreate, so key, link and battery messages reach MyHandler from
            // process start, even before init has run.
            m_BroadCast = new BleBroadCast(mHandler);
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    m_BroadCast, m_BroadCast.GetMyBroadCastFiter());
        }
        // startDownload queues its requests through this manager, which is built on this app's
        // content resolver and package name.
        mDownloadManager = new DownloadManager(getContentResolver(),
                getPackageName());
    }

    public void init(final EAApplication_Init eaApplication_init) {
        new Thread(new Runnable() {
            public void run() {
                // false is reported at once, before the check for earlier setup.
                eaApplication_init.onCallBack(false);
                // Setup already done: report true without repeating any registration or scan.
                if (self.HasDataInit) {
                    eaApplication_init.onCallBack(true);
                } else {
                    EAApplication.self.HasDataInit = false;
                    SpeechHelpParse.initSpeechHelp();
                    // LocalBroadcastManager only delivers to receivers registered at send time, so
                    // location broadcasts sent before this point never reach mLocationBReceiver.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("cur_loc");
                    filter.addAction("gps_loc");
                    filter.addAction("network_loc");
                    LocalBroadcastManager.getInstance(EAApplication.this)
                            .registerReceiver(mLocationBReceiver, filter);

                    // TIME_TICK reaches only receivers registered in code, so it is registered
                    // here on the application context; the null check keeps a second init from
                    // registering it twice.
                    IntentFilter filIntent = new IntentFilter(
                            "android.intent.action.TIME_TICK");
                    if (mTimeTickReceiver == null) {
                        mTimeTickReceiver = new MyBroadcastReceiver();
                        EAApplication.this.registerReceiver(mTimeTickReceiver,
                                filIntent);
                    }
                    GetDataPath();
                    initImageLoader(getApplicationContext());
                    SpeechUtility.createUtility(EAApplication.this,
                            "appid=YOUR_IFLYTEK_APPID");
                    // Starts an asynchronous query of contact names; mContactListener receives the
                    // result and uploads it to the recognizer lexicon.
                    ContactManager mgr = ContactManager.createManager(
                            EAApplication.this, mContactListener);
                    mgr.asyncQueryAllContactsName();

                    // The music library is scanned only when it holds no songs, so an existing
                    // library is kept as it is.
                    if (Library.isEmpty()) {
                        // 进行音乐搜索
                        Library.scanAll(EAApplication.this);
                    }

                    PlayerController.startService(EAApplication.this);

                    String strAgent = EAApplication.this.getResources().getString(R.string.app_channel);
                    OKHttpTools.strUserAgent = strAgent;


                    PhoneInfo.getPhoneInfo(EAApplication.this);
                    PhoneInfo.getImsi(EAApplication.this);
                    EAApplication.this.startDownloadService();
                    // Taps on download notifications (DOWNLOAD_NOTIFICATION_CLICKED) reach
                    // mReceiver, which opens the download list.
                    EAApplication.this.registerReceiver(mReceiver,
                            new IntentFilter(
                                    "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"));
                    // The callback runs before HasDataInit becomes true, so code inside
                    // onCallBack(true) that checks the flag still sees false.
                    eaApplication_init.onCallBack(true);
                    self.HasDataInit = true;
                }
            }
        }).start();
    }

    private void startDownloadService() {
        // Explicit intent for DownloadService, started once in each full init.
        Intent intent = new Intent();
        intent.setClass(this, DownloadService.class);
        this.startService(intent);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens DownloadList from the current page when a download notification is tapped;
            // with no page on top the tap is ignored.
            showDownloadList();
        }
    };

    public void setmGeocodeAddress(GeocodeAddress mGeocodeAddress) {
        this.mGeocodeAddress = mGeocodeAddress;
    }

    public GeocodeAddress getmGeocodeAddress() {
        return this.mGeocodeAddress;
    }

    public String GetDataPath() {
        // Root for the app's data files; LogAdd, startDownload, the TTS setup and getUpgradeFile
        // all build their paths on it.
        return UtilsFile.getEnaviBaseStorage(this);
    }

    // 在文件中添加一行文本
    public void LogAdd(String strIn) {
        // Appends one timestamped line to Navito.txt under the data path; a null argument writes
        // nothing.
        if (strIn == null) {
            return;
        }
        try {
            Date date = new Date();
            FileWriter fw = new FileWriter(GetDataPath() + "Navito.txt", true);
            // Date's getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. Fields
            // are not zero-padded, so nine minutes past the hour is written as 9, not 09.
            fw.write(date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-"
                    + date.getDate() + " " + date.getHours() + ":"
                    + date.getMinutes() + ":" + date.getSeconds()
                    + " " + strIn + "\r\n");
            // The writer is opened in append mode and closed after each line, so each successful
            // call adds exactly one CRLF-terminated line; on an error the stack trace is printed
            // and the line is lost.
            fw.close();

        } catch (Exception ex) {
            ex.printStackTrace();

            return;
        }
    }

    /**
     * 获取音乐播放位置
     *
     * @return
     */
    public int getCurrentPosition() {
        // Returns the playback position saved in the music history, or 0 when there is no history.
        int i = 0;

        SharedPreferencesUtil util = new SharedPreferencesUtil(this);
        String s = util.getMusicHistory();
        if (s != null) {
            String[] strings = s.split(",");
            // The position is the last comma field, read only when there are at least three
            // fields; for example Song,42,130 gives 130, while a string with fewer fields leaves
            // 0.
            if (strings.length >= 3) {
                i = Integer.parseInt(strings[strings.length - 1]);
            }
        }
        return i;
    }

    /**
     * 在列表中查找历史记录中的歌曲位置，找不到时返回当前队列位置
     */
    public int getMusicCurIndex(ArrayList<Song> songList) {
        // Starts from the player's queue position and returns it unchanged when songList is null,
        // the history flag is off, no history is saved, or no song matches.
        int index = PlayerController.getQueuePosition();

        if (songList != null) {
            SharedPreferencesUtil util = new SharedPreferencesUtil(this);
            if (util.getMusicCome()) {
                String s = util.getMusicHistory();
                if (s != null) {
                    // "name,id,position": the name may hold commas itself
                    String[] strings = s.split(",");
                    // Example: for Love, Song,42,130 the second-to-last field gives id 42, and the
                    // name runs up to the comma before 42, giving Love, Song with its own comma
                    // kept.
                    int songid = Integer.parseInt(strings[strings.length - 2]);
                    String name = s.substring(0, s.lastIndexOf(',', s.lastIndexOf(',') - 1));
                    for (int i = 0; i < songList.size(); i++) {
                        // A song matches only when both its name and its id agree, so two songs
                        // with the same name are told apart by id.
                        if (songList.get(i).songname.equals(name)
                                && songList.get(i).songid == songid) {
                            index = i;
                            break;
                        }
                    }
                }

            }
        }

        return index;
    }

    public void Music_Pre() {
        // An empty local queue is first filled with all library songs, keeping the current queue
        // position, so previous has tracks to move through; online mode uses the online player's
        // playPre instead.
        if (mPlayerStatus == PlayType.LOCAL_MUSIC) {
            if (PlayerController.getQueue() == null
                    || PlayerController.getQueue().size() == 0) {
                ArrayList<Song> list = Library.getSongs();
                PlayerController
                        .setQueue(list, 0, PlayerController.getQueuePosition());
            }
            PlayerController.previous();
        } else if (mPlayerStatus == PlayType.NET_MUSIC) {
            XMLY_Factory_Manager.getManager().getXmPlayerManager().playPre();
        }
    }

    public void Music_Next() {
        if (mPlayerStatus == PlayType.LOCAL_MUSIC) {
            if (PlayerController.getQueue() == null
                    || PlayerController.getQueue().size() == 0) {
                ArrayList<Song> list = Library.getSongs();
                PlayerController
                        .setQueue(list, 0, PlayerController.getQueuePosition());
            }
            // skip is followed by play, so the next track starts even when playback was paused.
            PlayerController.skip();
            PlayerController.play();

        } else if (mPlayerStatus == PlayType.NET_MUSIC) {
            XMLY_Factory_Manager.getManager().getXmPlayerManager().playNext();
        }
    }

    public void Music_Pause() {
        // Local mode starts the player service before pausing; online mode pauses the online
        // player.
        if (mPlayerStatus == PlayType.LOCAL_MUSIC) {
            PlayerController.startService(this);
            PlayerController.pause();
        } else if (mPlayerStatus == PlayType.NET_MUSIC) {
            XMLY_Factory_Manager.getManager().getXmPlayerManager().pause();
        }
    }

    public void Music_Play_Music() {
        // Always acts on the local library whatever mPlayerStatus says, and does nothing while
        // local playback is running; otherwise it loads the whole library as the queue at the
        // saved queue position and plays.
        if (!PlayerController.isPlaying()) {
            PlayerController.startService(this);
            ArrayList<Song> list = Library.getSongs();
            PlayerController.setQueue(list, 0,
                    PlayerController.getQueuePosition());
            PlayerController.play();
        }
    }

    public void Music_Play() {
        Log.d("devlog", " player ");
        // Toggles play and pause for the selected source; an empty local queue is first filled
        // from the library, as Music_Pre does.
        if (mPlayerStatus == PlayType.LOCAL_MUSIC) {
            Log.d("devlog", " player 1s");
            if (PlayerController.getQueue() == null
                    || PlayerController.getQueue().size() == 0) {
                PlayerController.startService(this);
                ArrayList<Song> list = Library.getSongs();
                PlayerController
                        .setQueue(list, 0, PlayerController.getQueuePosition());
            }
            if (!PlayerController.isPlaying()) {
                PlayerController.play();
            } else {
                PlayerController.pause();
            }
        } else if (mPlayerStatus == PlayType.NET_MUSIC) {
            if (!XMLY_Factory_Manager.getManager().getXmPlayerManager()
                    .isPlaying()) {
                XMLY_Factory_Manager.getManager().getXmPlayerManager().play();
            } else {
                XMLY_Factory_Manager.getManager().getXmPlayerManager().pause();
            }
        } else {
            if (!PlayerController.isPlaying()) {
                PlayerController.play();
            } else {
                PlayerController.pause();
            }
        }
    }

    public void Muisc_Stop() {
        if (mPlayerStatus == PlayType.LOCAL_MUSIC) {
            PlayerController.startService(this);
            PlayerController.stop();
        } else if (mPlayerStatus == PlayType.NET_MUSIC) {
            XMLY_Factory_Manager.getManager().getXmPlayerManager().stop();
        }
    }

    public void Muisc_Start() {
        // Unlike Music_Play this never pauses: local mode reloads the library queue and plays only
        // when nothing is playing, and online mode calls play every time.
        if (mPlayerStatus == PlayType.LOCAL_MUSIC) {
            if (!PlayerController.isPlaying()) {
                PlayerController.startService(this);
                ArrayList<Song> list = Library.getSongs();
                PlayerController.setQueue(list, 0,
                        PlayerController.getQueuePosition());
                PlayerController.play();
            }
        } else if (mPlayerStatus == PlayType.NET_MUSIC) {
            XMLY_Factory_Manager.getManager().getXmPlayerManager().play();
        }
    }

    public void Music_AddFav() {
        // Adds the now-playing song to the favourites only when it is not there yet, so repeating
        // the command still leaves a single entry.
        if (!MusicPlayerUtil
                .getMusicCollectionStatus(PlayerController.getNowPlaying())) {
            MusicPlayerUtil.setMusicCollectionItem(PlayerController
                    .getNowPlaying());
        }
    }

    public void Music_Replay() {
        // Restarts the current track from position 0 without changing the queue.
        PlayerController.seek(0);
    }

    public void Music_Fav(boolean isFav) {
        // Switches source only when the player is on the other one: status 0 with isFav true loads
        // the favourites (second setQueue argument 1), and status 1 with isFav false loads the
        // library (argument 0). Other combinations do nothing. With no favourites the user is
        // told, and begin is still called.
        if (PlayerController.getPlayStatus() == 0 && isFav) {
            if (getmMusciCollection() != null
                    && getmMusciCollection().mList.size() != 0) {
                PlayerController.setQueue(getmMusciCollection().mList, 1, 0);

            } else {
                Toast.makeText(this, "当前没有音乐收藏记录", Toast.LENGTH_SHORT).show();
            }
            PlayerController.begin();
        } else if (PlayerController.getPlayStatus() == 1 && !isFav) {
            PlayerController.setQueue(Library.getSongs(), 0, 0);
            PlayerController.begin();
        }
    }

    public boolean MusicHave(String Musicname, String pop) {
        boolean result = false;
        // Both terms empty means there is nothing to search for, so the answer is false.
        if (TextUtils.isEmpty(Musicname) && TextUtils.isEmpty(pop)) {
            result = false;
        } else {
            ArrayList<Song> list = null;
            // Searches the current queue when it has songs, and the whole library when it is
            // empty.
            if (PlayerController.getQueue() == null
                    || PlayerController.getQueue().size() == 0) {
                list = Library.getSongs();
            } else {
                list = PlayerController.getQueue();
            }
            Song song = null;
            int id = -1;
            if (TextUtils.isEmpty(Musicname)) {
                for (int i = 0; i < list.size(); i++) {
                    song = list.get(i);
                    if (song != null && song.singername != null) {
                        // A singer matches by substring (contains) while a song name must match
                        // exactly (equals); for example pop ABC matches singer ABC Band, but
                        // Musicname Rain does not match a song named Rain Song.
                        if (song.singername.contains(pop)) {
                            id = i;
                            break;
                        }
                    }
                }
            } else if (TextUtils.isEmpty(pop)) {
                for (int i = 0; i < list.size(); i++) {
                    song = list.get(i);
                    if (song != null && song.songname != null) {
                        if (song.songname.equals(Musicname)) {
                            id = i;
                            break;
                        }
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    song = list.get(i);
                    if (song != null && song.songname != null) {
                        if (song.songname.equals(Musicname)) {
                            if (song.singername != null) {
                                if (song.singername.contains(pop)) {
                                    id = i;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Only whether a match exists is returned; Music_Start runs the same search again to
            // get its index.
            if (id != -1) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public void Music_Start(String Musicname, String pop) {
        // Both terms empty: nothing is searched and playback is left as it is.
        if (TextUtils.isEmpty(Musicname) && TextUtils.isEmpty(pop)) {

        } else {
            ArrayList<Song> list = null;
            if (PlayerController.getQueue() == null
                    || PlayerController.getQueue().size() == 0) {
                list = Library.getSongs();
            } else {
                list = PlayerController.getQueue();
            }
            Song song = null;
            int id = -1;
            if (TextUtils.isEmpty(Musicname)) {
                for (int i = 0; i < list.size(); i++) {
                    song = list.get(i);
                    if (song != null && song.singername != null) {
                        if (song.singername.contains(pop)) {
                            id = i;
                            break;
                        }
                    }
                }
            } else if (TextUtils.isEmpty(pop)) {
                for (int i = 0; i < list.size(); i++) {
                    song = list.get(i);
                    if (song != null && song.songname != null) {
                        if (song.songname.equals(Musicname)) {
                            id = i;
                            break;
                        }
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    song = list.get(i);
                    if (song != null && song.songname != null) {
                        if (song.songname.equals(Musicname)) {
                            if (song.singername != null) {
                                if (song.singername.contains(pop)) {
                                    id = i;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // When nothing matches a Toast is shown; otherwise playback starts from the same list
            // that was searched, so id is a valid index into the queue that setQueue installs.
            if (id == -1) {
                Toast.makeText(this, "没有找到您想听的歌曲", Toast.LENGTH_LONG).show();
            } else {
                PlayerController.startService(this);
                PlayerController.setQueue(list, 0, id);
                PlayerController.begin();
                PlayerController.play();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        HasDataInit = true;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HasDataInit = true;
    }

    public void initImageLoader(Context cxt) {

        // 使用ImageLoaderConfiguration.Builder()创建配置，也可以直接使用
        // ImageLoaderConfiguration.createDefault(Context)获取默认配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                cxt).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        // The ImageLoader singleton has to be initialised before it displays any image; init calls
        // this once during setup.
        ImageLoader.getInstance().init(config);

    }

    private PowerManager.WakeLock mWakeLock;

    public void WakeOn() {
        // The lock is created and acquired only while mWakeLock is null, so repeated WakeOn calls
        // do not stack acquisitions; it keeps the screen bright until WakeOff.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    getPackageName());
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock.acquire();
        }
    }

    public void WakeOff() {
        // Releases the lock and clears the field, so the next WakeOn creates and acquires a fresh
        // one.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
                mWakeLock = null;
            }
        }

    }

    public void initSoundPlayer() {

        final String nAccent = "putonghua";
        String datapath = GetDataPath();
        SoundPlayerControler controler = SoundPlayerControler.getInstance();
        controler.setTTSDataStyle(false);
        controler.initTTS("tts2");
        controler.setTTSParams(1280, 0);
        // The engine reads its data from the same ttsdata/putonghua folder that
        // copyTTSFromRawToFile fills with Resource.irf.
        controler.setTTSDataPath(datapath + "/ttsdata/" + nAccent);


        if (datapath == null) {
            datapath = getFilesDir().getAbsolutePath();
        } else {
            // Temporary voice output goes to tmpvoice under the data path; the same folder is used
            // as the engine's des dir and wave dir and is created if missing.
            datapath = GetDataPath() + File.separator + "tmpvoice/";
        }

        String dir = datapath;
        File file = new File(dir);

        if (!file.isDirectory()) {
            file.mkdirs();
        }

        controler.setTTSEngineDesDir(dir);
        controler.setWaveDir(dir);
    }

    /**
     * Builds Resource.irf in ttsdata/putonghua under the data path by joining six raw resources
     * end to end; it does nothing when the file already exists.
     */
    public void copyTTSFromRawToFile(Context context) {
        InputStream inTts = null;
        FileOutputStream out = null;

        String datapath = GetDataPath() + "/ttsdata/putonghua";
        boolean isCopy = false;
        File file = new File(datapath);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(datapath, "Resource.irf");
        // An existing Resource.irf counts as already copied, so the copy runs only the first time
        // or after the file has been deleted.
        if (file.exists()) {
            isCopy = true;
        }

        if (!isCopy) {
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out = new FileOutputStream(file);
                    // Each piece is read through a 1024-byte buffer until read returns -1 and is
                    // appended in index order 0 to 5, because the final file is their joined bytes
                    // in that order.
                    byte buffer[] = new byte[1024];
                    int count = 0;
                    // 将六个分段的资源依次拼接到同一个文件中
                    for (int i = 0; i < 6; i++) {
                        if (i == 0) {
                            inTts = context.getResources().openRawResource(
                                    R.raw.resource_putonghua_0);
                        } else if (i == 1) {
                            inTts = context.getResources().openRawResource(
                                    R.raw.resource_putonghua_1);
                        } else if (i == 2) {
                            inTts = context.getResources().openRawResource(
                                    R.raw.resource_putonghua_2);
                        } else if (i == 3) {
                            inTts = context.getResources().openRawResource(
                                    R.raw.resource_putonghua_3);
                        } else if (i == 4) {
                            inTts = context.getResources().openRawResource(
                                    R.raw.resource_putonghua_4);
                        } else if (i == 5) {
                            inTts = context.getResources().openRawResource(
                                    R.raw.resource_putonghua_5);
                        }
                        while ((count = inTts.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        inTts.close();
                        inTts = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed copy deletes the incomplete file, so the existence check above does
                    // not take it for a finished one next time.
                    file.delete();
                }
            }

            // Closes whatever stream an exception left open; after a clean run inTts is already
            // null here.
            if (inTts != null) {
                try {
                    inTts.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setMainPage_AutoText(AutoScrollTextView text) {
        // The ticker has to be set here before setMainPage_AutoText_Text is called, because that
        // method uses it without a null check.
        autoScrollTextView = text;
    }

    AutoScrollTextView autoScrollTextView = null;

    /**
     * The oil text is kept so type 2 can show it again after traffic text has replaced it.
     */
    private String oil_text = "正在获取今日油价";
    private String traffic_text = "";

    public void setMainPage_AutoText_Text(String text, int type) {
        // type 0 stores and shows oil text, 1 stores and shows traffic text, and 2 shows the
        // stored oil text again; any other type leaves the text as it was.
        switch (type) {
            case 0:
                oil_text = text;
                autoScrollTextView.setText(oil_text);
                break;
            case 1:
                traffic_text = text;
                autoScrollTextView.setText(traffic_text);
                break;
            case 2:
                autoScrollTextView.setText(oil_text);
                break;
        }
        // The ticker is reset and restarted on every call, including for a type outside 0 to 2.
        autoScrollTextView.init();
        autoScrollTextView.startScroll();
    }

    public SpeechControl mSpeechControl = null;

    // 联系人查询完成后上传到语音识别词典
    private ContactManager.ContactListener mContactListener = new ContactManager.ContactListener() {
        @Override
        public void onContactQueryFinish(String contactInfos,
                                         boolean changeFlag) {
            // 指定引擎类型
            SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(
                    EAApplication.this, null);
            // Cloud engine with UTF-8 text; the contact names are uploaded as the lexicon named
            // contact.
            mIat.setParameter("engine_type", "cloud");
            mIat.setParameter("text_encoding", "utf-8");
            int ret = mIat.updateLexicon("contact", contactInfos,
                    lexiconListener);
            // A nonzero return means the upload was not accepted and is only logged; when it is
            // accepted, lexiconListener reports the result.
            if (ret != 0) {
                Log.d("devlog", "上传联系人失败：" + ret);
            }
        }
    };

    private LexiconListener lexiconListener = new LexiconListener() {
        // Only logs how the contact upload ended; it changes no state.
        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            if (error != null) {
                Log.d("devlog", error.toString());
            } else {
                Log.d("devlog", "上传成功！");
            }
        }
    };

    /**
     * Target of the Music_* commands: LOCAL_MUSIC uses PlayerController with the music Library,
     * and NET_MUSIC uses the player from XMLY_Factory_Manager.
     */
    public enum PlayType {
        LOCAL_MUSIC, NET_MUSIC
    }

    public int dp2px(float f) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.0, 10.3 dp gives
        // 20.6 + 0.5 = 21.1, so 21 px.
        return (int) ((f * getScreenDensity()) + 0.5f);
    }

    public int px2dp(float pxValue) {
        // Same rounding in the other direction: at density 2.0, 45 px gives 22.5 + 0.5 = 23.0, so
        // 23 dp.
        return (int) (pxValue / getScreenDensity() + 0.5f);
    }

    public void setDisplayMetrics(DisplayMetrics DisplayMetrics) {
        displayMetrics = DisplayMetrics;
    }

    public int getScreenWidth() {
        // Metrics are read from resources on first use and cached; after setDisplayMetrics
        // replaces them, all three getters use the replacement.
        if (displayMetrics == null)
            setDisplayMetrics(getResources().getDisplayMetrics());
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        if (displayMetrics == null)
            setDisplayMetrics(getResources().getDisplayMetrics());
        return displayMetrics.heightPixels;
    }

    public float getScreenDensity() {
        if (displayMetrics == null)
            setDisplayMetrics(getResources().getDisplayMetrics());
        return displayMetrics.density;
    }

    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    private boolean mNavi_Mute = false;

    public boolean getNaviMute() {
        return mNavi_Mute;
    }

    public void setNaviMute(boolean mute) {
        this.mNavi_Mute = mute;
    }

    public String getElectricity() {
        // Example: a level of 85 gives 85%, while 0 (the start value) gives 暂无.
        return (electricity <= 0) ? "暂无" : electricity + "%";
    }

    public String getSDPath() {
        File sdDir = null;

        // The external storage root is returned only when its state is MEDIA_MOUNTED; otherwise
        // the result is null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        return sdDir == null ? null : sdDir.toString();
    }

    public File getUpgradeFile(String fileName) {
        getSDPath();

        // Builds upgrade/<fileName>.apk under the data path and creates the upgrade folder; the
        // file itself is not created, so fileName app1 only yields the path of app1.apk.
        File dirFile = new File(GetDataPath() + File.separator + "upgrade"
                + File.separator);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File myPhotoFile = new File(dirFile.getAbsolutePath() + File.separator
                + fileName + ".apk");
        return myPhotoFile;
    }

    /**
     * Runs on the main looper with the messages from BleBroadCast: what 1 sets the link flag, 2
     * stores the battery level, and 4 carries a key name in obj; other codes are ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 连接状态
                    int con = msg.arg1;
                    // arg1 equal to 1 means connected; any other value, 0 included, means not
                    // connected.
                    mConnected = (con == 1) ? true : false;
                }
                break;
                case 2: {
                    // 电量
                    electricity = msg.arg1;
                }
                break;
                // A key message shows the link is up, so mConnected is set before the key name is
                // handled.
                case 4: {
                    // 按键
                    mConnected = true;
                    String key = (String) msg.obj;
                    bluetooth_key_object(key);
                }
                break;
                default:
                    break;
            }
        }
    }

    // 下载器
    private DownloadManager mDownloadManager;

    public void startDownload(String uri, String title, String mDescription) {
        // The file is saved as the online player looks for it (XMLY_Factory_Manager.exitsFile):
        // the DES-encrypted title, or the plain title if encryption throws.
        String fileName;// 获取文件名称
        try {
            fileName = DESTools.encryptDES(title);
        } catch (Exception e) {
            fileName = title;
        }
        Uri srcUri = Uri.parse(uri);
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        // Files go into the xmly folder under the data path, created if missing, under the name
        // chosen above.
        String savePath = GetDataPath() + "xmly";
        File file = new File(savePath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        request.setTitle(title);// 此方法为设置下载中通知栏的提示
        request.setDestinationUri(Uri.fromFile(new File(file, fileName)));
        request.setDescription(mDescription);
        request.setAllowedNetworkTypes(2);
        request.setMimeType("application/lanraria.hear.download.file");
        mDownloadManager.enqueue(request);
    }

    public void showDownloadList() {
        // Opens DownloadList from the current page; with no page on top nothing happens.
        if (mCurFragment != null) {
            mCurFragment.startFragment(DownloadList.class);
        }
    }
}
