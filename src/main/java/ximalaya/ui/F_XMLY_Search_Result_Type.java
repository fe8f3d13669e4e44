/*
 * Shows one kind of search result for a key, either albums (mType 0) or tracks (any other mType),
 * in a pull-to-refresh list. onRefresh requests page 1 and replaces the held list, while
 * onLoadMore requests the next page and appends to it. Both ask the data util for 20 items using
 * key and categoryID, and treat a wrong callback message, a null result or an empty page as
 * failure. The first refresh is started from onViewCreated through onUserActive, so the values
 * given to setKey, setCategoryID and setType are read by that request and by every later one.
 * Tapping a row opens album details or starts playback of the loaded track list.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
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
import ximalaya.adapter.XMLY_List_Album_Detail_Adapter;
import ximalaya.adapter.XMLY_List_Track_Detail_Adapter;

/**
 * 搜索的对应各个类型列表的页面
 */
public class F_XMLY_Search_Result_Type extends EAFragment implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	/**
	 * Three tab labels; onClick maps them to indexes 0, 1 and 2 for setTitle, and each tap starts
	 * a refresh.
	 */
	TextView tv1, tv2, tv3;
	private PullToRefreshLayout ptrl;

	@Override
	public void onDataRefresh() {

	}

	/**
	 * Last album page received; item clicks read its category ID, while albumList keeps every page
	 * loaded since the last refresh.
	 */
	SearchAlbumList searchAlbumList = null;
	List<Album> albumList = new ArrayList<Album>();

	SearchTrackList searchTrackList = null;
	List<Track> trackList = new ArrayList<Track>();

	private PullableListView listView;
	XMLY_List_Album_Detail_Adapter album_detail_adapter = null;
	XMLY_List_Track_Detail_Adapter track_detail_adapter = null;

	/**
	 * Failure view: showerror makes it visible, and SearchAlbums or SearchTracks hide it again.
	 */
	private LinearLayout fileLayout = null;
	long categoryID = 0;

	int mType = 0;

	public void setCategoryID(long categoryID) {
		this.categoryID = categoryID;
	}

	public void setType(int type) {
		this.mType = type;
	}

	private String key;

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv1.setOnClickListener(this);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		tv2.setOnClickListener(this);
		tv3 = (TextView) view.findViewById(R.id.tv3);
		tv3.setOnClickListener(this);

		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refreshlayout));
		ptrl.setOnRefreshListener(this);
		fileLayout = (LinearLayout) view.findViewById(R.id.fail);
		listView = (PullableListView) view.findViewById(R.id.poilist);
		// Pull-up loading starts off and is switched on only after a refresh returns at least one
		// result, so load-more follows a loaded first page.
		listView.setCarPullUp(false);

		track_detail_adapter = new XMLY_List_Track_Detail_Adapter(
				getEAActivity());
		album_detail_adapter = new XMLY_List_Album_Detail_Adapter(
				getEAActivity());
		// Highlight the first tab, then let onUserActive start the one automatic first refresh.
		setTitle(0);
		onUserActive();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int arg2,
					long arg3) {
				// The click position indexes albumList or trackList directly, since those same
				// lists back the attached adapter.
				if (mType == 0) {
					FragmentIntent intent = new FragmentIntent(
							F_XMLY_Album_Detail.class);
					intent.putExtra("album", (Parcelable) albumList.get(arg2));
					intent.putExtra("categoryID",
							searchAlbumList.getCategoryId());
					startFragment(intent);
				} else {
					// The whole loaded track list becomes the play list, starting at the tapped
					// position.
					XMLY_Factory_Manager
							.getManager()
							.getXmPlayerManager()
							.setPlayList(trackList, arg2);
					XMLY_Factory_Manager.getManager().getXmPlayerManager()
							.play();
				}
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xmly_search_result_type, container,
				false);
	}

	/**
	 * Cleared after the first onUserActive, so returning to this fragment keeps the current list
	 * instead of reloading.
	 */
	private boolean isFirstIn = true;

	@Override
	public void onUserActive() {
		super.onUserActive();
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}

	public void AutoRefresh() {
		ptrl.autoRefresh();
	}

	/**
	 * Index 0, 1 or 2 gives that tab an orange background with white text, and the other two get
	 * share_back with black text; any other index changes nothing.
	 */
	public void setTitle(int index) {
		switch (index) {
		case 0:
			tv1.setBackgroundColor(getResources().getColor(R.color.orange));
			tv2.setBackgroundColor(getResources().getColor(R.color.share_back));
			tv3.setBackgroundColor(getResources().getColor(R.color.share_back));

			tv1.setTextColor(getResources().getColor(R.color.white));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			tv2.setBackgroundColor(getResources().getColor(R.color.orange));
			tv1.setBackgroundColor(getResources().getColor(R.color.share_back));
			tv3.setBackgroundColor(getResources().getColor(R.color.share_back));

			tv2.setTextColor(getResources().getColor(R.color.white));
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));

			break;
		case 2:
			tv3.setBackgroundColor(getResources().getColor(R.color.orange));
			tv2.setBackgroundColor(getResources().getColor(R.color.share_back));
			tv1.setBackgroundColor(getResources().getColor(R.color.share_back));

			tv3.setTextColor(getResources().getColor(R.color.white));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv1.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
	}

	@Override
	public void onClick(View v) {

		// Tabs only change highlighting and reload; mType is left as setType set it, so the reload
		// searches the same result type.
		switch (v.getId()) {
		case R.id.tv1:
			setTitle(0);
			ptrl.autoRefresh();
			break;
		case R.id.tv2:
			setTitle(1);
			ptrl.autoRefresh();
			break;
		case R.id.tv3:
			setTitle(2);
			ptrl.autoRefresh();
			break;

		default:
			break;
		}
	}

	/**
	 * One-based page requested next: reset to 1 by refresh, raised before each load-more, and
	 * lowered again when that load fails.
	 */
	private int pageNum = 1;

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		pageNum = 1;
		if (mType == 0) {
			XMLY_Factory_Manager
					.getManager()
					.getmDataUtil()
					.getSearchedAlbums(
							new XMLY_Data_Listener() {
								@Override
								public void onData(String msg, Object obj) {
									// Only a callback tagged getSearchedAlbums with a non-null
									// result counts as data; anything else, or a page with no
									// albums, goes to showerror.
									if (msg.equals("getSearchedAlbums")
											&& obj != null) {
										searchAlbumList = (SearchAlbumList) obj;
										if (searchAlbumList.getAlbums().size() == 0) {
											showerror(pullToRefreshLayout);
										} else {
											// Clear before adding so a refresh replaces earlier
											// pages rather than stacking on them.
											albumList.clear();
											albumList.addAll(searchAlbumList
													.getAlbums());
											SearchAlbums(pullToRefreshLayout);
											listView.setCarPullUp(true);
										}
									} else {
										showerror(pullToRefreshLayout);
									}
								}
							}, key, categoryID, pageNum, 20);
		} else {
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
									trackList.clear();
									trackList.addAll(searchTrackList.getTracks());
									SearchTracks(pullToRefreshLayout);
									listView.setCarPullUp(true);
								}
							} else {
								showerror(pullToRefreshLayout);
							}
						}
					}, key, categoryID, pageNum, 20);
		}

	}

	/**
	 * Sets the list on the adapter and re-attaches it; this runs on both refresh and load-more
	 * success, so refreshFinish(0) is also sent after a load-more, followed there by
	 * loadmoreFinish(0).
	 */
	private void SearchTracks(PullToRefreshLayout pullToRefreshLayout) {
		fileLayout.setVisibility(View.GONE);
		track_detail_adapter.setAlbumList(trackList);
		listView.setAdapter(track_detail_adapter);
		// 0: refresh succeeded
		pullToRefreshLayout.refreshFinish(0);
	}

	private void SearchAlbums(PullToRefreshLayout pullToRefreshLayout) {
		fileLayout.setVisibility(View.GONE);
		album_detail_adapter.setAlbumList(albumList);
		listView.setAdapter(album_detail_adapter);
		pullToRefreshLayout.refreshFinish(0);
	}

	private void showerror(PullToRefreshLayout pullToRefreshLayout) {
		// On a refresh pageNum is already 1 and stays 1; the decrement only matters for a failed
		// later page.
		if (pageNum > 1)
			pageNum--;
		// 1: refresh failed
		pullToRefreshLayout.refreshFinish(1);
		// Unlike the load-more error path, a refresh failure shows the failure view, while the
		// previous list stays in the adapter.
		fileLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Raised before the request; for example, after page 1 this asks for page 2, and if page 2
		// is empty showerror_loadmmore sets pageNum back to 1 so the next pull retries page 2.
		pageNum++;
		if (mType == 0) {
			XMLY_Factory_Manager
					.getManager()
					.getmDataUtil()
					.getSearchedAlbums(
							new XMLY_Data_Listener() {
								@Override
								public void onData(String msg, Object obj) {
									if (msg.equals("getSearchedAlbums")
											&& obj != null) {
										searchAlbumList = (SearchAlbumList) obj;
										if (searchAlbumList.getAlbums().size() == 0) {
											showerror_loadmmore(pullToRefreshLayout);
										} else {
											// Append without clearing so earlier pages stay in the
											// list and click positions keep matching.
											albumList.addAll(searchAlbumList
													.getAlbums());
											SearchAlbums(pullToRefreshLayout);
											pullToRefreshLayout.loadmoreFinish(0);
										}
									} else {
										showerror_loadmmore(pullToRefreshLayout);
									}
								}
							}, key, categoryID, pageNum, 20);
		} else {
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
									pullToRefreshLayout.loadmoreFinish(0);
								}
							} else {
								showerror_loadmmore(pullToRefreshLayout);
							}
						}
					}, key, categoryID, pageNum, 20);
		}
	}

	/**
	 * Rolls the page back and reports failure to the layout, leaving the list and the failure view
	 * untouched.
	 */
	private void showerror_loadmmore(PullToRefreshLayout pullToRefreshLayout) {
		if (pageNum > 1)
			pageNum--;
		pullToRefreshLayout.loadmoreFinish(1);
	}

	@SuppressWarnings("unused")
	private void showerror_resetmmore(PullToRefreshLayout pullToRefreshLayout) {
		if (pageNum > 1)
			pageNum--;
		pullToRefreshLayout.refreshFinish(1);
	}

}
