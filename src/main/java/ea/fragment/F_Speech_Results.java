/*
 * Shows the result of a recognised voice command, reads it aloud and then carries the command out.
 * initData reads the fragment intent's extras, builds the spoken sentence and fills or hides the
 * title, detail, address and button views. A trigger posts message 1 to MyHandler, which picks the
 * action from the speech_type extra: navigation, music or program search, a phone call, opening an
 * app, or just closing. A trigger comes from player state 4099, a tap on the voice button, or the
 * Bluetooth center key. The isF and isCanel flags decide whether a trigger may fire again.
 * Navigation without a current location shows a GPS dialog and registers a one-shot location
 * receiver, which resumes navigation when mResetData is 1.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.evleria.tts.SoundPlayer;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.PakageInfoProvider.PakageInfoProvider;
import com.lanraria.bluetooth.BleBroadCast;
import com.lanraria.bluetooth.tools.PhoneUtil;
import com.lanraria.navi.autonavi.MapDialogListener;
import com.lanraria.navi.autonavi.MapDialog_Fragment;
import com.lanraria.navi.autonavi.listener.NaviResultListener;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.listen.ViewListener;
import ea.poi.EAPoiItem;

import lanraria.hear.R;

import ximalaya.ui.F_XMLY_Search_Voice;

public class F_Speech_Results extends EAFragment implements SoundPlayer.PlayerStateListener, MapDialogListener, ViewListener {
    ImageView voiceant = null;
    TextView tv_top1 = null;
    TextView tv_cz_ok;
    TextView tv_cz_canel;
    TextView tv_detail;
    TextView tv_address;
    ImageView iv_back = null;
    /**
     * Value of the speech_type extra, 0 when absent; MyHandler switches on it (1002 to 1010)
     * rather than on the message's what.
     */
    int type = 0;
    Handler mHandler = null;
    FragmentIntent intent = null;
    /**
     * True when the intent supplies an "ok" text, a "back" text or btn_ok; bluetooth_key_object
     * lets the left key cancel instead of close only while this holds.
     */
    boolean isOnCLick = false;
    /**
     * Set once an action has been triggered, so later triggers are ignored unless isCanel is also
     * set.
     */
    boolean isF = false;
    /**
     * Once set, triggers may fire again after isF: by the left key during playback, or by toNavi
     * when route planning reports status 0, 2 or 3.
     */
    boolean isCanel = false;
    private BleBroadCast m_BroadCast = null;
    private Handler mBleHandler = null;
    AMapLocation mCurLoc = null;
    /**
     * 1 means toNavi should run again when a location broadcast arrives; -1 means nothing is
     * pending.
     */
    int mResetData = -1;
    private DialogFragment gpsDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.speech_results, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on each new view so the first trigger can fire.
        isF = false;
        voiceant = (ImageView) view.findViewById(R.id.voiceant);
        tv_top1 = (TextView) view.findViewById(R.id.top1);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        iv_back = (ImageView) view.findViewById(R.id.left_icon);
        iv_back.setImageResource(R.drawable.search_back_bg_selector);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText("语音识别");
        tv_cz_ok = (TextView) view.findViewById(R.id.cz_ok);
        tv_cz_canel = (TextView) view.findViewById(R.id.cz_canel);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F_Speech_Results.this.finish();
            }
        });
        voiceant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap fires the action if nothing has fired yet or a cancel reopened it;
                // either way the tap marks the action as fired.
                if (!isF || isCanel) mHandler.sendEmptyMessage(1);
                isF = true;
            }
        });
        // initData can start playback before mHandler exists; a player callback arriving in that
        // gap is dropped by the null check in onPlayerStatChanged.
        initData();
        mHandler = new MyHandler();
        mBleHandler = new BleHandler();
    }

    /**
     * Returns early, with the views left as inflated, when there is no fragment intent. Speech is
     * only played if at least a title or a detail is given.
     */
    public void initData() {
        intent = (FragmentIntent) this.getFragmentIntent();
        if (intent == null) return;
        type = intent.getIntExtra("speech_type", 0);
        String operator0 = intent.getStringExtra("ok");
        String operator1 = intent.getStringExtra("back");
        String speech_title = intent.getStringExtra("speech_title");
        String speech_detail = intent.getStringExtra("speech_detail");
        String speech_address = intent.getStringExtra("speech_address");
        boolean ok = intent.getBooleanExtra("btn_ok", false);
        // Any button text, or btn_ok, marks the screen as offering a choice.
        if (TextUtils.isEmpty(operator0) && TextUtils.isEmpty(operator1) && !ok) {
            isOnCLick = false;
        } else {
            isOnCLick = true;
        }
        // Example: detail "A", address "B", ok "C" and no back text give "A,B,C". Title "T" with
        // detail "D" and no address gives "TD", as title and detail are joined without a comma.
        String speech = "";
        if (!TextUtils.isEmpty(speech_detail) && !TextUtils.isEmpty(speech_address)) {
            speech = speech_detail + "," + speech_address;
            if (!TextUtils.isEmpty(operator0)) {
                speech += "," + operator0;
            }
            if (!TextUtils.isEmpty(operator1)) {
                speech += "," + operator1;
            }
            // The listener is set before playback starts so the playback's state changes reach
            // onPlayerStatChanged.
            SoundPlayerControler.getInstance().setPlayerStateListener(this);
            SoundPlayerControler.getInstance().playInThread(3, speech, -1L, true);
        } else if (!TextUtils.isEmpty(speech_detail)) {
            if (!TextUtils.isEmpty(speech_title)) speech = speech_title;
            speech += speech_detail;
            if (!TextUtils.isEmpty(operator0)) {
                speech += "," + operator0;
            }
            if (!TextUtils.isEmpty(operator1)) {
                speech += "," + operator1;
            }
            SoundPlayerControler.getInstance().setPlayerStateListener(this);
            SoundPlayerControler.getInstance().playInThread(3, speech, -1L, true);
        } else if (!TextUtils.isEmpty(speech_title)) {
            speech = speech_title;
            if (!TextUtils.isEmpty(operator0)) {
                speech += "," + operator0;
            }
            if (!TextUtils.isEmpty(operator1)) {
                speech += "," + operator1;
            }
            SoundPlayerControler.getInstance().setPlayerStateListener(this);
            SoundPlayerControler.getInstance().playInThread(3, speech, -1L, true);
        }
        if (!TextUtils.isEmpty(operator0)) {
            tv_cz_ok.setVisibility(View.VISIBLE);
            tv_cz_ok.setText(operator0);
        } else {
            tv_cz_ok.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(operator1)) {
            tv_cz_canel.setVisibility(View.VISIBLE);
            tv_cz_canel.setText(operator1);
        } else {
            tv_cz_canel.setVisibility(View.GONE);
        }
        // Without btn_ok the voice button is hidden, leaving the Bluetooth key or player state
        // 4099 to trigger the action.
        if (!ok) {
            voiceant.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(speech_title)) {
            tv_top1.setVisibility(View.GONE);
        } else {
            tv_top1.setText(speech_title);
        }
        if (TextUtils.isEmpty(speech_detail)) {
            tv_detail.setVisibility(View.GONE);
        } else {
            tv_detail.setVisibility(View.VISIBLE);
            tv_detail.setText(speech_detail);
        }
        if (TextUtils.isEmpty(speech_address)) {
            tv_address.setVisibility(View.GONE);
        } else {
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(speech_address);
        }
    }

    /**
     * Only state 4099 is handled; it triggers the action once, if the handler exists and nothing
     * has fired yet.
     */
    @Override
    public void onPlayerStatChanged(int code) {
        switch (code) {
            case 4099:
                if (mHandler != null && !isF) mHandler.sendEmptyMessage(1);
                isF = true;
                break;
        }
    }

    /**
     * Clearing mHandler stops the null-checked player callback and Bluetooth key paths from
     * posting actions. Playback is stopped, and the location receiver is removed inside a try
     * whose exception is ignored, before the base finish.
     */
    @Override
    public void finish() {
        mHandler = null;
        SoundPlayerControler.getInstance().setPlayerStateListener(null);
        SoundPlayerControler.getInstance().stopPlay();
        mResetData = -1;
        try {
            LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
        } catch (Exception e) {
        }
        super.finish();
    }

    /**
     * Key presses are not consumed on the way down; the back key is handled on release in onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengRecordManager.getInstance().onPageStart("F_Speech_Results");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengRecordManager.getInstance().onPageEnd("F_Speech_Results");
    }

    /**
     * Makes this fragment the navigation tools' listener, so UpdateView and dialog callbacks
     * arrive here. The Bluetooth receiver is registered only when none is held, so repeated
     * activations do not register it twice.
     */
    @Override
    public void onUserActive() {
        super.onUserActive();
        EAApplication.self.setKey_ok_free(false);
        EAApplication.self.getmNaviTools().setListener(getEAActivity(), this);
        if (m_BroadCast == null) {
            m_BroadCast = new BleBroadCast(mBleHandler);
            LocalBroadcastManager.getInstance(getEAActivity())
                    .registerReceiver(m_BroadCast, m_BroadCast.GetMyBroadCastFiter());
        }
    }

    /**
     * Drops the Bluetooth receiver so keys are not handled while the page is not active;
     * onUserActive registers a new one.
     */
    @Override
    public void onUserLeave() {
        super.onUserLeave();
        if (m_BroadCast != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(m_BroadCast);
            m_BroadCast = null;
        }
    }

    /**
     * Overrides dispatchMessage, so every message, whatever its what, runs the action chosen by
     * type; it does nothing without a fragment intent.
     */
    class MyHandler extends android.os.Handler {
        @Override
        public void dispatchMessage(Message msg) {
            if (intent == null) return;
            switch (type) {
                // Navigation: with no known location, a GPS dialog is shown first and mResetData
                // makes the location receiver call toNavi later.
                case 1002:
                    if (EAApplication.self.getmCurLoc() == null) {
                        mResetData = 1;
                        show_gps_dialog();
                    } else {
                        toNavi();
                    }
                    break;
                case 1003:
                    String operation = intent.getStringExtra("operation");
                    String keywords = intent.getStringExtra("result_text");
                    String music_song = intent.getStringExtra("music_song");
                    String artistName = intent.getStringExtra("music_artist");

                    // Non-empty result_text opens the voice search page with it; otherwise the
                    // music song and artist extras are played.
                    if (!TextUtils.isEmpty(keywords)) {
                        //进入搜索页面
                        FragmentIntent intent = new FragmentIntent(F_XMLY_Search_Voice.class);
                        intent.putExtra("net_search", keywords);
                        F_Speech_Results.this.startFragment(intent);
                        F_Speech_Results.this.finish();
                    } else {
                        //执行音乐指令
                        EAApplication.self.Music_Start(music_song, artistName);
                        F_Speech_Results.this.finish();
                    }
                    break;
                case 1004:
                    finish();
                    break;
                case 1005:
                    // Dials the tel_code extra, then closes.
                    String call_code = intent.getStringExtra("tel_code");
                    PhoneUtil.callPhone(getEAActivity(), call_code);
                    finish();
                    break;
                case 1006:
                    // Opens an app by its app_name and app_operation extras, then closes.
                    String app_name = intent.getStringExtra("app_name");
                    String app_operation = intent.getStringExtra("app_operation");
                    PakageInfoProvider.getInterface().GotoApp(app_operation, app_name, getEAActivity());
                    finish();
                    break;
                case 1007:
                    finish();
                    break;
                case 1008:
                    finish();
                    break;
                case 1009:
                    String keywords0 = intent.getStringExtra("result_text");
                    String operator = intent.getStringExtra("operation");
                    // Only "NETPROGRAMSEARCH" with text opens the search page; the page closes either way.
                    if (operator.equals("NETPROGRAMSEARCH") && !TextUtils.isEmpty(keywords0)) {
                        //进入搜索页面
                        FragmentIntent intent = new FragmentIntent(F_XMLY_Search_Voice.class);
                        intent.putExtra("net_search", keywords0);
                        F_Speech_Results.this.startFragment(intent);
                    }
                    finish();
                    break;
                case 1010:
                    finish();
                    break;
            }
        }
    }

    //蓝牙协议处理
    class BleHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    bluetooth_key_object((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * The center key fires the action as a voice-button tap would, and also stops playback.
     */
    private void bluetooth_key_object(String key) {
        if (key.equals("com.evleria.key.center")) {
            if (mHandler != null && (!isF || isCanel))
                mHandler.sendEmptyMessage(1);
            isF = true;
            SoundPlayerControler.getInstance().stopPlay();
        } else if (key.equals("com.evleria.key.laft_down")) {
            // Left key during playback, before any action fired and when the screen offers a
            // choice: it stops speech and reopens triggering so the center key can fire next. In
            // any other case it closes the page.
            if (!isF && isOnCLick) {
                SoundPlayerControler.getInstance().stopPlay();
                isCanel = true;
                isF = true;
            } else {
                finish();
            }
        }
    }

    /**
     * In dialog 260, opened by show_gps_dialog, button type 2 removes the location receiver, so no
     * later fix resumes navigation.
     */
    @Override
    public void onDialogCallBack(int type, int buttonType, Object obj) {
        switch (type) {
            case 260:
                if (buttonType == 2) {
                    try {
                        LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    /**
     * View 14 opens the navigation view with the navigation tools' start and end items, then
     * closes this page.
     */
    @Override
    public void UpdateView(int viewID, Object... param) {
        switch (viewID) {
            case 14: {
                EAApplication.self.getEAFragment();
                FragmentIntent intent = new FragmentIntent(F_NaviView.class);
                intent.putExtra("start", EAApplication.self.getmNaviTools().mStartItem);
                intent.putExtra("end", EAApplication.self.getmNaviTools().mEndItem);
                startFragment(intent);
                finish();
            }
        }
    }

    @Override
    public void OnClick(int viewID, Object... param) {

    }

    /**
     * Unregisters first so the receiver is never registered twice, then listens for the three
     * location actions. The dialog is created with id 260, which onDialogCallBack handles.
     */
    private void show_gps_dialog() {
        try {
            LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
        } catch (Exception e) {
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("cur_loc");
        filter.addAction("gps_loc");
        filter.addAction("network_loc");
        LocalBroadcastManager.getInstance(getEAActivity()).registerReceiver(mLocationBReceiver, filter);
        gpsDialog = MapDialog_Fragment.onCreateDialog(this, this, 260);
        gpsDialog.show(this.getChildFragmentManager(), "gps_doalog");
    }

    /**
     * Each of the three actions carries the location under the same "curloc" extra. The receiver
     * dismisses the dialog, resets the city info from that point and unregisters itself, so it
     * acts once per show_gps_dialog call. Navigation then resumes only if mResetData is 1.
     */
    private BroadcastReceiver mLocationBReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            gpsDialog.dismiss();
            if (intent.getAction().equals("cur_loc")) {
                mCurLoc = intent.getParcelableExtra("curloc");
            } else if (intent.getAction().equals("gps_loc")) {
                mCurLoc = intent.getParcelableExtra("curloc");
            } else if (intent.getAction().equals("network_loc")) {
                mCurLoc = intent.getParcelableExtra("curloc");
            }
            EAPoiItem item = new EAPoiItem();
            item.mName = "定位";
            item.mLat = mCurLoc.getLatitude();
            item.mLon = mCurLoc.getLongitude();
            item.mLatLng = new LatLng(item.mLat, item.mLon);
            EAApplication.self.getmLocationCity().ResetCityInfo(getEAActivity(), item);
            LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
            if (mResetData == 1) {
                toNavi();
            }
        }
    };

    /**
     * Closes the page when no navi_end item is given, and defers to the GPS dialog when the
     * current location is still unknown. Otherwise it starts route planning from the current
     * location to the end item.
     */
    private void toNavi() {
        EAPoiItem end = (EAPoiItem) intent.getParcelableExtra("navi_end");
        if (end == null) {
            finish();
            return;
        }
        if (EAApplication.self.getmCurLoc() == null) {
            mResetData = 1;
            show_gps_dialog();
            return;
        }
        EAPoiItem start = new EAPoiItem();
        start.mName = "我的位置";
        start.mLatLng = new LatLng(EAApplication.self.getmCurLoc().getLatitude(), EAApplication.self.getmCurLoc().getLongitude());
        EAApplication.self.getmNaviTools().onStartNavi(new NaviResultListener() {
            @Override
            public void onPathStatus(int type) {
                // Path status 0, 2 or 3 sets isCanel and isF, so the next trigger runs MyHandler
                // again and retries navigation.
                switch (type) {
                    case 0:
                    case 2:
                    case 3:
                        isCanel = true;
                        isF = true;
                        break;
                }
            }
        }, start, this, null, end);
    }
}
