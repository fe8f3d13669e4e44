/*
 * Screen for picking a navigation destination: it shows saved home and work places with estimated
 * drive times, a list of saved common addresses, and a keyword search with input tips, search
 * history and city suggestions. Taps on a saved place start navigation from the current location,
 * or open a location dialog and a broadcast receiver first when no fix exists yet; the receiver
 * then replays the pending tap. Home, work, common addresses and search history are kept in shared
 * preferences, and a timer reruns the home and work drive-time queries while the screen is active.
 * Search results come back through a Handler and open a results fragment, and choosing a place on
 * the map comes back through onActivityResult.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.lanraria.BleMainActivity;
import com.lanraria.navi.autonavi.MapDialogListener;
import com.lanraria.navi.autonavi.MapDialog_Fragment;
import com.lanraria.navi.autonavi.RouteSearchManager;
import com.lanraria.navi.autonavi.RouteSearchTools;
import com.lanraria.navi.autonavi.RouteSearchTools.RouteSearchListener;
import com.lanraria.navi.autonavi.listener.NaviResultListener;
import com.lanraria.navi.autonavi.tools.AMapUtil;
import com.lanraria.navi.autonavi.tools.SearchUtils;
import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.tools.AddressInfo;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.adpter.CommonAddressAdapter;
import ea.adpter.ListItemAdapter;
import ea.adpter.linstener.AdapterListener;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.dialog.D_Alert;
import ea.dialog.D_Edit;
import ea.dialog.linstener.DialogListLinstener;
import ea.geocoder.GeocoderListener;
import ea.listen.ViewListener;
import ea.poi.EAPoiItem;
import ea.utils.SettingItem;
import ea.view.NoScrollListView;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lanraria.hear.R;

import utils.RegUtils;

/**
 * Fragment that also serves as click, long-click, map-dialog, adapter-row, geocoder, alert-dialog
 * and view-update listener, so several callbacks share the fields below as their only state.
 */
public class F_Navi_Address extends EAFragment implements OnClickListener,
        MapDialogListener, OnLongClickListener, AdapterListener,
        GeocoderListener, DialogListLinstener, ViewListener {

    /**
     * Request code for the map activity that returns a chosen home, work or common address;
     * onActivityResult only handles this code.
     */
    private static final int RESULR_ADDRESS = 1;
    private static final int DIALOG_DELETE = 1;
    private static final int DIALOG_ERROR = 2;

    private ImageView back;
    private RelativeLayout home, work;
    private TextView tv_off, tv_textvlear;
    private LinearLayout history, ly_clear, tv_button;
    private ImageView iv_home_icon, iv_work_icon;
    private TextView tv_home_time, tv_compang_time;

    /**
     * scrollListView shows the saved common addresses and mListView shows search history, input
     * tips or city suggestions, depending on which of them last filled mAdapter.
     */
    private NoScrollListView scrollListView, mListView;
    private CommonAddressAdapter commonAdapter;
    /**
     * Kept in the same order as the rows of commonAdapter, so a row position is also an index into
     * this list; every add, remove and clear touches both.
     */
    private List<AddressInfo> commonList = new ArrayList<AddressInfo>();
    private EditText mEdittext;
    private ImageView iv_search_button;
    private String keyWord;
    private ListItemAdapter mAdapter = null;
    private SearchUtils mSearchUtils = null;
    /**
     * Stored by doSearchQuery but not read anywhere else in this class.
     */
    private boolean mPreSearch;
    private TextView tv_home_title, tv_home_title_name, tv_home_address,
            tv_work_title, tv_work_title_name, tv_work_address;
    private RelativeLayout ly_button_clear;

    private DialogFragment gpsDialog = null;
    /**
     * Chooses what the confirm button of the shared D_Alert does in onClickButton: 1 clears all
     * common addresses, 2 deletes the row at onclickItem.
     */
    private int dialog_type = 0;
    /**
     * Chooses which saved place Dialog_Delete removes: 0 is home, any other value is work.
     */
    private int delete_type = 0;
    private AddressInfo mHomePoi, mWorkPoi, mAddPio;
    /**
     * Row of the common address list that the open delete or rename dialog acts on; set before the
     * dialog is shown.
     */
    private int onclickItem = 0;
    /**
     * Search history with the newest keyword first; null when nothing is stored or after
     * clearHistory, and doSearchQuery creates it again on demand.
     */
    private List<String> mList = new ArrayList<String>();
    /**
     * Input tips currently shown in mListView; when non-empty, a row tap searches the tip name
     * instead of a history entry.
     */
    private ArrayList<SettingItem> poiItem = new ArrayList<SettingItem>();
    private String cityCode;
    /**
     * City suggestions from the last search; when non-empty they take priority over tips and
     * history for mListView row taps.
     */
    private List<SuggestionCity> mSuggestionCity;
    /**
     * Read from the fragment intent extra "toNavi" (default true); when false, taps on home, work
     * and common rows do not start navigation.
     */
    private boolean toNavi = true;

    /**
     * Timer and task that rerun resetTime; clearTimer cancels both and sets them to null so
     * ResetTimer can start fresh.
     */
    Timer m_Timer = null;
    TimerTask m_Task = null;
    /**
     * Last location taken from a location broadcast; only used to refresh the city info, while
     * route starts read the location from EAApplication.
     */
    AMapLocation mCurLoc = null;

    /**
     * Action to replay once a location arrives after showGpsDialog: 1 navigates home, 2 navigates
     * to work, 3 navigates to the common address at mHistoryPos, -1 means none.
     */
    int mResetData = -1;
    int mHistoryPos = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attach is false so the fragment framework adds the inflated layout to the container
        // itself.
        return inflater.inflate(R.layout.common_address_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Home and work rows come from the same layout, so their children are looked up inside
        // each row with the same ids.
        mEdittext = (EditText) view.findViewById(R.id.edit);
        iv_search_button = (ImageView) view.findViewById(R.id.search_button);
        back = (ImageView) view.findViewById(R.id.title_back);
        // ------------------------收藏地点------
        home = (RelativeLayout) view.findViewById(R.id.home);
        work = (RelativeLayout) view.findViewById(R.id.work);

        iv_home_icon = (ImageView) home.findViewById(R.id.icon);
        tv_home_time = (TextView) home.findViewById(R.id.time);
        iv_work_icon = (ImageView) work.findViewById(R.id.icon);
        tv_compang_time = (TextView) work.findViewById(R.id.time);
        scrollListView = (NoScrollListView) view.findViewById(R.id.listview);
        // The adapter reports row button taps back through AdapterListener, which routes delete
        // taps to OnClickRight.
        commonAdapter = new CommonAddressAdapter(getEAActivity());
        commonAdapter.setOnLinstener(this);
        scrollListView.setAdapter(commonAdapter);
        // ---------------------历史记录----
        history = (LinearLayout) view.findViewById(R.id.history);
        mListView = (NoScrollListView) view.findViewById(R.id.historylist);
        ly_button_clear = (RelativeLayout) view.findViewById(R.id.button);
        // --------------清空记录-------------
        tv_off = (TextView) view.findViewById(R.id.open_off);
        tv_textvlear = (TextView) view.findViewById(R.id.clearhistory);

        tv_home_title = (TextView) home.findViewById(R.id.title);
        tv_home_address = (TextView) home.findViewById(R.id.address);
        tv_work_title = (TextView) work.findViewById(R.id.title);
        tv_work_address = (TextView) work.findViewById(R.id.address);

        ly_clear = (LinearLayout) view.findViewById(R.id.btn_top);
        tv_button = (LinearLayout) view.findViewById(R.id.btn);
        tv_home_title_name = (TextView) home.findViewById(R.id.title_name);
        tv_work_title_name = (TextView) work.findViewById(R.id.title_name);

        tv_off.setOnClickListener(this);
        tv_button.setOnClickListener(this);
        iv_search_button.setOnClickListener(this);
        // Home and work rows take a tap to set up or navigate and a long press to delete the saved
        // place.
        home.setOnClickListener(this); // 常用地址
        home.setOnLongClickListener(this);
        work.setOnClickListener(this);
        work.setOnLongClickListener(this);
        back.setOnClickListener(this);
        tv_textvlear.setOnClickListener(this);

        // Search results and city suggestions are posted to mHandler with what codes 0 and 2, and
        // this fragment is passed as the view listener.
        mSearchUtils = new SearchUtils(getEAActivity(), this, mHandler);
        mAdapter = new ListItemAdapter(getEAActivity());
        mListView.setAdapter(mAdapter);

        // initData loads saved places and starts the timer before the click handlers are attached,
        // and the history panel starts hidden until the search box is tapped.
        initData();
        initClick();
        history.setVisibility(View.GONE);
    }

    /**
     * Asks for a location fix: any earlier registration of the receiver is removed first so it is
     * never registered twice, then the receiver listens for three location actions and the dialog
     * is shown with type 260, which onDialogCallBack checks when the dialog closes.
     */
    public void showGpsDialog() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is swallowed here on purpose.
            LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
        } catch (Exception e) {
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("cur_loc");
        filter.addAction("gps_loc");
        filter.addAction("network_loc");
        LocalBroadcastManager.getInstance(getEAActivity()).registerReceiver(mLocationBReceiver, filter);
        gpsDialog = MapDialog_Fragment.onCreateDialog(this, this, 260);
        gpsDialog.show(getChildFragmentManager(), "gps_doalog");
    }

    /**
     * Wires the list taps, the search box tap, the keyboard search action and the text watcher
     * that drives input tips.
     */
    public void initClick() {
        scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Without a current location the tap is kept in mHistoryPos and mResetData = 3,
                // and the receiver calls toNavi_History later with that position.
                if (toNavi) {
                    if (EAApplication.self.getmCurLoc() == null) {
                        showGpsDialog();
                        mHistoryPos = position;
                        mResetData = 3;
                    } else {
                        toNavi_History(position);
                    }
                }
            }
        });
        mEdittext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the history only when it is hidden keeps a second tap from clearing tips
                // that are already on show.
                if (history.getVisibility() != View.VISIBLE) {
                    initHistory();
                }
            }
        });
        mEdittext.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; returning false for other actions
                // lets the EditText handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(v.getText())) {
                        Toast.makeText(getEAActivity(),
                                "搜索关键字为空", Toast.LENGTH_LONG).show();
                    } else {
                        // The keyword is cleaned by RegUtils.getRealSearchKey before it goes into
                        // history and the search.
                        keyWord = RegUtils.getRealSearchKey(v.getText()).toString();
                        // Searches inside the located city when city info is known, otherwise
                        // nationwide.
                        if (EAApplication.self.getmLocationCity().cityinfo != null) {
                            doSearchQuery(true, EAApplication.self.getmLocationCity().cityinfo.cityName);
                        } else {
                            doSearchQuery(true, "全国");
                        }
                        // Clearing the tips makes a later list tap fall through to the history
                        // branch rather than to stale tips.
                        poiItem.clear();
                    }
                    return true;
                }
                return false;
            }
        });

        mEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tips are requested only while the user is active on this fragment, so text set
                // by code while the screen is away, such as the clear after a search, does not
                // trigger a request.
                if (isUserActive()) {
                    if (mEdittext.getText() != null && !TextUtils.isEmpty(mEdittext.getText().toString())) {
                        InputtipsListener inputtipsListener = new InputtipsListener() {
                            @Override
                            public void onGetInputtips(List<Tip> tipList, int rCode) {
                                // Only result code 1000 fills the list; any other code leaves the
                                // current rows untouched.
                                if (rCode == 1000) {
                                    ArrayList<SettingItem> listString = new ArrayList<SettingItem>();
                                    for (int i = 0; i < tipList.size(); i++) {
                                        SettingItem item = new SettingItem();
                                        item.name = tipList.get(i).getName();
                                        item.detail = tipList.get(i).getDistrict();
                                        listString.add(item);
                                    }
                                    // An empty tip list keeps the previous rows; a non-empty one
                                    // replaces poiItem and drops city suggestions so row taps map
                                    // to these tips.
                                    if (!listString.isEmpty()) {
                                        poiItem = listString;
                                        mSuggestionCity = null;
                                        mAdapter.clear();
                                        mAdapter.addItem(listString);
                                        mAdapter.notifyDataSetChanged();
                                        history.setVisibility(View.VISIBLE);
                                        // The clear-history button is hidden because the rows are
                                        // tips, not history.
                                        ly_button_clear.setVisibility(View.GONE);
                                    }
                                }
                            }
                        };
                        Inputtips inputTips = new Inputtips(getEAActivity(), inputtipsListener);
                        try {
                            // The tip request uses the city code when city info is known and an
                            // empty city otherwise.
                            if (EAApplication.self.getmLocationCity().cityinfo != null) {
                                inputTips.requestInputtips(
                                        RegUtils.getRealSearchKey(mEdittext.getText().toString()).toString(),
                                        EAApplication.self.getmLocationCity().cityinfo.cityCode);
                            } else {
                                inputTips.requestInputtips(RegUtils.getRealSearchKey(
                                        mEdittext.getText().toString()).toString(), "");
                            }
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row taps are resolved in priority order: city suggestions, then input tips, then
                // history. A tap on a suggestion reruns the same keyword in the chosen city.
                if (mSuggestionCity != null && mSuggestionCity.size() > 0) {
                    doSearchQuery(true, mSuggestionCity.get(position)
                            .getCityName());
                    // cityCode holds the city name here, matching what doSearchQuery stores and
                    // what the results fragment receives as "cityname".
                    cityCode = mSuggestionCity.get(position).getCityName();
                    // Clearing the suggestions makes the next tap fall back to tips or history.
                    mSuggestionCity.clear();
                } else {
                    if (poiItem != null && poiItem.size() > 0) {
                        SettingItem item = poiItem.get(position);
                        keyWord = item.name;
                        if (EAApplication.self.getmLocationCity().cityinfo != null) {
                            doSearchQuery(true, EAApplication.self.getmLocationCity().cityinfo.cityName);
                        } else {
                            doSearchQuery(true, "全国");
                        }
                        poiItem.clear();
                    } else if (mList != null) {
                        keyWord = mList.get(position);
                        if (EAApplication.self.getmLocationCity().cityinfo != null) {
                            doSearchQuery(true, EAApplication.self.getmLocationCity().cityinfo.cityName);
                        } else {
                            doSearchQuery(true, "全国");
                        }
                    }
                    // The search box shows the keyword that was searched; a suggestion tap skips
                    // this and keeps the current text.
                    mEdittext.setText(keyWord);
                }
                // Rows are cleared and the panel is hidden after every tap, whichever branch ran.
                mAdapter.clear();
                history.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts navigation from the current location to the common address at position, then moves
     * that address to the front of the list. Example: with 11 entries and position 5, entry 5
     * moves to index 0 and the last entry is dropped, leaving 10; with 4 entries nothing is
     * dropped.
     */
    private void toNavi_History(int position) {
        AddressInfo info = commonList.get(position);
        EAPoiItem end = new EAPoiItem();
        // A nickname, when set by rename, is shown as the destination name in place of the place
        // name.
        end.mName = TextUtils.isEmpty(info.nickname) ? info.name : info.nickname;
        end.mAddress = info.address;
        end.mLatLng = info.mLatLng;
        // Checked again because the location can be gone by the time a queued replay from the
        // receiver runs.
        if (EAApplication.self.getmCurLoc() == null) {
            Toast.makeText(getEAActivity(), "定位失败", 1).show();
        } else {
            EAPoiItem start = new EAPoiItem();
            start.mName = "我的位置";
            start.mLatLng = new LatLng(EAApplication.self.getmCurLoc().getLatitude(),
                    EAApplication.self.getmCurLoc().getLongitude());
            EAApplication.self.getmNaviTools().onStartNavi(new NaviResultListener() {

                @Override
                public void onPathStatus(int type) {

                }

            }, start, this, null, end);
            // Reordering happens only after navigation was started, so a failed location leaves
            // the order unchanged.
            AddressInfo tmp = commonList.remove(position);
            commonList.add(0, tmp);
            if (commonList.size() > 10) {
                commonList.remove(commonList.size() - 1);
            }
            // The reordered list is saved first and then reloaded, which rebuilds the adapter rows
            // in the new order.
            saveCommonList();
            initRoutePoi(new SharedPreferencesUtil(getEAActivity()));
        }
    }

    /**
     * Serialises each address with toString and stores the whole list as one string via
     * UtilTools.SceneList2String; an IOException is only logged and nothing is stored.
     */
    private void saveCommonList() {
        try {
            ArrayList<String> arrayList = new ArrayList<String>();
            for (AddressInfo addressInfo : commonList) {
                arrayList.add(addressInfo.toString());
            }
            new SharedPreferencesUtil(getEAActivity()).setCommonAddPoi(UtilTools.SceneList2String(arrayList));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills mListView with search history and shows the clear button; with no stored history the
     * panel is hidden.
     */
    public void initHistory() {
        // Input tips from before no longer answer the row taps once the history is shown.
        poiItem.clear();
        // Suggestions are dropped too, so row taps map to history entries.
        mSuggestionCity = null;
        mList = getHistory();
        mAdapter.clear();
        if (mList != null) {
            ArrayList<String> listString = new ArrayList<String>();
            for (int i = 0; i < mList.size(); i++) {
                SettingItem item = new SettingItem();
                item.name = mList.get(i);
                mAdapter.addItem(item);
            }
            mAdapter.notifyDataSetChanged();
            history.setVisibility(View.VISIBLE);
            ly_button_clear.setVisibility(View.VISIBLE);
        } else {
            history.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the stored history and hides the panel; returns true when the commit ran without an
     * exception.
     */
    public boolean clearHistory() {
        boolean flag = false;
        history.setVisibility(View.GONE);
        // History lives under the key "SearchList" in the "scenelist" preferences file, shared
        // with getHistory and addHistory.
        SharedPreferences mySharedPreferences = getEAActivity().getSharedPreferences("scenelist", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        try {
            editor.remove("SearchList");
            editor.commit();
            mList = null;
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Reads and deserialises the stored history; returns null when nothing is stored or when
     * deserialising fails, since each exception is only logged.
     */
    public List<String> getHistory() {
        SharedPreferences mysharedPreferences = getEAActivity().getSharedPreferences("scenelist", Activity.MODE_PRIVATE);
        String liststr = mysharedPreferences.getString("SearchList", "");
        List<String> listString = null;
        if (liststr == null || liststr.equals("")) {
        } else {
            try {
                listString = UtilTools.String2SceneList(liststr);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return listString;
    }

    /**
     * Serialises the whole list and overwrites the stored history; returns false for a null list,
     * a null string from the serialiser, or an IOException.
     */
    public boolean addHistory(List<String> list) {
        boolean flag = false;
        if (list != null) {
            SharedPreferences mySharedPreferences = getEAActivity().getSharedPreferences("scenelist", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            try {
                String listString = UtilTools.SceneList2String(list);
                if (listString != null) {
                    editor.putString("SearchList", listString);
                    editor.commit();
                    flag = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 地址搜索查询方法
     */
    protected void doSearchQuery(boolean preSearch, String city) {
        mPreSearch = preSearch;
        if (mList == null) {
            mList = new ArrayList<String>();
        } else if (mList.contains(keyWord)) {
            mList.remove(keyWord);
        }
        // cityCode keeps the city name searched in, which mHandler passes on to the results
        // fragment.
        cityCode = city;
        mList.add(0, keyWord);
        addHistory(mList);
        mSearchUtils.doSearchQuery(preSearch, keyWord, "", city);

    }

    /**
     * Stops the timer and the receiver before the fragment closes so no timer run or location
     * callback reaches it afterwards.
     */
    @Override
    public void finish() {
        clearTimer();
        try {
            LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
        } catch (Exception e) {
        }
        super.finish();
    }

    /**
     * Cancels both the task and the timer; calling it twice is harmless because both are null
     * after the first call.
     */
    public void clearTimer() {
        if (m_Task != null) {
            m_Task.cancel();
        }
        if (m_Timer != null) {
            m_Timer.cancel();
        }
        m_Task = null;
        m_Timer = null;
    }

    /**
     * Restarts the drive-time refresh: any old timer is cancelled, then resetTime runs at once and
     * again every 300000 ms (five minutes) on the timer's background thread, which is why
     * resetTime moves label updates onto the UI thread.
     */
    public void ResetTimer() {
        clearTimer();
        m_Timer = new Timer();
        m_Task = new TimerTask() {
            @Override
            public void run() {
                resetTime();
            }
        };
        m_Timer.schedule(m_Task, 0, 300000);
    }

    /**
     * Reloads the home and work rows and the common addresses from preferences and restarts the
     * timer; called on view creation and again each time the user comes back.
     */
    public void initData() {
        FragmentIntent intent = getFragmentIntent();
        if (intent != null) {
            // Without a fragment intent toNavi keeps its previous value, true on first use.
            toNavi = intent.getBooleanExtra("toNavi", true);
        }
        SharedPreferencesUtil util = new SharedPreferencesUtil(getEAActivity());
        if (util == null) {
            setDate(1, R.drawable.save_company, "去公司", "", "请点击设置", false);
            setDate(0, R.drawable.save_home, "回家", "", "请点击设置", false);
        } else {
            String homeDetail = util.getCommonHome();
            // A missing home entry shows the empty home row; a stored one is parsed into mHomePoi
            // and shown.
            if (homeDetail == null) {
                setDate(0, R.drawable.save_home, "回家", "", "请点击设置", false);
            } else {
                mHomePoi = new AddressInfo(homeDetail);
                setDate(0, R.drawable.save_home, "回家", mHomePoi.name,
                        mHomePoi.address, true);
            }
            String workDetail = util.getCommonWork();
            if (workDetail == null) {
                setDate(1, R.drawable.save_company, "去公司", "", "请点击设置", false);
            } else {
                mWorkPoi = new AddressInfo(workDetail);
                setDate(1, R.drawable.save_company, "去公司", mWorkPoi.name,
                        mWorkPoi.address, true);
            }
            initRoutePoi(util);
            ResetTimer();
        }
    }

    /**
     * Rebuilds commonList and the adapter rows from the stored common address string; the
     * clear-all button is shown only when at least one entry is stored. Entries that are null or
     * empty are skipped, so they never get a row or an index.
     */
    private void initRoutePoi(SharedPreferencesUtil util) {
        String common_addpoi = util.getCommonAddPoi();
        if (common_addpoi != null) {
            try {
                // Both are cleared inside the null check, so a missing stored value leaves the
                // current rows in place and only hides the clear button.
                commonAdapter.clearItem();
                commonList.clear();
                List<String> arrayList = UtilTools.String2SceneList(common_addpoi);
                if (arrayList != null && arrayList.size() > 0) {
                    for (int x = 0; x < arrayList.size(); x++) {
                        String msg = arrayList.get(x);
                        if (msg != null && msg.length() > 0) {
                            AddressInfo addressInfo = new AddressInfo();
                            addressInfo.init(msg);
                            commonList.add(addressInfo);
                            SettingItem item = new SettingItem();
                            item.name = addressInfo.name;
                            item.nickName = addressInfo.nickname;
                            item.detail = addressInfo.address;
                            // Each row gets the delete icon on its right side, whose tap arrives
                            // in OnClickRight.
                            item.rightIcon = R.drawable.save_delete_selector;
                            commonAdapter.addItem(item);
                        }
                    }
                    commonAdapter.notifyDataSetChanged();
                    ly_clear.setVisibility(View.VISIBLE);
                } else {
                    ly_clear.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            ly_clear.setVisibility(View.GONE);
        }
    }

    /**
     * Starts fresh drive-time queries from the current location to home and to work, one for each
     * saved place. Without a location it registers the location receiver instead, and the receiver
     * calls this method again once a fix arrives.
     */
    public void resetTime() {
        if (EAApplication.self.getmCurLoc() == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("cur_loc");
            filter.addAction("gps_loc");
            filter.addAction("network_loc");
            LocalBroadcastManager.getInstance(getEAActivity()).registerReceiver(mLocationBReceiver, filter);
        } else {
            if (mHomePoi != null) {
                // Runs on the timer thread, so the label update is posted to the UI thread.
                getEAActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        tv_home_time.setText("计算中");
                    }
                });

                // Separate keys let the home and work queries run side by side in
                // RouteSearchManager. A new run stops the query still under its key, so only the
                // newest answers the label; the answer then removes its key.
                String key = F_Navi_Address.class.getName() + "Home";
                RouteSearchTools routeSearchTools = new RouteSearchTools(getEAActivity());
                routeSearchTools.setOnRouteSearchLinstener(new RouteSearchListener() {

                    @Override
                    public void OnRouteSearchListener(int errorCode, String key, final float dest, final float time) {
                        // The key given by the callback is removed so the manager no longer holds
                        // this finished query.
                        RouteSearchManager.getInteger().remove(key);
                        // A time of -1 or a non-zero error code shows the unknown placeholder
                        // instead of a drive time.
                        if (errorCode == 0 && time != -1) {
                            getEAActivity().runOnUiThread(new Runnable() {

                                public void run() {
                                    // AMapUtil.getRouteTime turns the time value from the route
                                    // search into the label text.
                                    tv_home_time.setText(AMapUtil.getRouteTime(time));
                                }
                            });
                        } else {
                            getEAActivity().runOnUiThread(new Runnable() {

                                public void run() {
                                    tv_home_time.setText("未知");
                                }
                            });
                        }
                    }
                });
                // Removing before adding replaces any query still registered under the home key
                // with this new one.
                RouteSearchManager.getInteger().remove(key);
                RouteSearchManager.getInteger().addRouteSearch(key, routeSearchTools);
                EAPoiItem end = new EAPoiItem();
                end.mLatLng = mHomePoi.mLatLng;
                end.mAddress = mHomePoi.address;
                end.mName = mHomePoi.name;
                // Returning here also skips the work query, although the outer check already found
                // a location.
                if (EAApplication.self.getmCurLoc() == null) {
                    Toast.makeText(getEAActivity(), "定位失败", 1).show();
                    return;
                } else {
                    EAPoiItem start = new EAPoiItem();
                    start.mName = "我的位置";
                    start.mLatLng = new LatLng(EAApplication.self.getmCurLoc().getLatitude(),
                            EAApplication.self.getmCurLoc().getLongitude());
                    routeSearchTools.startDriveRouteQuery(key, -1, start, end);
                }
            }
            if (mWorkPoi != null) {
                getEAActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        tv_compang_time.setText("计算中");
                    }
                });

                // The work query uses its own key so it does not replace the home query in
                // RouteSearchManager.
                String key = F_Navi_Address.class.getName() + "WORK";
                RouteSearchTools routeSearchTools = new RouteSearchTools(getEAActivity());
                routeSearchTools.setOnRouteSearchLinstener(new RouteSearchListener() {
                    @Override
                    public void OnRouteSearchListener(int errorCode, String key, final float dest, final float time) {
                        RouteSearchManager.getInteger().remove(key);
                        if (errorCode == 0 && time != -1) {
                            getEAActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    tv_compang_time.setText(AMapUtil.getRouteTime(time));
                                }
                            });
                        } else {
                            getEAActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    tv_compang_time.setText("未知");
                                }
                            });
                        }
                    }
                });
                RouteSearchManager.getInteger().remove(key);
                RouteSearchManager.getInteger().addRouteSearch(key, routeSearchTools);
                EAPoiItem end = new EAPoiItem();
                end.mLatLng = mWorkPoi.mLatLng;
                end.mAddress = mWorkPoi.address;
                end.mName = mWorkPoi.name;
                if (EAApplication.self.getmCurLoc() == null) {
                    Toast.makeText(getEAActivity(), "定位失败", 1).show();
                } else {
                    EAPoiItem start = new EAPoiItem();
                    start.mName = "我的位置";
                    start.mLatLng = new LatLng(EAApplication.self.getmCurLoc().getLatitude(),
                            EAApplication.self.getmCurLoc().getLongitude());
                    // The key is built again inline and equals the key registered above.
                    routeSearchTools.startDriveRouteQuery(F_Navi_Address.class.getName() + "WORK", -1, start, end);
                }
            }
        }
    }

    /**
     * Shows a newly chosen place in the home row for type 0 or the work row for type 1; any other
     * type does nothing.
     */
    public void ResultData(int type, AddressInfo info) {
        if (type == 0) {
            setDate(0, R.drawable.save_home, "回家", info.name, info.address, true);
        } else if (type == 1) {
            setDate(1, R.drawable.save_company, "去公司", info.name, info.address, true);
        }
    }

    /**
     * Fills the home row for type 0 or the work row for type 1 with title, name and address; an
     * empty address shows a placeholder. The drive-time label is reset to the unknown text and is
     * only filled later by resetTime.
     */
    public void setDate(int type, int iconRes, String title, String name,
                        String address, boolean show) {
        if (type == 0) {
            tv_home_title_name.setText(title);
            if (TextUtils.isEmpty(address)) {
                tv_home_address.setText("暂无");
            } else {
                tv_home_address.setText(address);
            }
            tv_home_title.setText(name);
            iv_home_icon.setBackgroundResource(R.drawable.save_home);
            tv_home_time.setText("未知");
        } else if (type == 1) {
            tv_work_title_name.setText(title);
            if (TextUtils.isEmpty(address)) {
                tv_work_address.setText("暂无");
            } else {
                tv_work_address.setText(address);
            }
            tv_work_title.setText(name);
            iv_work_icon.setBackgroundResource(R.drawable.save_company);
            tv_compang_time.setText("未知");
        }
    }

    /**
     * Coming back reloads the saved places, which also restarts the drive-time timer, and
     * registers this fragment again as the listener of the navigation tools.
     */
    @Override
    public void onUserActive() {
        super.onUserActive();
        initData();
        EAApplication.self.getmNaviTools().setListener(getEAActivity(), this);
    }

    /**
     * Leaving stops the drive-time timer; the keyboard is hidden only when the window's soft input
     * mode is unspecified.
     */
    @Override
    public void onUserLeave() {
        super.onUserLeave();
        clearTimer();
        if (getEAActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getEAActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);
        }
    }

    /**
     * Receives the first location after showGpsDialog or resetTime: it closes the location dialog,
     * updates the city info, replays any pending home, work or common address tap, refreshes the
     * drive times and unregisters itself. Because it unregisters after one fix, each request for a
     * location gets one answer.
     */
    private BroadcastReceiver mLocationBReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (gpsDialog != null) {
                    gpsDialog.dismiss();
                }
                // All three actions carry the location in the same "curloc" extra.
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
                // The pending action runs before resetTime and is then cleared, so each pending
                // tap is replayed once.
                if (mResetData == 1) {
                    toNavi_Home();
                } else if (mResetData == 2) {
                    toNavi_Work();
                } else if (mResetData == 3) {
                    toNavi_History(mHistoryPos);
                }
                resetTime();
                mResetData = -1;
                // This runs after resetTime, so the receiver ends up unregistered even when
                // resetTime registered it again for a missing location.
                LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
            }
        }
    };

    /**
     * Receives answers from SearchUtils on the main thread: what 0 carries a list of POIs and
     * opens the results fragment with the keyword and city; what 2 carries suggested cities and
     * lists them in mListView; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAdapter.clear();
                    history.setVisibility(View.GONE);
                    ArrayList<PoiItem> poiItem = (ArrayList<PoiItem>) msg.obj;
                    FragmentIntent intent = new FragmentIntent(F_Search_Result.class);
                    intent.putParcelableArrayListExtra("searchresult", poiItem);
                    intent.putExtra("title", keyWord);
                    intent.putExtra("cityname", cityCode);
                    startFragment(intent);
                    // The search box is cleared after opening the results; the text watcher does
                    // not request tips for this text change because the user is leaving.
                    mEdittext.setText("");
                    break;
                case 2:
                    mAdapter.clear();
                    history.setVisibility(View.VISIBLE);
                    ly_button_clear.setVisibility(View.GONE);
                    // Keeping the suggestions in mSuggestionCity makes the next row tap search
                    // again in the chosen city.
                    mSuggestionCity = (List<SuggestionCity>) msg.obj;
                    for (int i = 0; i < mSuggestionCity.size(); i++) {
                        SettingItem item = new SettingItem();
                        item.name = mSuggestionCity.get(i).getCityName();
                        mAdapter.addItem(item);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Full-screen confirm dialog for removing the saved home or work place, chosen by delete_type;
     * confirming clears the stored value, resets the row and drops the in-memory place so the next
     * tap opens the map picker.
     */
    public void Dialog_Delete() {

        final Dialog dialog = new Dialog(getEAActivity(), R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(getEAActivity()).inflate(
                R.layout.dialog_alert, null);
        TextView mTitle = (TextView) view.findViewById(R.id.title);
        TextView mMessage = (TextView) view.findViewById(R.id.message);
        Button btn_ok = (Button) view.findViewById(R.id.ok);
        Button btn_canel = (Button) view.findViewById(R.id.canel);
        mTitle.setText("提示");
        mMessage.setText("确定删除此常用地址么");
        btn_ok.setText("确定");
        btn_canel.setText("取消");
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delete_type == 0) {
                    SharedPreferencesUtil util = new SharedPreferencesUtil(
                            getEAActivity());
                    util.setCommonHome(null);
                    setDate(0, R.drawable.save_home, "回家", "", "请点击设置", false);
                    mHomePoi = null;
                } else {
                    SharedPreferencesUtil util = new SharedPreferencesUtil(
                            getEAActivity());
                    util.setCommonWork(null);
                    setDate(1, R.drawable.save_company, "去公司", "", "请点击设置",
                            false);
                    mWorkPoi = null;
                }
                dialog.dismiss();
            }
        });
        btn_canel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Handles the place chosen on the map activity; the "addresstype" extra decides whether it
     * becomes home, work or a new common address. Other request codes and a null data intent are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case RESULR_ADDRESS:
                    String type = data.getStringExtra("addresstype");
                    if (type != null) {
                        if (type.equals("home")) {
                            mHomePoi = data.getParcelableExtra("Request_Address");
                            // The chosen home is stored and shown at once; when it has no address,
                            // a reverse geocode is started and onGeocoder fills the address in
                            // later.
                            if (mHomePoi != null) {
                                SharedPreferencesUtil util = new SharedPreferencesUtil(getEAActivity());
                                util.setCommonHome(mHomePoi.toString());
                                ResultData(0, mHomePoi);
                                if (TextUtils.isEmpty(mHomePoi.address)) {
                                    EAPoiItem eaPoiItem = new EAPoiItem();
                                    eaPoiItem.mName = mHomePoi.name;
                                    eaPoiItem.mLatLng = mHomePoi.mLatLng;
                                    EAApplication.self.getmGeocoder().StartGeocoder(this, eaPoiItem);
                                }

                            }
                        } else if (type.equals("work")) {
                            mWorkPoi = data.getParcelableExtra("Request_Address");
                            if (mWorkPoi != null) {
                                SharedPreferencesUtil util = new SharedPreferencesUtil(getEAActivity());
                                util.setCommonWork(mWorkPoi.toString());
                                ResultData(1, mWorkPoi);
                                if (TextUtils.isEmpty(mWorkPoi.address)) {
                                    EAPoiItem eaPoiItem = new EAPoiItem();
                                    eaPoiItem.mName = mWorkPoi.name;
                                    eaPoiItem.mLatLng = mWorkPoi.mLatLng;
                                    EAApplication.self.getmGeocoder().StartGeocoder(this, eaPoiItem);
                                }
                            }
                        } else if (type.equals("addpoi")) {
                            // A new common address is added at the end of both the list and the
                            // adapter, then the whole list is saved.
                            mAddPio = data.getParcelableExtra("Request_Address");
                            commonList.add(mAddPio);
                            SettingItem item = new SettingItem();
                            item.name = mAddPio.name;
                            item.detail = mAddPio.address;
                            item.rightIcon = R.drawable.save_delete_selector;
                            commonAdapter.addItem(item);
                            commonAdapter.notifyDataSetChanged();
                            saveCommonList();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One handler for all clickable views, switched on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                // With no saved home the map activity is opened to choose one; otherwise
                // navigation starts, or waits for a location with mResetData = 1.
                if (mHomePoi == null) {
                    Intent intent = new Intent(getEAActivity(), BleMainActivity.class);
                    intent.putExtra("map_status", 1);
                    intent.putExtra("addresstype", "home");
                    startActivityForResult(intent, RESULR_ADDRESS);
                } else {
                    if (toNavi) {
                        if (EAApplication.self.getmCurLoc() == null) {
                            showGpsDialog();
                            mResetData = 1;
                        } else {
                            toNavi_Home();
                        }
                    }
                }
                break;
            case R.id.search_button:
                mAdapter.clear();
                // The raw text is checked for emptiness first and then replaced by the cleaned
                // key, so only the cleaned key reaches history and the search.
                keyWord = mEdittext.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    Toast.makeText(getEAActivity(), "请输入关键字",
                            Toast.LENGTH_LONG).show();
                } else {
                    keyWord = RegUtils.getRealSearchKey(mEdittext.getText())
                            .toString();
                    if (EAApplication.self.getmLocationCity().cityinfo != null) {
                        doSearchQuery(true, EAApplication.self.getmLocationCity().cityinfo.cityName);
                    } else {
                        doSearchQuery(true, "全国");
                    }
                }
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.work:
                if (mWorkPoi == null) {
                    Intent intent = new Intent(getEAActivity(), BleMainActivity.class);
                    intent.putExtra("map_status", 1);
                    intent.putExtra("addresstype", "work");
                    startActivityForResult(intent, RESULR_ADDRESS);
                } else {
                    if (toNavi) {
                        if (EAApplication.self.getmCurLoc() == null) {
                            showGpsDialog();
                            mResetData = 2;
                        } else {
                            toNavi_Work();
                        }
                    }
                }
                break;
            // Asks before clearing all common addresses; dialog_type = 1 tells onClickButton which
            // action to run.
            case R.id.btn:
                dialog_type = 1;
                D_Alert alert = new D_Alert();
                alert.setOnClickItem(this);
                alert.setOkText("确定");
                alert.setTitle("提示");
                alert.setCanelText("取消");
                alert.setMessageText("您确定清空历史路线么？");
                alert.show(getChildFragmentManager(), "D_Alert_Clear_history");
                break;
            // Closes the history or tip panel without clearing stored history.
            case R.id.open_off:
                mAdapter.clear();
                history.setVisibility(View.GONE);
                break;
            // Removes the stored search history as well as hiding the panel.
            case R.id.clearhistory:
                clearHistory();
                break;
        }
    }

    /**
     * Starts navigation from the current location to the saved work place; callers only reach it
     * when mWorkPoi is set.
     */
    private void toNavi_Work() {
        EAPoiItem end = new EAPoiItem();
        end.mLatLng = mWorkPoi.mLatLng;
        end.mAddress = mWorkPoi.address;
        end.mName = mWorkPoi.name;
        if (EAApplication.self.getmCurLoc() == null) {
            Toast.makeText(getEAActivity(), "定位失败", 1).show();
        } else {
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
    }

    /**
     * Starts navigation from the current location to the saved home place; callers only reach it
     * when mHomePoi is set.
     */
    private void toNavi_Home() {
        EAPoiItem end = new EAPoiItem();
        end.mLatLng = mHomePoi.mLatLng;
        end.mAddress = mHomePoi.address;
        end.mName = mHomePoi.name;
        if (EAApplication.self.getmCurLoc() == null) {
            Toast.makeText(getEAActivity(), "定位失败", 1).show();
        } else {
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
    }

    /**
     * The receiver may or may not be registered at this point, so an exception from unregistering
     * is swallowed.
     */
    @Override
    public void onDestroy() {
        try {
            LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mLocationBReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are not consumed here; back is handled on key release.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back sets the input type to none before closing the screen, which stops the search box
        // from taking keyboard input; other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mEdittext.setInputType(InputType.TYPE_NULL);
            finish();
            flag = true;
        }
        return flag;
    }

    /**
     * Called by the D_Alert dialogs; the action runs only when the first id is 0, and dialog_type
     * decides whether one row or all common addresses are removed.
     */
    @Override
    public void onClickButton(int... id) {
        switch (id[0]) {
            case 0:
                if (dialog_type == 2) {
                    // The row is removed from the list and the adapter at the same index to keep
                    // both in step, then the shorter list is saved.
                    commonList.remove(onclickItem);
                    commonAdapter.remove(onclickItem);
                    commonAdapter.notifyDataSetChanged();
                    saveCommonList();
                } else if (dialog_type == 1) {
                    commonList.clear();
                    commonAdapter.clearItem();
                    commonAdapter.notifyDataSetChanged();
                    ly_clear.setVisibility(View.GONE);
                    // Storing null removes the common address list, so initRoutePoi later hides
                    // the clear button.
                    new SharedPreferencesUtil(getEAActivity()).setCommonAddPoi(null);
                }
                break;
        }
    }

    @Override
    public void OnClickRight(int position) {
        // A negative position from the adapter is ignored.
        if (position >= 0) {
            showDeleteOK(position);
        }
    }

    @Override
    public void OnClickLift(int position) {

    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Called by the rename dialog: a non-empty text that differs from the place name becomes the
     * nickname of both the adapter row and the matching entry in commonList.
     */
    @Override
    public void onEditText(String edit) {
        if (!TextUtils.isEmpty(edit)) {
            SettingItem item = (SettingItem) commonAdapter.getItem(onclickItem);
            if (!item.name.equals(edit)) {
                item.nickName = edit;
                AddressInfo info = commonList.get(onclickItem);
                info.nickname = edit;
                commonList.set(onclickItem, info);
                // The updated item is placed at the same row index so the list shows the new
                // nickname.
                commonAdapter.addItem(item, onclickItem);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSeekBar(int bar) {

    }

    /**
     * Remembers the row in onclickItem and sets dialog_type = 2 so the confirm button of this
     * alert deletes that row.
     */
    public void showDeleteOK(int position) {
        dialog_type = 2;
        onclickItem = position;
        SettingItem item = (SettingItem) commonAdapter.getItem(position);
        D_Alert alert = new D_Alert();
        alert.setOnClickItem(this);
        alert.setCanelText("取消");
        alert.setTitle("删除地点");
        alert.setOkText("确定");
        alert.setMessageText("您确定要删除此常用地点么?");
        alert.show(getFragmentManager(), "Address_delete");
    }

    /**
     * Opens the rename dialog with the place name as hint; the entered text comes back in
     * onEditText for the row stored in onclickItem.
     */
    public void showReName(int position) {
        onclickItem = position;
        SettingItem item = (SettingItem) commonAdapter.getItem(position);
        D_Edit edit = new D_Edit();
        edit.setHiniText(item.name);
        edit.setTitle("常用地址名字修改");
        edit.setOkText("确定");
        edit.setCanelText("取消");
        edit.setOnClickItem(this);
        edit.show(getFragmentManager(), "Address_Rename");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    private boolean getInputMethod() {
        boolean isOpen;
        InputMethodManager imm = (InputMethodManager) getEAActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // InputMethodManager.isActive() with no view reports whether any view is active in the
        // input method.
        isOpen = imm.isActive();// isOpen若返回true，则表示输入法打开
        return isOpen;
    }

    private void setInputMethod() {
    }

    /**
     * Called by the navigation tools after a route start; view id 14 hides the search panel and
     * opens the navigation view with the start and end points held by the navigation tools.
     */
    @Override
    public void UpdateView(int viewID, Object... obj) {
        switch (viewID) {
            case 14:
                setInputMethod();
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                history.setVisibility(View.GONE);
                EAApplication.self.getEAFragment();
                FragmentIntent intent2 = new FragmentIntent(F_NaviView.class);
                intent2.putExtra("start", EAApplication.self.getmNaviTools().mStartItem);
                intent2.putExtra("end", EAApplication.self.getmNaviTools().mEndItem);
                startFragment(intent2);
                break;
        }
    }

    /**
     * View id 8 carries a destination point in obj[0] and starts navigation to it from the current
     * location; other ids are ignored.
     */
    @Override
    public void OnClick(int viewID, Object... obj) {
        switch (viewID) {
            case 8:
                EAPoiItem end = (EAPoiItem) obj[0];
                if (EAApplication.self.getmCurLoc() == null) {
                    Toast.makeText(getEAActivity(), "定位失败", 1).show();
                } else {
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
                break;
        }
    }

    /**
     * Answer to a reverse geocode started from onActivityResult. The parameter point is matched
     * against the saved home and work places with LonLatJudge, and a matching place gets the
     * geocoded address, which is stored and shown.
     */
    @Override
    public void onGeocoder(EAPoiItem parameter, EAPoiItem result, RegeocodeAddress address) {
        if (mHomePoi != null) {
            EAPoiItem homeeaPoiItem = new EAPoiItem();
            homeeaPoiItem.mName = mHomePoi.name;
            homeeaPoiItem.mLatLng = mHomePoi.mLatLng;

            // The check builds a fresh item from the saved place, so the address test only looks
            // at that item, and the position match decides whether home is updated.
            if( TextUtils.isEmpty(homeeaPoiItem.mAddress) && parameter.LonLatJudge(homeeaPoiItem)){
                mHomePoi.address = result.mAddress;
                SharedPreferencesUtil util = new SharedPreferencesUtil(getEAActivity());
                util.setCommonHome(mHomePoi.toString());
                ResultData(0, mHomePoi);
            }
        }

        if (mWorkPoi != null) {
            EAPoiItem workeaPoiItem = new EAPoiItem();
            workeaPoiItem.mName = mWorkPoi.name;
            workeaPoiItem.mLatLng = mWorkPoi.mLatLng;

            // Same match for the work place; the same answer can update both places when
            // LonLatJudge accepts both.
            if( TextUtils.isEmpty(workeaPoiItem.mAddress) && parameter.LonLatJudge(workeaPoiItem)){
                mWorkPoi.address = result.mAddress;
                SharedPreferencesUtil util = new SharedPreferencesUtil(getEAActivity());
                util.setCommonWork(mWorkPoi.toString());
                ResultData(1, mWorkPoi);
            }
        }

    }

    /**
     * Long press on home or work picks the place to delete and asks for confirmation; returning
     * false leaves the long click unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                delete_type = 0;
                Dialog_Delete();
                break;
            case R.id.work:
                delete_type = 1;
                Dialog_Delete();
                break;
        }
        return false;
    }

    /**
     * Called when the location dialog with type 260 closes; button type 2 also stops waiting for a
     * location by unregistering the receiver.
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


    @Override
    public void onResume() {
        super.onResume();
        // Page-tracking start and end are reported under this class name while the fragment is
        // resumed.
        UMengRecordManager.getInstance().onPageStart("F_Navi_Address");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengRecordManager.getInstance().onPageEnd("F_Navi_Address");
    }
}
