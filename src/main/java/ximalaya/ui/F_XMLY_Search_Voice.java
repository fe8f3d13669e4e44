/*
 * Searches tracks for the key passed in the FragmentIntent extra net_search, and lets the result
 * list be browsed by voice prompts and key events as well as by touch. Loading runs through the
 * pull-to-refresh layout: onRefresh fetches page 1 and replaces trackList, and onLoadMore appends
 * the next page. Each request uses category -1L and 20 items per page, and failures are spoken
 * through SoundPlayerControler. While the fragment is active, a BleBroadCast receiver feeds
 * MyHandler, whose key strings either move voiceIndex through trackList or play from it.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evleria.tts.SoundPlayer;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.bluetooth.BleBroadCast;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;
import java.util.List;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_Track_Detail_Adapter;

public class F_XMLY_Search_Voice extends EAFragment implements
		SoundPlayer.PlayerStateListener, PullToRefreshLayout.OnRefreshListener {

	/**
	 * progress shows while the first search runs; fail shows when there is no key or no results.
	 */
	LinearLayout progress, fail;
	ImageView iv_back;
	TextView tv_title;
	PullToRefreshLayout refreshlayout;
	PullableListView listView;
	XMLY_List_Track_Detail_Adapter track_detail_adapter = null;
	SearchTrackList searchTrackList = null;
	List<Track> trackList = new ArrayList<Track>();
	/**
	 * This fragment acting as the speech state listener, set again before each prompt;
	 * onPlayerStatChanged ignores every state.
	 */
	SoundPlayer.PlayerStateListener listener = null;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listener = this;
		// Created here and later handed to BleBroadCast in onUserActive.
		mBleHandler = new MyHandler();

		iv_back = (ImageView) view.findViewById(R.id.title_back);
		tv_title = (TextView) view.findViewById(R.id.title_text);

		refreshlayout = (PullToRefreshLayout) view
				.findViewById(R.id.refreshlayout);
		refreshlayout.setOnRefreshListener(this);
		listView = (PullableListView) view.findViewById(R.id.poilist);
		progress = (LinearLayout) view.findViewById(R.id.progress);
		fail = (LinearLayout) view.findViewById(R.id.fail);

		track_detail_adapter = new XMLY_List_Track_Detail_Adapter(
				getEAActivity());
		// Attached once; SearchTracks only swaps the list and calls notifyDataSetChanged.
		listView.setAdapter(track_detail_adapter);
		initData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int index,
					long arg3) {
				// Touch playback starts at the tapped row and neither reads nor moves voiceIndex.
				XMLY_Factory_Manager.getManager().getXmPlayerManager()
						.setPlayList(trackList, index);
				XMLY_Factory_Manager.getManager().getXmPlayerManager().play();
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xmly_search_voice_view, container,
				false);
	}

	String key = "";

	/**
	 * A missing intent or empty key shows the failure view and sends no request; otherwise the key
	 * becomes the title and autoRefresh is asked to start the search.
	 */
	private void initData() {
		FragmentIntent intent = getFragmentIntent();
		if (intent == null) {
			progress.setVisibility(View.GONE);
			fail.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.VISIBLE);
			key = intent.getStringExtra("net_search");
			if (TextUtils.isEmpty(key)) {
				progress.setVisibility(View.GONE);
				fail.setVisibility(View.VISIBLE);
			} else {
				tv_title.setText(key);
				refreshlayout.autoRefresh();
			}
		}
	}

	int pageNum = 1;

	private void SearchTracks(PullToRefreshLayout pullToRefreshLayout) {
		fail.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		track_detail_adapter.setAlbumList(trackList);
		track_detail_adapter.notifyDataSetChanged();
		// 0: refresh succeeded
		pullToRefreshLayout.refreshFinish(0);
	}

	@Override
	public void onPlayerStatChanged(int stat) {
		switch (stat) {
		default:
			break;
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// The spoken summary runs only when trackList is still empty, which is the first
		// successful load; later refreshes keep voiceIndex and only clamp it to the new size.
		pageNum = 1;
		XMLY_Factory_Manager
				.getManager()
				.getmDataUtil()
				.getSearchedTracks(new XMLY_Data_Listener() {
					@Override
					public void onData(String msg, Object obj) {
						if (msg.equals("getSearchedTracks") && obj != null) {
							searchTrackList = (SearchTrackList) obj;
							if (searchTrackList.getTracks().size() == 0) {
								showerror(pullToRefreshLayout);
							} else {
								if (trackList.size() == 0) {
									voiceIndex = 0;
									// Announces the count of tracks on this page and the first
									// title, then tells the listener to press OK to hear it and
									// long-press OK for the next one.
									String trackTitle = "搜索到"
											+ searchTrackList.getTracks().size()
											+ "个节目,第一个节目是"
											+ searchTrackList.getTracks()
													.get(0).getTrackTitle()
											+ "Ok键播报,长按Ok键选择下一个";
									SoundPlayerControler.getInstance()
											.setPlayerStateListener(listener);
									SoundPlayerControler
											.getInstance()
											.playInThread(
													3,
													trackTitle,
													-1L,
													true);
								}
								trackList.clear();
								trackList.addAll(searchTrackList.getTracks());
								// Example: voiceIndex 25 with a refreshed list of 20 becomes 19,
								// so a center key press stays inside the list.
								if (voiceIndex >= trackList.size()) {
									voiceIndex = trackList.size() - 1;
								}
								SearchTracks(pullToRefreshLayout);
							}
						} else {
							showerror(pullToRefreshLayout);
						}
					}
				}, key, -1L, pageNum, 20);

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Load-more appends silently and leaves voiceIndex where it was; only a failure is spoken.
		pageNum++;
		XMLY_Factory_Manager
				.getManager()
				.getmDataUtil()
				.getSearchedTracks(new XMLY_Data_Listener() {
					@Override
					public void onData(String msg, Object obj) {
						if (msg.equals("getSearchedTracks") && obj != null) {
							searchTrackList = (SearchTrackList) obj;
							if (searchTrackList.getTracks().size() == 0) {
								showerror_loadmmore(pullToRefreshLayout);
							} else {
								trackList.addAll(searchTrackList.getTracks());
								SearchTracks(pullToRefreshLayout);
								// 0: load more succeeded
								pullToRefreshLayout.loadmoreFinish(0);
							}
						} else {
							showerror_loadmmore(pullToRefreshLayout);
						}
					}
				}, key, -1L, pageNum, 20);
	}

	/**
	 * Steps pageNum back so the same page is asked for next time, and speaks a load-failure
	 * message.
	 */
	private void showerror_loadmmore(PullToRefreshLayout pullToRefreshLayout) {
		if (pageNum > 1)
			pageNum--;
		String str_loadmore_fail = "节目加载失败";
		SoundPlayerControler.getInstance().playInThread(
				3, str_loadmore_fail,
				-1L, true);
		pullToRefreshLayout.loadmoreFinish(1);
	}

	/**
	 * Speaks that nothing matching was found and shows the failure view; trackList is left as it
	 * was, so a later refresh with results skips the opening summary if the list already holds
	 * tracks.
	 */
	private void showerror(PullToRefreshLayout pullToRefreshLayout) {
		if (pageNum > 1)
			pageNum--;
		String str_loadmore_fail = "未搜索到相关节目";
		SoundPlayerControler.getInstance().playInThread(
				3, str_loadmore_fail,
				-1L, true);
		// 1: refresh failed
		pullToRefreshLayout.refreshFinish(1);
		fail.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}

	@Override
	public void onDataRefresh() {

	}

	/**
	 * Back is consumed here and closes the fragment, while every other key goes to the base class;
	 * onKeyDown returns false for every key.
	 */
	@Override
	public boolean onKeyUp(int paramInt, KeyEvent event) {
		boolean paramBoolean = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			paramBoolean = super.onKeyUp(paramInt, event);
		}
		return paramBoolean;
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		return false;
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
		// Unregister and clear the receiver so onUserActive can register a new one the next time
		// the fragment becomes active.
		if (m_BroadCast != null) {
			LocalBroadcastManager.getInstance(getEAActivity())
					.unregisterReceiver(m_BroadCast);
			m_BroadCast = null;
		}
	}

	private BleBroadCast m_BroadCast = null;
	private Handler mBleHandler = null;

	@Override
	public void onUserActive() {
		super.onUserActive();
		/* 初始化广播 */
		if (m_BroadCast == null) {
			// The null check keeps repeated activations from registering a second receiver.
			m_BroadCast = new BleBroadCast(mBleHandler);
			LocalBroadcastManager
					.getInstance(getEAActivity())
					.registerReceiver(m_BroadCast,
							m_BroadCast.GetMyBroadCastFiter());
		}
	}

	int index = 0;
	/**
	 * Zero-based position in trackList that the center key plays and the long center key advances.
	 */
	private int voiceIndex = 0;

	private void bluetooth_key_object(String obj) {

		if (obj.equals("com.evleria.key.center")) {
			// Stop any prompt still being spoken before playback starts from voiceIndex.
			SoundPlayerControler.getInstance().stopPlay();

			XMLY_Factory_Manager.getManager().getXmPlayerManager()
					.setPlayList(trackList, voiceIndex);
			XMLY_Factory_Manager.getManager().getXmPlayerManager().play();

		} else if (obj.equals("com.evleria.key.long_center")) {
			// At or past the last track, pin voiceIndex to the last position and say that the end
			// of the list was reached.
			if (voiceIndex >= trackList.size() - 1) {
				voiceIndex = trackList.size() - 1;
				SoundPlayerControler.getInstance().setPlayerStateListener(
						listener);
				SoundPlayerControler.getInstance().playInThread(
						3, "节目已经切换到最后一首,请手动选择", -1L,
						true);
			} else {
				// Example: with 20 tracks and voiceIndex 3, it becomes 4 and the fifth track's
				// title is spoken; the clamp below keeps it under the list size.
				voiceIndex += 1;
				if (voiceIndex >= trackList.size()) {
					voiceIndex = trackList.size() - 1;
				}
				String str_next = "下一首节目是"
						+ trackList.get(voiceIndex)
								.getTrackTitle();
				SoundPlayerControler.getInstance().setPlayerStateListener(
						listener);
				SoundPlayerControler.getInstance().playInThread(
						3, str_next,
						-1L, true);
			}
		}
	}

	/**
	 * Only messages with what 4 are handled, and their obj must be a String key name, which is
	 * passed to bluetooth_key_object.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// bluetooth key event
			case 4:
				String obj = (String) msg.obj;
				bluetooth_key_object(obj);
				break;

			default:
				break;
			}
		}
	}
}
