/*
 * Runs the turn-by-turn navigation screen. onViewCreated wires the traffic, mute and voice buttons
 * and builds a NaviViewTools over the view. It registers that object and this fragment with the
 * app-wide navigation tools, then runs tools.init 100 ms later. While the user is active,
 * Bluetooth key broadcasts arrive through a local receiver and MyHandler and are turned into
 * cancel actions. Speech results come back through onFragmentResult and map to tools calls, and
 * UpdateView id 14 starts navigation.
 */
package ea.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evleria.tts.SoundPlayerControler;
import com.lanraria.bluetooth.BleBroadCast;
import com.lanraria.navi.autonavi.NaviViewTools;
import com.lanraria.tools.NaviVoiceTools;

import ea.EAApplication;
import ea.animator.PageAnimator;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.dialog.linstener.DialogListLinstener;
import ea.listen.ViewListener;

import lanraria.hear.R;

public class F_NaviView extends EAFragment implements View.OnClickListener,
        DialogListLinstener, ViewListener {

    /**
     * Image swaps between ui_map_panel_traffic (off) and ui_map_panel_traffic_s (on), both in
     * onClick and in Traffic.
     */
    ImageView traffic_icon = null;  // 路况
    /**
     * Created in onViewCreated; every handler below dereferences it, so they all rely on the view
     * having been created first.
     */
    NaviViewTools tools = null;     // 导航相关的工具
    ImageView mVoiceSwitch = null;  // 静音开关
    ImageView iv_voice = null;      // 语音图标
    /**
     * Non-null exactly while registered with LocalBroadcastManager; the null checks stop double
     * registration and double removal.
     */
    private BleBroadCast m_BroadCast = null;
    /**
     * Created in onViewCreated and handed to each new BleBroadCast in onUserActive.
     */
    private Handler mBleHandler = null; // 蓝牙按键处理
    private ImageView myCustomEnlargedCross = null;  // 扩大路口显示

    @Override
    public void UpdateView(int viewID, Object... obj) {
        // Only id 14 is acted on, starting navigation; any other id is ignored.
        switch (viewID) {
            case 14: {
                tools.startNavi();
            }
            break;
        }
    }

    @Override
    public void OnClick(int viewID, Object... obj) {
    }

    /**
     * callback is the key string that MyHandler takes from a what=4 message, and it must not be
     * null. Left-down stops the voice and clears key_ok_free only when tools.onCancel returns
     * true. Center confirms the cancel only while the app-wide navi tools report the stop dialog.
     * Any other string does nothing.
     */
    private void bluetooth_key_object(String callback) {
        if (callback.equals("com.evleria.key.laft_down")) {
            if (tools.onCancel()) {
                EAApplication.self.setKey_ok_free(false);
                NaviVoiceTools.onStopNavi();
            }
        } else if (callback.equals("com.evleria.key.center")) {
            if (EAApplication.self.getmNaviTools().getDialogStop())
                tools.onNaviCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_simplenavi, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
        traffic_icon = (ImageView) v.findViewById(R.id.traffic_icon);
        traffic_icon.setOnClickListener(this);
        mVoiceSwitch = (ImageView) v.findViewById(R.id.voice_switch);
        mVoiceSwitch.setOnClickListener(this);
        iv_voice = (ImageView) v.findViewById(R.id.voice);
        iv_voice.setOnClickListener(this);
        myCustomEnlargedCross = (ImageView) v.findViewById(R.id.myEnlargedCross);

        // 初始化相关
        tools = new NaviViewTools(v, getEAActivity(),this, s);
        // Order matters: the init dialog shows, tools becomes the app-wide view tools, mute is
        // reset, and this fragment is set as listener so UpdateView receives callbacks.
        tools.showInitDialog();
        EAApplication.self.getmNaviTools().setNaviViewTools(tools);
        EAApplication.self.setNaviMute(false);
        EAApplication.self.getmNaviTools().setListener(getEAActivity(), this);

        mBleHandler = new MyHandler();

        // The posted Runnable runs init 100 ms later on this thread's looper, with the intent that
        // carries the start and end items.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tools.init(getFragmentIntent());
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.traffic_icon: {  // 路况
                // Toggles from tools' own traffic state, not from the icon, so the icon is
                // resynced on every tap.
                if (tools.isTrafficOn()) {
                    tools.TrafficOn(false);
                    traffic_icon
                            .setImageResource(R.drawable.ui_map_panel_traffic);
                } else {
                    tools.TrafficOn(true);
                    traffic_icon
                            .setImageResource(R.drawable.ui_map_panel_traffic_s);
                }
            }
            break;
            case R.id.voice_switch: {  // 静音
                // Muting also stops whatever is playing now; unmuting only clears the flag.
                if (!tools.getNaviMute()) {
                    SoundPlayerControler.getInstance().stopPlay();
                    tools.setNaviMute(true);
                    mVoiceSwitch
                            .setBackgroundResource(R.drawable.voice_off);
                } else {
                    tools.setNaviMute(false);
                    mVoiceSwitch
                            .setBackgroundResource(R.drawable.voice_on);
                }
            }
            break;
            case R.id.voice: {
                EAApplication.self.getSpeechTools().start(1500, "F_NaviView",this);
            }
            break;
        }
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
        tools.onPause();
        if (m_BroadCast != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(m_BroadCast);
            m_BroadCast = null;
        }
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
        tools.onResume();
        if (m_BroadCast == null) {
            m_BroadCast = new BleBroadCast(mBleHandler);
            LocalBroadcastManager.getInstance(getEAActivity()).registerReceiver(
                    m_BroadCast, m_BroadCast.GetMyBroadCastFiter());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back cancels through tools and sets key_ok_free to true, unlike the Bluetooth left-down
        // path, which sets it false; the key is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            tools.onCancel();
            EAApplication.self.setKey_ok_free(true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false on key-down leaves every key decision to onKeyUp.
        return false;
    }

    @Override
    public void onFragmentResult(int id, int reqid, FragmentIntent i) {
        Operation(i);
    }

    /**
     * Only intents whose source is "speech" are processed. NAVISTOP is tested outside the else-if
     * chain, but a name can still match at most one command. Unknown names and a null operation do
     * nothing.
     */
    private void Operation(FragmentIntent i) {
        if (i != null) {
            String source = i.getStringExtra("source");
            if (!TextUtils.isEmpty(source) && source.equals("speech")) {
                String name = i.getStringExtra("operation");
                if (name != null) {
                    if (name.equals("NAVISTOP")) {
                        tools.stopNavi();
                    }
                    if (name.equals("MUTE")) {
                        tools.setNaviMute(true);
                        mVoiceSwitch
                                .setBackgroundResource(R.drawable.voice_off);
                    } else if (name.equals("CLOSEMUTE")) {
                        tools.setNaviMute(false);
                        mVoiceSwitch
                                .setBackgroundResource(R.drawable.voice_on);
                    } else if (name.equals("ZOOMIN")) {
                        tools.zoomIn();
                    } else if (name.equals("ZOOMOUT")) {
                        tools.zoomOut();
                    } else if (name.equals("TRAFFICOFF")) {
                        Traffic(false);
                    } else if (name.equals("TRAFFICON")) {
                        Traffic(true);
                    } else if (name.equals("RESETPATH")) {
                        tools.resetPath();
                    } else if (name.equals("NAVIREPLAY")) {
                        tools.readNaviInfo();
                    } else if (name.equals("NAVILOOKWHOLE")) {
                        tools.routeOverView();
                    }
                }
            }
        }
    }

    // 实况开关
    public void Traffic(boolean b) {
        tools.TrafficOn(b);
        traffic_icon.setImageResource(b ? R.drawable.ui_map_panel_traffic_s
                : R.drawable.ui_map_panel_traffic);
    }

    /**
     * Only what=4 is handled, and its obj must be the key String; other messages are dropped.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4: {
                    String callback = (String) msg.obj;
                    bluetooth_key_object(callback);
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onEditText(String text) {
    }

    @Override
    public void onSeekBar(int seekBarValue) {
    }

    @Override
    public void onClickButton(int... buttonIndexs) {
    }

    @Override
    public PageAnimator onCreatePageAnimator() {
        // No page animation for this screen.
        return null;
    }
}
