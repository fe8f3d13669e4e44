/*
 * Shows one ranking as a pull-to-refresh list of either albums or tracks, chosen by the rank_type
 * extra in the fragment intent. onViewCreated finds the views and builds both adapters, then
 * initData requests page 1 through the data util. Each result arrives in an XMLY_Data_Listener
 * callback that fills albumList or trackList2 and the matching adapter. Pull-down reloads page 1
 * and pull-up appends the next page. A tapped album opens its detail fragment, and a tapped track
 * starts playback of the loaded tracks. The fragment registers for play-status callbacks in
 * onViewCreated and unregisters in finish.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;
import java.util.List;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_Album_Detail_Adapter;
import ximalaya.adapter.XMLY_List_Track_Detail_Adapter;
import ximalaya.utils.PlayStatusListener;

public class F_XMLY_List_List_Detail extends EAFragment implements PullToRefreshLayout.OnRefreshListener,PlayStatusListener{
	private LinearLayout fileLayout = null;
	private PullToRefreshLayout ptrl;
	private PullableListView listView;
	private RelativeLayout ly_title;
	private XMLY_List_Album_Detail_Adapter adapter;
	private XMLY_List_Track_Detail_Adapter adapter2;
	ImageView iv_back;
	/**
	 * One-based page of the ranking request. onRefresh resets it to 1, and onLoadMore increments
	 * it before asking. On failure it is decremented, so it stays on the last page that loaded:
	 * after page 1, a failed request for page 2 sets it back to 1.
	 */
	int pageNum = 1;
	int pageSize = 20;
	long mCategoryId = 0;
	String title;
	String rank_key;
	String rank_type;
	TextView tv_text;
	RankAlbumList list;
	RankTrackList trackList;
	/**
	 * Every row loaded so far, across pages. The item click handler indexes these lists by
	 * position, so they must match what the adapter shows.
	 */
	List<Album> albumList= new ArrayList<Album>();
	List<Track> trackList2= new ArrayList<Track>();
	/**
	 * Reads the ranking parameters and requests page 1. It writes tv_text and the adapters, so it
	 * must run after onViewCreated has found the views. A null intent only shows the failure
	 * layout.
	 */
	public void initData() {
		FragmentIntent intent = this.getFragmentIntent();
		if (intent == null) {
			fileLayout.setVisibility(View.VISIBLE);
			return;
		} else {
			mCategoryId = intent.getLongExtra("categoryId",0);
			title = intent.getStringExtra("titleName");
			rank_key = intent.getStringExtra("rank_key");
			rank_type = intent.getStringExtra("rank_type");
			tv_text.setText(title);
			// Only "album" and "track" send a request; any other value leaves the list empty.
			if(rank_type.equals("album")){
				XMLY_Factory_Manager.getManager().getmDataUtil().getRankAlbumList(new XMLY_Data_Listener() {
					@Override
					public void onData(String action, Object obj) {
					// The result counts only when the action name matches this request and the
					// object is non-null; anything else shows the failure layout.
					if(action.equals("getRankAlbumList")&&(obj!=null)){
						list = (RankAlbumList)obj;
						albumList = list.getRankAlbumList();
						adapter.setAlbumList(list.getRankAlbumList());
						// The adapter is attached only once data has arrived, so the list stays
						// without an adapter until the first success.
						listView.setAdapter(adapter);
						}else{
							fileLayout.setVisibility(View.VISIBLE);
						}
					}
				}, rank_key, pageNum, pageSize);
			}else if(rank_type.equals("track")){
				
				XMLY_Factory_Manager.getManager().getmDataUtil().getRankTrackList(new XMLY_Data_Listener() {
					
					@Override
					public void onData(String action, Object obj) {
						if(action.equals("getRankTrackList")&&(obj!=null)){
							trackList=(RankTrackList) obj;
							trackList2 = trackList.getTrackList();
							// The track adapter takes its rows through a method named
							// setAlbumList.
							adapter2.setAlbumList(trackList.getTrackList());
							listView.setAdapter(adapter2);
							}else{
								fileLayout.setVisibility(View.VISIBLE);
							}
					}
				}, rank_key, pageNum, pageSize);
				
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xmly_list_list_detail_layout, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		iv_back = (ImageView) view.findViewById(R.id.title_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_text = (TextView) view.findViewById(R.id.title_text);
		ptrl =(PullToRefreshLayout)view.findViewById(R.id.refreshlayout); 
		ptrl.setOnRefreshListener(this);
		fileLayout = (LinearLayout) view.findViewById(R.id.fail);
		listView = (PullableListView) view.findViewById(R.id.poilist);
		adapter = new XMLY_List_Album_Detail_Adapter(getEAActivity());
		adapter2 = new XMLY_List_Track_Detail_Adapter(getEAActivity());
		// The rank type picks the action: albums open a detail page, tracks start playback.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(rank_type.equals("album")){
					FragmentIntent intent = new FragmentIntent(F_XMLY_Album_Detail.class);
					intent.putExtra("categoryID", mCategoryId);
					// Position indexes albumList, which holds every loaded page in adapter order.
					intent.putExtra("album", albumList.get(position));
					startFragment(intent);
				}else if(rank_type.equals("track")){
					// Records which list the player was given. With category id 5 and key k, the
					// mark is "5,F_XMLY_List_List_Detail,k,track". onLoadMore rebuilds the same
					// string to tell whether the player is playing this list.
					XMLY_Factory_Manager.getManager().setPlayMark(mCategoryId+",F_XMLY_List_List_Detail,"+rank_key+","+rank_type);
					// The whole loaded track list becomes the play list, starting at the tapped
					// row.
					XMLY_Factory_Manager.getManager().getXmPlayerManager().setPlayList(trackList2, position);
					XMLY_Factory_Manager.getManager().getXmPlayerManager().play();
				}
			}
		});
		// Runs after both adapters exist, because the data callbacks use them.
		initData();
		//注冊廣播
		XMLY_Factory_Manager.getManager().registerReceiver(this);
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always restarts from page 1 and replaces the rows instead of appending.
		pageNum = 1;
		if(rank_type.equals("album")){
			XMLY_Factory_Manager.getManager().getmDataUtil().getRankAlbumList(new XMLY_Data_Listener() {
				@Override
				public void onData(String action, Object obj) {
				if(action.equals("getRankAlbumList")&&(obj!=null)){
					list = (RankAlbumList)obj;
					albumList = list.getRankAlbumList();
					adapter.setAlbumList(list.getRankAlbumList());
					listView.setAdapter(adapter);
					// On success the failure layout is hidden and refreshFinish gets 0. On failure
					// it gets 1 and the old rows stay.
					fileLayout.setVisibility(View.GONE);
					pullToRefreshLayout.refreshFinish(0);
					}else{
						pullToRefreshLayout.refreshFinish(1);
					}
				}
			}, rank_key, pageNum, pageSize);
		}else if(rank_type.equals("track")){
			
			XMLY_Factory_Manager.getManager().getmDataUtil().getRankTrackList(new XMLY_Data_Listener() {
				
				@Override
				public void onData(String action, Object obj) {
					if(action.equals("getRankTrackList")&&(obj!=null)){
						trackList=(RankTrackList) obj;
						trackList2 = trackList.getTrackList();
						adapter2.setAlbumList(trackList.getTrackList());
						listView.setAdapter(adapter2);
						fileLayout.setVisibility(View.GONE);
						pullToRefreshLayout.refreshFinish(0);
						}else{
							pullToRefreshLayout.refreshFinish(1);
						}
				}
			}, rank_key, pageNum, pageSize);
			
		}
	}
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Advances before the request; the failure branch undoes it.
		pageNum++;
		if(rank_type.equals("album")){
			XMLY_Factory_Manager.getManager().getmDataUtil().getRankAlbumList(new XMLY_Data_Listener() {
				@Override
				public void onData(String action, Object obj) {
				if(action.equals("getRankAlbumList")&&(obj!=null)){
					list = (RankAlbumList)obj;
					// Appends to the running list, so positions of rows already shown do not
					// change.
					albumList.addAll(list.getRankAlbumList());
					adapter.setAlbumList(albumList);
					adapter.notifyDataSetChanged();
					pullToRefreshLayout.loadmoreFinish(0);
					}else{
						pageNum--;
						pullToRefreshLayout.loadmoreFinish(1);
					}
				}
			}, rank_key, pageNum, pageSize);
		}else if(rank_type.equals("track")){
			XMLY_Factory_Manager.getManager().getmDataUtil().getRankTrackList(new XMLY_Data_Listener() {
				
				@Override
				public void onData(String action, Object obj) {
					if(action.equals("getRankTrackList")&&(obj!=null)){
						trackList=(RankTrackList) obj;
						trackList2.addAll(trackList.getTrackList());
						// If the player's mark matches this list, the player gets the longer list
						// at its current index. Playback goes on, and the new tracks can be
						// reached from the player.
						if((XMLY_Factory_Manager.getManager().getPlayMark()!=null)&&(XMLY_Factory_Manager.getManager().getPlayMark().equals(mCategoryId+",F_XMLY_List_List_Detail,"+rank_key+","+rank_type))){
							XMLY_Factory_Manager.getManager().getXmPlayerManager().setPlayList(trackList2, XMLY_Factory_Manager.getManager().getXmPlayerManager().getCurrentIndex());
							//刷新播放状态
							XMLY_Factory_Manager.getManager().updateButtonStatus();
							
						}
						// Resets the adapter's rows to the full appended list before notifying.
						adapter2.setAlbumList(trackList2);
						adapter2.notifyDataSetChanged();
						pullToRefreshLayout.loadmoreFinish(0);
						}else{
							pageNum--;
							pullToRefreshLayout.loadmoreFinish(1);
						}
				}
			}, rank_key, pageNum, pageSize);
			
		}
	}
	/**
	 * Left empty; nothing here reacts to this callback.
	 */
	@Override
	public void onDataRefresh() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves key-down handling to others; the back key is handled on key-up.
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			// Back closes this fragment through finish, which also unregisters the listener.
			case KeyEvent.KEYCODE_BACK:
				finish();
				result = true;
			break;
			default:
				result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}
	@Override
	public void onPlayStatus(int currentIndex, XmPlayListControl.PlayMode mode,
			final boolean isPlayer) {

		// Only the track adapter shows which row is playing and whether it is playing; the index
		// marks a row only when the playing sound is the track at that row here.
		boolean here = XMLY_Factory_Manager.getManager().isCurrSound(trackList2, currentIndex);
		// -1 marks no row as playing.
		adapter2.setPlayerIndex(here ? currentIndex : -1, isPlayer);
		adapter2.notifyDataSetChanged();
	}
	@Override
	public void finish() {
		//反注册广播
		super.finish();
		// Balances the registerReceiver call made in onViewCreated.
		XMLY_Factory_Manager.getManager().unregisterReceiver(this);
	}
}
