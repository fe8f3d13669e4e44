/*
 * Shows one album: its header details, a track list fetched in pages, and a grid of page ranges
 * for jumping between pages. When the view is created, initData reads the album from the fragment
 * intent and requests the first page. Each page arrives through an XMLY_Data_Listener callback and
 * goes through initinfo, which fills the header and tags, rebuilds the page grid and hands the
 * tracks to the adapter. mTracks is the shared track list: sort toggles and page picks replace it,
 * and load-more appends to it. The fragment registers for play status in onViewCreated and
 * unregisters in finish.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import jaldato.PullToRefreshLayout;
import jaldato.PullableScrollView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Album_Detail_Adapter;
import ximalaya.utils.PlayStatusListener;

/**
 * Serves as the play status listener for the shared manager, the pull-to-refresh callback target
 * and the click handler for every header and toolbar view wired in onViewCreated.
 */
public class F_XMLY_Album_Detail extends EAFragment implements PlayStatusListener, PullToRefreshLayout.OnRefreshListener, View.OnClickListener
{
	private NoScrollListView listView;

	private PullToRefreshLayout ptrl;
	LinearLayout ly_sort, ly_anthology, ly_related, ly_pager_selector, ly_history, ly_download, ly_userly, ly_anthology_bg;
	TextView tv_title_text, tv_playconut, tv_album_title, tv_album_detail, tv_collection;
	ImageView iv_title_back, iv_Album_Icon, iv_User_Icon, iv_soreicon, iv_collection;
	TextView[] tag = new TextView[4];
	private XMLY_Album_Detail_Adapter mAdapter = null;
	private PullableScrollView scroll;
	private Album album = null;
	private long categoryID = 0;
	private List<Track> mTracks = new ArrayList<Track>();

	/**
	 * True requests ascending order and shows the ascending icon; each toggle flips it and reloads
	 * from page 1.
	 */
	private boolean sort = true;
	/**
	 * Tracks per page, used to derive pageNum and the range labels in the page grid.
	 */
	private int pageSize = 20;
	/**
	 * Number of pages in the album, derived in initinfo from the album's track count.
	 */
	private int pageNum = 1;
	/**
	 * Total track count, used as the upper bound when clamping page range labels.
	 */
	private int albumNum = 1;
	/**
	 * One-based index of the page currently loaded; load-more advances it before requesting.
	 */
	private int curPage = 1;
	long albumID = 0;
	String albumTitle = null;
	/**
	 * One label per page, indexed by page number minus one, rebuilt by initAnthology whenever
	 * initinfo runs.
	 */
	private TextView[] anthology = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.xmly_album_detail_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		iv_title_back = (ImageView) view.findViewById(R.id.title_back);
		iv_title_back.setOnClickListener(this);
		tv_title_text = (TextView) view.findViewById(R.id.title_text);

		View viewTop = view.findViewById(R.id.album_detail_top);

		iv_Album_Icon = (ImageView) viewTop.findViewById(R.id.icon);
		iv_Album_Icon.setOnClickListener(this);
		iv_User_Icon = (ImageView) viewTop.findViewById(R.id.usericon);
		iv_User_Icon.setOnClickListener(this);
		tv_album_title = (TextView) viewTop.findViewById(R.id.title);
		tv_album_title.setOnClickListener(this);
		tv_album_detail = (TextView) viewTop.findViewById(R.id.detail);
		tv_album_detail.setOnClickListener(this);
		ly_userly = (LinearLayout) viewTop.findViewById(R.id.userly);
		ly_userly.setOnClickListener(this);
		tag[0] = (TextView) viewTop.findViewById(R.id.tag1);
		tag[1] = (TextView) viewTop.findViewById(R.id.tag2);
		tag[2] = (TextView) viewTop.findViewById(R.id.tag3);
		tag[3] = (TextView) viewTop.findViewById(R.id.tag4);

		iv_collection = (ImageView) view.findViewById(R.id.iv_history);
		tv_collection = (TextView) view.findViewById(R.id.tv_history);

		ly_history = (LinearLayout) view.findViewById(R.id.history);
		ly_history.setOnClickListener(this);
		ly_download = (LinearLayout) view.findViewById(R.id.download);
		ly_download.setOnClickListener(this);
		ly_related = (LinearLayout) view.findViewById(R.id.related);
		ly_related.setOnClickListener(this);
		ly_pager_selector = (LinearLayout) view.findViewById(R.id.pager_selector);
		ly_pager_selector.setOnClickListener(this);
		ly_sort = (LinearLayout) view.findViewById(R.id.sort);
		ly_sort.setOnClickListener(this);
		ly_anthology = (LinearLayout) view.findViewById(R.id.anthology);
		ly_anthology_bg = (LinearLayout) view.findViewById(R.id.ly_anthology);
		ly_anthology_bg.setVisibility(View.GONE);
		ly_anthology_bg.setOnClickListener(this);
		iv_soreicon = (ImageView) view.findViewById(R.id.soreicon);
		tv_playconut = (TextView) view.findViewById(R.id.playconut);

		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refreshlayout));
		ptrl.setOnRefreshListener(this);

		listView = (NoScrollListView) view.findViewById(R.id.poilist);
		scroll = (PullableScrollView) view.findViewById(R.id.scrollView);
		scroll.setCarPullDown(false);

		mAdapter = new XMLY_Album_Detail_Adapter(getEAActivity());
		listView.setAdapter(mAdapter);

		// Must run before the collection check below, because it sets album from the intent.
		initData();

		if(XMLY_Factory_Manager.getManager().isCollection(album))
		{
			tv_collection.setText("已收藏");
			iv_collection.setImageResource(R.drawable.ic_album_collected);
		}else {
			tv_collection.setText("收藏");
			iv_collection.setImageResource(R.drawable.ic_album_collect);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Records which album is playing as "categoryID,albumID,title"; onLoadMore
				// compares this same string to decide whether to extend the player's list.
				XMLY_Factory_Manager.getManager().setPlayMark(categoryID + "," + albumID + "," + album.getAlbumTitle());
				XMLY_Factory_Manager.getManager().getXmPlayerManager().setPlayList(mTracks, position);
				XMLY_Factory_Manager.getManager().getXmPlayerManager().play();
			}
		});

		// Paired with unregisterReceiver in finish; until then onPlayStatus receives player
		// updates.
		XMLY_Factory_Manager.getManager().registerReceiver(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.icon:
				// Tapping the cover plays the loaded tracks from the first one.
				XMLY_Factory_Manager.getManager().getXmPlayerManager().setPlayList(mTracks, 0);
				XMLY_Factory_Manager.getManager().getXmPlayerManager().play();
				break;
			case R.id.usericon:
			case R.id.title:
				if(album.getAnnouncer() != null)
				{
					FragmentIntent intentf = new FragmentIntent(F_XMLY_Announcer_Detail.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("announcer", album.getAnnouncer());
					intentf.putExtras(bundle);
					startFragment(intentf);
				}
				break;
			case R.id.title_back:
				finish();
				break;
			case R.id.history:
				// Flips the collection state and updates the label and icon to the new state
				// before the manager stores the change.
				if(XMLY_Factory_Manager.getManager().isCollection(album))
				{
					tv_collection.setText("收藏");
					iv_collection.setImageResource(R.drawable.ic_album_collect);
					XMLY_Factory_Manager.getManager().clearCollection(album);
				}else {
					tv_collection.setText("已收藏");
					iv_collection.setImageResource(R.drawable.ic_album_collected);
					XMLY_Factory_Manager.getManager().collection(album);
				}
				break;
			case R.id.detail:
				FragmentIntent intent = new FragmentIntent(F_XMLY_Track_Details.class);
				intent.putExtra("album", album);
				intent.putExtra("categoryID", categoryID);
				startFragment(intent);
				break;
			case R.id.download:
				XMLY_Factory_Manager.getManager().updateDownloads(mTracks);
				break;
			case R.id.related:
				FragmentIntent intentf = new FragmentIntent(F_XMLY_Relative.class);
				intentf.putExtra("albumID", album.getId());
				startFragment(intentf);
				break;
			case R.id.pager_selector:
				if (ly_anthology_bg.getVisibility() == View.GONE)
					ly_anthology_bg.setVisibility(View.VISIBLE);
				else
					ly_anthology_bg.setVisibility(View.GONE);
				break;
			case R.id.sort:
				// A new order starts again from page 1, and the result replaces mTracks instead of
				// appending to it.
				curPage = 1;
				sort = !sort;
				if (sort)
					iv_soreicon.setImageResource(R.drawable.ic_album_sort_asc);
				else
					iv_soreicon.setImageResource(R.drawable.ic_album_sort_desc);
				XMLY_Factory_Manager.getManager().getmDataUtil().getTracks(new XMLY_Data_Listener()
				{
					@Override
					public void onData(String type, Object object)
					{
						// Results that arrive after the fragment is no longer active are dropped,
						// so no views are touched.
						if (!isUserActive())
							return;
						if (type.equals("getTracks") && object != null)
						{
							mTracks = ((TrackList) object).getTracks();
							initinfo();

						}
					}
				}, album.getId(), sort, curPage, pageSize);

				break;
			case R.id.ly_anthology:
				ly_anthology_bg.setVisibility(View.GONE);
				break;

		}

	}

	public void initData()
	{
		FragmentIntent intent = getFragmentIntent();
		if (intent != null)
		{
			albumID = intent.getLongExtra("albumID", 0);
			albumTitle = intent.getStringExtra("albumTitle");
			categoryID = intent.getLongExtra("categoryID", 0);
			album = (Album) intent.getParcelableExtra("album");
			// After it is read, the album extra is removed from this intent, so a later read of
			// the same intent returns null for it.
			intent.removeExtra("album");

			curPage = 1;

			// Uses the album's id when an album was passed and falls back to the bare albumID
			// extra otherwise; on success the outer scroll view is reset to the top.
			XMLY_Factory_Manager.getManager().getmDataUtil().getTracks(new XMLY_Data_Listener()
			{
				@Override
				public void onData(String type, Object object)
				{
					if (!isUserActive())
						return;
					if (object == null)
						return;
					mTracks = ((TrackList) object).getTracks();
					initinfo();
					listView.setFocusable(false);
					scroll.scrollTo(0, 0);
				}
			}, album != null ? album.getId() : albumID, sort, curPage, 20);
		}
	}

	/**
	 * Enables every page label except the one for curPage, so the current page cannot be picked
	 * again. With curPage 2, label index 1 is disabled and the others are enabled.
	 */
	public void resetAnthology()
	{
		// Rows of four cells, rounded up: 3 pages gives 0 plus 1 for the remainder, so 1 row.
		int rowNum = pageNum / 4;
		if (pageNum % 4 > 0)
		{
			rowNum++;
		}
		for (int i = 0; i < rowNum; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				if (i * 4 + j >= pageNum)
				{
				}
				else
				{
					if (i * 4 + j == curPage - 1)
					{
						anthology[i * 4 + j].setEnabled(false);
					}
					else
					{
						anthology[i * 4 + j].setEnabled(true);
					}
				}
			}
		}
	}

	public void initAnthology()
	{
		// Clears the grid and rebuilds it with four weighted cells per row, then applies
		// resetAnthology; it must run after pageNum and albumNum are updated.
		anthology = new TextView[pageNum];

		int rowNum = pageNum / 4;
		if (pageNum % 4 > 0)
		{
			rowNum++;
		}
		ly_anthology.removeAllViews();
		for (int i = 0; i < rowNum; i++)
		{
			LinearLayout layout = new LinearLayout(getEAActivity());
			layout.setBackgroundResource(R.color.white);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setWeightSum(4);
			layout.setGravity(Gravity.CENTER);
			for (int j = 0; j < 4; j++)
			{
				if (i * 4 + j >= pageNum)
				{
					// Empty cells pad the last row so the real labels keep a quarter of the width
					// each.
					TextView tv = new TextView(getEAActivity());
					layout.addView(tv, new LinearLayout.LayoutParams(-1, -2, 1));
				}
				else
				{
					// Labels are clamped to the album size. With 45 tracks, cell i=0, j=2 gives
					// 41, then 60 clamped to 45, shown as "41~45".
					int min = pageSize * 4 * i + 1 + j * 20;
					int max = min + pageSize - 1;
					if (max >= albumNum)
					{
						max = albumNum;
					}
					String text = min + "~" + max;
					View view = LayoutInflater.from(getEAActivity()).inflate(R.layout.xmly_antholoy_text, null);
					TextView tv = (TextView) view.findViewById(R.id.text);
					tv.setText(text);
					anthology[i * 4 + j] = tv;
					final int finalI = i;
					final int finalJ = j;
					view.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Converts the cell back to a one-based page number: row 1, column 2
							// gives page 7.
							curPage = finalI * 4 + finalJ + 1;
							ly_anthology_bg.setVisibility(View.GONE);
							XMLY_Factory_Manager.getManager().getmDataUtil().getTracks(new XMLY_Data_Listener()
							{
								@Override
								public void onData(String type, Object object)
								{
									if (object == null)
										return;
									mTracks = ((TrackList) object).getTracks();
									initinfo();
								}
							}, album != null ? album.getId() : albumID, sort, curPage, pageSize);

						}
					});
					layout.addView(view, new LinearLayout.LayoutParams(-1, -2, 1));
				}
			}

			ly_anthology.addView(layout);
		}

		resetAnthology();
	}

	public void initinfo()
	{
		if (mTracks != null)
		{
			if (album != null)
			{
				String tags = album.getAlbumTags();
				if (!TextUtils.isEmpty(tags))
				{
					// Shows as many comma-separated tags as fit, up to four, and hides the rest.
					final String[] tagl = tags.split(",");
					int num = tagl.length;
					int tagNum = num / 3;

					if (num % 3 > 0)
					{
						tagNum += 1;
					}
					List<String> breakTags = new ArrayList<String>();
					int snum = 0;

					int enu = 0;
					int pre = 0;
					int i = 0;
					// Stops at the first tag where the running length reaches 10 or three tags
					// have been counted; that count is kept. With tags of lengths 7 and 5 it stops
					// at the second, so 2 tags show. If no stop occurs, all tags count.
					for (i = 0; i < num; i++)
					{
						snum = snum + tagl[i].length();
						enu += 1;
						if (snum >= 10 || enu >= 3)
						{
							num = i + 1 - pre;
							break;
						}
					}
					// Only four tag views exist, so the count is capped before indexing tag.
					if (num > 4)
					{
						num = 4;
					}
					for (i = num; i < 4; i++)
					{
						tag[i].setVisibility(View.GONE);
					}
					for (i = 0; i < num; i++)
					{
						tag[i].setVisibility(View.VISIBLE);
						tag[i].setText(tagl[i]);
						final int finalI = i;
						tag[i].setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								FragmentIntent fragmentIntent = new FragmentIntent(F_XMLY_Classification_List.class);
								Bundle bundle = new Bundle();
								bundle.putLong("categoryID", categoryID);
								bundle.putBoolean("isUp", false);
								bundle.putString("titlName", tagl[finalI]);
								bundle.putString("tagName", tagl[finalI]);
								bundle.putBoolean("istitle", true);
								fragmentIntent.putExtras(bundle);
								startFragment(fragmentIntent);
							}
						});
					}
				}
				else
				{
					for (int i = 0; i < 4; i++)
					{
						tag[i].setVisibility(View.GONE);
					}
				}
			}
			else
			{
				for (int i = 0; i < 4; i++)
				{
					tag[i].setVisibility(View.GONE);
				}
			}
			if (album != null)
			{
				albumNum = (int) album.getIncludeTrackCount();
				// Pages are rounded up: 45 tracks at 20 per page gives 2 plus 1 for the remaining
				// 5, so 3 pages.
				pageNum = (int) (album.getIncludeTrackCount() / pageSize);

				if (album.getIncludeTrackCount() % pageSize > 0)
				{
					pageNum += 1;
				}
				initAnthology();
				tv_playconut.setText("共" + album.getIncludeTrackCount() + "集");
				tv_title_text.setText(album.getAlbumTitle());

				XMLY_Factory_Manager.getManager().displayer(iv_Album_Icon, album.getCoverUrlLarge());
				if(album.getAnnouncer() != null)
				{
					XMLY_Factory_Manager.getManager().displayer(iv_User_Icon, album.getAnnouncer().getAvatarUrl());
					tv_album_title.setText(album.getAnnouncer().getNickname());
				}
				tv_album_detail.setText(album.getAlbumIntro());
			}

			// The adapter gets the new list on each call, whether it came from the first load, a
			// sort toggle or a page pick.
			mAdapter.setTracks(mTracks);
			mAdapter.notifyDataSetChanged();
		}


	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{

	}

	/**
	 * Advances curPage first, then appends the next page to mTracks; the result code passed to
	 * loadmoreFinish is 0 when tracks arrived and 1 otherwise.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
	{
		curPage++;
		XMLY_Factory_Manager.getManager().getmDataUtil().getTracks(new XMLY_Data_Listener()
		{
			@Override
			public void onData(String type, Object object)
			{
				if (object != null && object != null && ((TrackList) object).getTracks().size() != 0)
				{
					mTracks.addAll(((TrackList) object).getTracks());
					// When the playing album is this one, the player gets the longer list at its
					// current index, so playback can continue into the appended tracks.
					if (XMLY_Factory_Manager.getManager().getPlayMark() != null && XMLY_Factory_Manager.getManager().getPlayMark().equals(categoryID + "," + albumID + "," + album.getAlbumTitle()))
					{
						XMLY_Factory_Manager.getManager().getXmPlayerManager().setPlayList(mTracks, XMLY_Factory_Manager.getManager().getXmPlayerManager().getCurrentIndex());
						XMLY_Factory_Manager.getManager().updateButtonStatus();
					}


					mAdapter.setTracks(mTracks);
					mAdapter.notifyDataSetChanged();
					pullToRefreshLayout.loadmoreFinish(0);
				}
				else
				{
					// A failed or empty page rolls curPage back so the next pull asks for the same
					// page again.
					if (curPage != 1)
						curPage--;
					pullToRefreshLayout.loadmoreFinish(1);
				}
			}
		}, album != null ? album.getId() : albumID, sort, curPage, 20);
	}

	@Override
	public void onDataRefresh()
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result;
		switch (keyCode)
		{
			// Back closes the fragment, which also unregisters the play status listener.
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
	public void onPlayStatus(int playIndex, XmPlayListControl.PlayMode playMode, boolean isPlayer)
	{
		// Marks the playing row when the playing sound is the track at that row here; isPlayer is
		// passed on with the index.
		boolean here = XMLY_Factory_Manager.getManager().isCurrSound(mTracks, playIndex);
		mAdapter.setPlayerIndex(here ? playIndex : -1, isPlayer);
		mAdapter.notifyDataSetChanged();

	}


	@Override
	public void onUserActive()
	{
		super.onUserActive();
	}

	@Override
	public void onUserLeave()
	{
		super.onUserLeave();
	}

	/**
	 * Unregisters after the base class finishes, so no further play status updates reach this
	 * fragment.
	 */
	@Override
	public void finish()
	{
		super.finish();
		XMLY_Factory_Manager.getManager().unregisterReceiver(this);
	}

}
