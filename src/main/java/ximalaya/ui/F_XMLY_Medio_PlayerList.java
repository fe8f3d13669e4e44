/*
 * Shows the player's current play list and lets the user pick or step through tracks.
 * onViewCreated finds the views, builds the adapters and calls initData, which reads the SDK
 * player's current sound and play list into track_detail_adapter. It then registers this fragment
 * with XMLY_Factory_Manager, and finish unregisters it. onPlayStatus, the PlayStatusListener
 * callback, moves the highlighted row. Bluetooth key names reach bluetooth_key_object through
 * MyHandler: the center key plays trackList from voiceIndex, and the long center key advances
 * voiceIndex.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evleria.tts.SoundPlayerControler;
import com.lanraria.bluetooth.BleBroadCast;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import ea.base.EAFragment;

import java.util.ArrayList;
import java.util.List;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_Track_Detail_Adapter;
import ximalaya.adapter.XMLY_Radio_History_Adapter;
import ximalaya.utils.PlayStatusListener;

public class F_XMLY_Medio_PlayerList extends EAFragment implements PlayStatusListener {

    XMLY_Radio_History_Adapter radio_adapter = null;
    XMLY_List_Track_Detail_Adapter track_detail_adapter = null;
    //专辑详情
    SearchTrackList searchTrackList = null;
    /**
     * Starts empty; this is the list handed to the player by the center key, and SearchTracks
     * shows it before the player's own list replaces it.
     */
    List<Track> trackList = new ArrayList<>();
    ImageView iv_back;
    TextView tv_title;

    /**
     * The error handlers decrement this only while it is above 1, so they never take it below 1.
     */
    int pageNum = 1;

    PullToRefreshLayout refreshlayout;
    PullableListView listView;
    LinearLayout progress;
    LinearLayout fail;

    String key = "";

    /**
     * Cursor used by the Bluetooth keys: long center moves it forward, center starts playback at
     * it.
     */
    private int voiceIndex = 0;  //播放当前第几章  为第几条

    private BleBroadCast m_BroadCast = null;
    private Handler mBleHandler = null;

    /**
     * Needs track_detail_adapter to exist. onViewCreated creates it before registering this
     * listener, so the registration order keeps that true.
     */
    @Override
    public void onPlayStatus(int index, XmPlayListControl.PlayMode playMode, boolean isPlaying) {

        track_detail_adapter.setPlayerIndex(index, isPlaying);
        track_detail_adapter.notifyDataSetChanged();
    }

    /**
     * Acts only on message what 4, whose obj must be a String key name. Every other what is
     * ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 4: {
                    // 处理蓝牙key事件
                    bluetooth_key_object((String) msg.obj);
                }
                break;
                default: {
                }
                break;
            }
        }
    }

    int index = 0;

    /**
     * Example with 5 entries in trackList: voiceIndex 3 becomes 4 on a long center press, and a
     * further press keeps it at 4 through the first branch. With an empty list, the first branch
     * sets voiceIndex to -1. Any other key name falls through and does nothing.
     */
    private void bluetooth_key_object(String txt) {

        if (txt.equals("com.evleria.key.center")) {

            // Speech output is stopped before the player starts, so the two do not sound at once.
            SoundPlayerControler.getInstance().stopPlay();
            // voiceIndex is the start position inside trackList for the new play list.
            XMLY_Factory_Manager.getManager().getXmPlayerManager().setPlayList(trackList, voiceIndex);
            XMLY_Factory_Manager.getManager().getXmPlayerManager().play();
            return;
        } else if (txt.equals("com.evleria.key.long_center")) {

            if (voiceIndex >= trackList.size() - 1) {
                voiceIndex = trackList.size() - 1;

            } else {

                // This branch runs only when voiceIndex < size - 1, so the ternary always yields
                // voiceIndex + 1.
                voiceIndex = voiceIndex + 1 >= trackList.size() ? trackList.size() - 1 : voiceIndex + 1;
                String txt_1 = "下一首节目是" + searchTrackList.getTracks().get(voiceIndex).getTrackTitle() + "Ok键播报";
            }
            return;
        }
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {

        // Created here, so it is bound to the thread running onViewCreated.
        mBleHandler = new MyHandler();

        iv_back = (ImageView) contentView.findViewById(R.id.title_back);
        tv_title = (TextView) contentView.findViewById(R.id.title_text);

        refreshlayout = (PullToRefreshLayout) contentView.findViewById(R.id.refreshlayout);
        listView = (PullableListView) contentView.findViewById(R.id.poilist);
        // Both pull gestures are turned off on the list.
        listView.setCarPullDown(false);
        listView.setCarPullUp(false);
        progress = (LinearLayout) contentView.findViewById(R.id.progress);

        fail = (LinearLayout) contentView.findViewById(R.id.fail);
        radio_adapter = new XMLY_Radio_History_Adapter(getEAActivity());
        track_detail_adapter = new XMLY_List_Track_Detail_Adapter(getEAActivity());
        tv_title.setText("播放列表");
        // Must come after progress, fail and track_detail_adapter are assigned, since initData
        // uses all three.
        initData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row position is used as the index into the player's play list. This matches
                // because the adapter rows are filled from getPlayList.
                XMLY_Factory_Manager.getManager().getXmPlayerManager()
                        .play(position);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Comes last, so onPlayStatus can only fire once the adapter exists.
        XMLY_Factory_Manager.getManager().registerReceiver(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.xmly_search_voice_view, container, false);
        return contentView;
    }


    /**
     * For a Track or a Schedule with a non-empty play list, it fills the adapter with the list,
     * the current index and the playing flag, and attaches it to the list view. If there is no
     * current sound, or it is a Radio, the adapter is never attached here.
     */
    private void initData() {
        progress.setVisibility(View.GONE);
        fail.setVisibility(View.GONE);

        XmPlayerManager mPlayerManager = XMLY_Factory_Manager.getManager().getXmPlayerManager();
        PlayableModel model = mPlayerManager.getCurrSound(); // 当前正在播放或最近最近播放的声音

        if (model != null) {
            if (model instanceof Track) {
                //如果类型是单曲(播放器当前播放内容)
                if (mPlayerManager.getPlayList() != null && mPlayerManager.getPlayList().size() > 0) {

                    track_detail_adapter.setAlbumList(XMLY_Factory_Manager.getManager().getXmPlayerManager().getPlayList());
                    track_detail_adapter.setPlayerIndex(XMLY_Factory_Manager.getManager().getXmPlayerManager().getCurrentIndex(), XMLY_Factory_Manager.getManager().getXmPlayerManager().isPlaying());

                    listView.setAdapter(track_detail_adapter);
                }
            } else if (model instanceof Schedule) {
                //如果类型是电台节目  获取播放器列表内容
                Schedule schedule = (Schedule) model;

                if (mPlayerManager.getPlayList() != null && mPlayerManager.getPlayList().size() > 0) {

                    track_detail_adapter.setAlbumList(XMLY_Factory_Manager.getManager().getXmPlayerManager().getPlayList());
                    track_detail_adapter.setPlayerIndex(XMLY_Factory_Manager.getManager().getXmPlayerManager().getCurrentIndex(), XMLY_Factory_Manager.getManager().getXmPlayerManager().isPlaying());

                    listView.setAdapter(track_detail_adapter);
                }

            } else if (model instanceof Radio) {
                //如果类型是电台
                Radio track = (Radio) model;
                track.getRadioName();
                track.getRadioDesc();
                track.getCoverUrlLarge();
                track.getCoverUrlSmall();
            }
        }

        // This runs for every model type and refreshes the adapter whenever the player's list is
        // non-empty, even when the branches above already set it.
        if (XMLY_Factory_Manager.getManager().getXmPlayerManager().getPlayList() != null && XMLY_Factory_Manager.getManager().getXmPlayerManager().getPlayList().size() > 0) {

            track_detail_adapter.setAlbumList(XMLY_Factory_Manager.getManager().getXmPlayerManager().getPlayList());
            track_detail_adapter.notifyDataSetChanged();
        }
    }


    /**
     * It shows trackList first and ends the refresh with status 0, then swaps in the player's list
     * when that list is non-empty.
     */
    private void SearchTracks(final PullToRefreshLayout pullToRefreshLayout) {
        fail.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        track_detail_adapter.setAlbumList(trackList);
        track_detail_adapter.notifyDataSetChanged();
        pullToRefreshLayout.refreshFinish(0);

        if (XMLY_Factory_Manager.getManager().getXmPlayerManager().getPlayList() != null && XMLY_Factory_Manager.getManager().getXmPlayerManager().getPlayList().size() > 0) {

            track_detail_adapter.setAlbumList(XMLY_Factory_Manager.getManager().getXmPlayerManager().getPlayList());
            track_detail_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rolls back the page counter, speaks a load-failure message, and ends load-more with status
     * 1.
     */
    private void showerror_loadmmore(PullToRefreshLayout pullToRefreshLayout) {
        if (pageNum > 1) {
            pageNum--;
        }
        SoundPlayerControler.getInstance().playInThread(3, "节目加载失败", -1, true);
        pullToRefreshLayout.loadmoreFinish(1);
    }


    /**
     * Same rollback as for load-more. It also ends the refresh with status 1 and shows the fail
     * view in place of the progress view.
     */
    private void showerror(PullToRefreshLayout pullToRefreshLayout) {
        if (pageNum > 1) {
            pageNum--;
        }
        SoundPlayerControler.getInstance().playInThread(3, "未搜索到相关节目", -1, true);

        pullToRefreshLayout.refreshFinish(1);
        fail.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // This checks the event's key code, not the keyCode parameter. Back closes the fragment
        // and consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down events are never consumed here.
        return false;
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();

    }

    @Override
    public void onUserActive() {
        super.onUserActive();

    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish, so the manager stops sending status to this fragment once it
        // closes.
        XMLY_Factory_Manager.getManager().unregisterReceiver(this);

    }
}
