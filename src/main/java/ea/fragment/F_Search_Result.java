/*
 * Lists POI search results passed in the fragment intent and starts navigation from the current
 * location to a chosen result. On load it speaks the first result. When playback ends (code 4099)
 * or the Bluetooth center key arrives, OkHandle picks item 0 automatically unless left-down set
 * mClickBack or mHandler was cleared. setItemClick saves the destination to a history kept in
 * shared preferences and calls the app-wide onStartNavi with this fragment as listener. When those
 * tools report UpdateView 14, this screen opens F_NaviView and closes. Without a location fix, it
 * shows a GPS dialog, listens for location broadcasts and retries the pending selection on the
 * first one.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.evleria.tts.SoundPlayer;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.bluetooth.BleBroadCast;
import com.lanraria.navi.autonavi.MapDialogListener;
import com.lanraria.navi.autonavi.MapDialog_Fragment;
import com.lanraria.navi.autonavi.listener.NaviResultListener;
import com.lanraria.navi.autonavi.tools.AMapUtil;
import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.tools.AddressInfo;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.adpter.SearchResultAdapter;
import ea.adpter.linstener.AdapterListener;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.listen.ViewListener;
import ea.poi.EAPoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lanraria.hear.R;

public class F_Search_Result extends EAFragment implements View.OnClickListener,
        MapDialogListener, AdapterListener, ViewListener,
        SoundPlayer.PlayerStateListener {

    ListView mListView = null;
    ImageView mBack = null;
    TextView mTitle = null;
    SearchResultAdapter mAdapter = null;
    /**
     * Read from the "searchresult" extra; when null, no listeners, speech or auto-selection are
     * set up.
     */
    List<PoiItem> list = null;
    private BleBroadCast m_BroadCast = null;
    /**
     * OkHandle instance; a manual row tap or finish sets it to null, which turns off
     * auto-selection.
     */
    private Handler mHandler = null;
    private Handler mBleHandler = null;
    /**
     * Set by the first left-down key and cleared by center; while true OkHandle skips
     * auto-selection and a second left-down finishes.
     */
    private boolean mClickBack = false;
    AMapLocation mCurLoc = null;
    /**
     * Value 3 marks a selection waiting for a location fix; the location receiver checks it before
     * retrying.
     */
    int mResetData = -1;
    /**
     * Row to retry once a fix arrives.
     */
    int mHistoryPos = -1;
    private DialogFragment gpsDialog = null;
    /**
     * Countdown used by setTimer, starting at 5.
     */
    int index = 5;

    @Override
    public void UpdateView(int viewID, Object... obj) {
        switch (viewID) {
            // Opens F_NaviView with the start and end items held by the app-wide navi tools, then
            // finishes so this list leaves the stack.
            case 14: {
                EAApplication.self.getEAFragment();
                FragmentIntent f = new FragmentIntent(F_NaviView.class);
                f.putExtra("start", EAApplication.self.getmNaviTools().mStartItem);
                f.putExtra("end",EAApplication.self.getmNaviTools().mEndItem);
                startFragment(f);
                finish();
            }
            break;
        }
    }

    @Override
    public void OnClick(int viewID, Object... obj) {
        switch (viewID) {
            // obj[0] must be the destination EAPoiItem; the start is the app's current location,
            // and without one only a "定位失败" toast is shown.
            case 8: {
                final EAPoiItem end = (EAPoiItem) obj[0];
                if (EAApplication.self.getmCurLoc() != null) {
                    EAPoiItem start = new EAPoiItem();
                    start.mName = "我的位置";
                    start.mLatLng = new LatLng(EAApplication.self.getmCurLoc().getLatitude(),
                            EAApplication.self.getmCurLoc().getLongitude());
                    EAApplication.self.getmNaviTools().onStartNavi(new NaviResultListener() {
                        @Override
                        public void onPathStatus(int type) {
                        }
                    }, start, this, null, end);
                } else {
                    Toast.makeText(getEAActivity(), "定位失败", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    @Override
    public void OnClickRight(int i) {
        finish();
    }

    @Override
    public void OnClickLift(int posotion) {
        setItemClick(posotion);
    }

    /**
     * Starts navigation to list row posotion, or defers it until a location fix exists.
     */
    public void setItemClick(int posotion) {
        mHistoryPos = posotion;
        if (EAApplication.self.getmCurLoc() == null) {
            {
                mResetData = 3;
                try {
                    // Unregistering first stops a repeated call from registering the receiver
                    // twice; the exception for a receiver that was never registered is swallowed.
                    LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
                } catch (Exception e) {
                }
                IntentFilter myFiter = new IntentFilter();
                myFiter.addAction("cur_loc");
                myFiter.addAction("gps_loc");
                myFiter.addAction("network_loc");
                LocalBroadcastManager.getInstance(getEAActivity()).registerReceiver(mLocationBReceiver, myFiter);
                // Dialog id 260 reports back through onDialogCallBack.
                gpsDialog = MapDialog_Fragment.onCreateDialog(this, this,
                        260);
                gpsDialog.show(getChildFragmentManager(), "gps_doalog");
            }
            return;
        }

        // posotion must be a valid index into list.
        PoiItem info = list.get(posotion);
        final EAPoiItem end = new EAPoiItem();
        end.mName = info.getTitle();
        end.mAddress = info.getSnippet();
        end.mLatLng = AMapUtil.convertToLatLng(info.getLatLonPoint());

        // Same destination as end, in the form the history stores.
        final AddressInfo addressInfo = new AddressInfo();
        addressInfo.name = info.getTitle();
        addressInfo.address = info.getSnippet();
        addressInfo.mLatLng = AMapUtil.convertToLatLng(info.getLatLonPoint());

        // 添加历史目的地
        String common_addpoi = new SharedPreferencesUtil(getEAActivity())
                .getCommonAddPoi();

        String msg = null;
        List<String> names = new ArrayList<String>();
        List<AddressInfo> infos = new ArrayList<AddressInfo>();
        // History is a serialized list of strings, one AddressInfo per non-empty entry. names and
        // infos are filled together, so their indexes line up. On a parse error, the entries read
        // so far are kept.
        if (common_addpoi != null) {
            try {
                List<String> temp_args = UtilTools.String2SceneList(common_addpoi);
                if (temp_args != null && temp_args.size() > 0) {
                    for (int i = 0; i < temp_args.size(); i++) {
                        msg = temp_args.get(i);
                        if (msg != null && msg.length() > 0) {
                            AddressInfo temp = new AddressInfo();
                            temp.init(msg);
                            names.add(temp.name);
                            infos.add(temp);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // 保证不重复
        if (names.contains(addressInfo.name)) {
            int index = names.indexOf(addressInfo.name);
            infos.remove(index);
        }
        infos.add(0, addressInfo);
        // Caps the history at ten: with ten stored and a new name, the last (oldest) entry is
        // dropped.
        if (infos.size() > 10) {
            infos.remove(infos.size() - 1);
        }
        if (infos != null && infos.size() > 0) {
            try {
                ArrayList<String> temp_args = new ArrayList<String>();
                int index = 0;
                for (AddressInfo a : infos) {
                    temp_args.add(a.toString());
                    if (index > 10)
                        break;
                }
                // Serialized and written back over the previous history.
                String result = UtilTools.SceneList2String(temp_args);
                new SharedPreferencesUtil(getEAActivity())
                        .setCommonAddPoi(result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // getmCurLoc was checked non-null at the top, so the start point is the current fix.
        EAPoiItem start = new EAPoiItem();
        start.mName = "我的位置";
        start.mLatLng = new LatLng(EAApplication.self.getmCurLoc().getLatitude(),
                EAApplication.self.getmCurLoc().getLongitude());
        EAApplication.self.getmNaviTools().onStartNavi(new NaviResultListener() {
            @Override
            public void onPathStatus(int type) {
            }
        }, start, this, null, end);
    }

    @Override
    public void onDialogCallBack(int what, int result, Object data) {
        switch (what) {
            // Result 2 from the GPS dialog stops listening for locations, so a later fix no longer
            // triggers the pending selection.
            case 260: {
                if (result == 2) {
                    try {
                        LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
                    } catch (Exception e) {
                    }
                }
            }
            break;
        }
    }

    /**
     * 广播接收
     */
    private BroadcastReceiver mLocationBReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            // gpsDialog was shown by setItemClick just before registration, so it is dismissed on
            // the first fix.
            gpsDialog.dismiss();
            // All three actions read the same "curloc" extra; any other action leaves mCurLoc as
            // it was.
            if (intent.getAction().equals("cur_loc")) {
                mCurLoc = (AMapLocation) intent.getParcelableExtra("curloc");
            } else if (intent.getAction().equals("gps_loc")) {
                mCurLoc = (AMapLocation) intent.getParcelableExtra("curloc");
            } else if (intent.getAction().equals("network_loc")) {
                mCurLoc = (AMapLocation) intent.getParcelableExtra("curloc");
            }
            EAPoiItem item = new EAPoiItem();
            item.mName = "定位";
            item.mLat = mCurLoc.getLatitude();
            item.mLon = mCurLoc.getLongitude();
            item.mLatLng = new LatLng(item.mLat, item.mLon);
            // Refreshes the app's city info with the new fix before any retry.
            EAApplication.self.getmLocationCity().ResetCityInfo(getEAActivity(), item);

            // Retries the deferred row, which now passes the location check.
            if (mResetData == 3) {
                setItemClick(mHistoryPos);
            }
            // Unregisters itself, so only the first fix is handled.
            LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_search_result_layout, container,
                false);
    }

    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
        mAdapter = new SearchResultAdapter(getEAActivity());
        mAdapter.addListaner(this);
        mListView = (ListView) v.findViewById(R.id.list);
        mBack = (ImageView) v.findViewById(R.id.title_back);
        mTitle = (TextView) v.findViewById(R.id.title_text);
        mListView.setAdapter(mAdapter);

        FragmentIntent i = getFragmentIntent();
        if (i != null) {
            list = i.getParcelableArrayListExtra("searchresult");
            if (list != null) {
                String title = i.getStringExtra("title");
                String cityname = i.getStringExtra("cityname");
                // With title "A" and cityname "B", the header reads "A(B)"; an empty city shows
                // the title alone.
                if (TextUtils.isEmpty(cityname)) {
                    mTitle.setText(title);
                } else {
                    mTitle.setText(title + "(" + cityname + ")");
                }
                mAdapter.addItemList(list);
                mAdapter.notifyDataSetChanged();
                mBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A manual tap clears mHandler, so the spoken prompt's end no longer
                        // auto-selects.
                        mHandler = null;
                        setItemClick(position);
                    }
                });

                mBleHandler = new MyHandler();

                // Built from the first result, so the list must be non-empty; the snippet part is
                // added only when present.
                String msg = "即将为您导航到" + list.get(0).getTitle() + ",";
                if (!TextUtils.isEmpty(list.get(0).getSnippet())) {
                    msg += "位于" + list.get(0).getSnippet();
                }
                // Listener is set before playback starts so the end-of-play code reaches
                // onPlayerStatChanged; mHandler is created right after.
                SoundPlayerControler.getInstance().setPlayerStateListener(this);
                SoundPlayerControler.getInstance().playInThread(3, msg, -1, false);
                mHandler = new OkHandle();
            }
        }
    }

    /**
     * Ticks every second after one second: five ticks count index down to 0, and each later tick
     * calls setItemClick(0) on the timer thread.
     */
    private void setTimer(){
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (index > 0)
                    index--;
                else{
                    setItemClick(0);
                }
            }
        };
        timer.schedule(task,1000,1000);
    }

    @Override
    public void onClick(View v) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
        // Clears key_ok_free and makes this fragment the navi tools' listener again, then
        // registers the Bluetooth receiver once.
        EAApplication.self.setKey_ok_free(false);
        EAApplication.self.getmNaviTools().setListener(getEAActivity(), this);
        if (m_BroadCast == null) {
            m_BroadCast = new BleBroadCast(mBleHandler);
            LocalBroadcastManager.getInstance(getEAActivity()).registerReceiver(m_BroadCast,
                    m_BroadCast.GetMyBroadCastFiter());
        }
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
        if (m_BroadCast != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                    m_BroadCast);
            m_BroadCast = null;
        }
    }

    @Override
    public void finish() {
        // The handler and player listener are cleared before stopping playback, so no later player
        // callback can trigger auto-selection.
        mHandler = null;
        SoundPlayerControler.getInstance().setPlayerStateListener(null);
        SoundPlayerControler.getInstance().stopPlay();
        try {
            LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
        } catch (Exception e) {
        }
        super.finish();
    }

    @Override
    public void onPlayerStatChanged(int code) {
        switch (code) {
            case 4099: {
                // 4099 triggers auto-selection only while OkHandle exists and the user is active.
                if (mHandler != null && isUserActive()) {
                    mHandler.sendMessage(mHandler.obtainMessage(0, 0, 0));
                }
            }
            break;
        }
    }

    private void bluetooth_key_object(String callback) {
        // Center resets the back flag and asks OkHandle to pick the first result. Left-down first
        // clears the navi dialog and stops speech, and a second left-down finishes the screen.
        if (callback.equals("com.evleria.key.center")) {
            mClickBack = false;
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(0, 0, 0));
            }
        } else if (callback.equals("com.evleria.key.laft_down")) {
            if (mClickBack) {
                finish();
            } else {
                mClickBack = true;
                EAApplication.self.getmNaviTools().clearDialog();
                SoundPlayerControler.getInstance().stopPlay();
            }
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what=4, carrying the key String, is forwarded.
            switch (msg.what) {
                case 4: {
                    String callback = (String) msg.obj;
                    bluetooth_key_object(callback);
                }
                break;
            }
        }
    }

    /**
     * Overrides dispatchMessage, so every message, whatever its what, selects row 0 unless the
     * back flag is set.
     */
    class OkHandle extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (!mClickBack) {
                setItemClick(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end go to UMeng analytics under the name "F_Search_Result".
        UMengRecordManager.getInstance().onPageStart("F_Search_Result");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengRecordManager.getInstance().onPageEnd("F_Search_Result");
    }
}
