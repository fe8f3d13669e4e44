/*
 * Shows one announcer's nickname and avatar above a list of their albums, and opens an album's
 * detail page on tap. The announcer arrives as a Parcelable under "announcer" in the arguments or
 * the FragmentIntent extras. A refresh asks for the announcer's albums. The reply callback stores
 * the AlbumList in mData and posts a message carrying the refresh layout to UIHandler, which fills
 * the adapter or shows the failure layout. onLoadMore does nothing, so only the first request's
 * result is ever shown.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.CircleImageView;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_Album_Detail_Adapter;

public class F_XMLY_Announcer_Detail extends EAFragment implements
		PullToRefreshLayout.OnRefreshListener {

	private ImageView iv_back;

	private RelativeLayout ly_re;

	private PullToRefreshLayout ptrl;

	private PullableListView listView;

	private XMLY_List_Album_Detail_Adapter mAdapter = null;

	private LinearLayout fileLayout = null;

	private boolean isFirstIn = true;

	private CircleImageView iv_usericon;
	private TextView tv_nickname;

	private Announcer announcer = null;

	/**
	 * Last album reply; UIHandler and the item click listener both read the albums from it.
	 */
	private AlbumList mData = null;

	private UIHandler mUIHandler = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xmly_announcer_detail, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		iv_back = (ImageView) view.findViewById(R.id.title_back);
		tv_nickname = (TextView) view.findViewById(R.id.usernick);
		iv_usericon = (CircleImageView) view.findViewById(R.id.usericon);
		ly_re = (RelativeLayout) view.findViewById(R.id.title);
		ly_re.setVisibility(View.VISIBLE);
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.refreshlayout);
		ptrl.setOnRefreshListener(this);
		fileLayout = (LinearLayout) view.findViewById(R.id.fail);

		listView = (PullableListView) view.findViewById(R.id.poilist);
		mAdapter = new XMLY_List_Album_Detail_Adapter(getEAActivity());
		listView.setAdapter(mAdapter);

		// Created with no looper given, so it handles messages on the thread that creates the
		// view.
		mUIHandler = new UIHandler();

		Bundle bundle = getArguments();
		if (bundle == null || bundle.isEmpty()) {
			FragmentIntent intent = getFragmentIntent();
			bundle = intent.getExtras();
		}

		if (bundle != null && !bundle.isEmpty()) {
			announcer = bundle.getParcelable("announcer");
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes the same album list handed to the adapter in UIHandler.
					Album album = (Album) mData.getAlbums().get(position);

					FragmentIntent intent = new FragmentIntent(
							F_XMLY_Album_Detail.class);
					intent.putExtra("album", album);
					startFragment(intent);

				}
			});

			iv_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// The header is filled straight from the passed announcer, without a request.
			tv_nickname.setText(announcer.getNickname());

			XMLY_Factory_Manager.getManager().displayer(iv_usericon,
					announcer.getAvatarUrl());
		}

	}

	// Shows the loaded albums, or the failure layout when there are none
	class UIHandler extends Handler {
		/**
		 * Overriding dispatchMessage makes every message posted to this handler run this code;
		 * msg.obj must be the PullToRefreshLayout passed from onRefresh.
		 */
		@Override
		public void dispatchMessage(Message msg) {

			if (mData.getAlbums() != null && mData.getAlbums().size() != 0) {
				// Once albums are shown, pulling is turned off both ways, so the list is neither
				// refreshed nor extended by pulling afterwards.
				listView.setCarPullUp(false);
				listView.setCarPullDown(false);
				fileLayout.setVisibility(View.GONE);

				mAdapter.setAlbumList(mData.getAlbums());
				mAdapter.notifyDataSetChanged();

				((PullToRefreshLayout) msg.obj).refreshFinish(0);
			} else {
				((PullToRefreshLayout) msg.obj).refreshFinish(1);
				fileLayout.setVisibility(View.VISIBLE);
			}
		};
	};

	@Override
	public void onUserActive() {
		super.onUserActive();
		// The first activation, or any activation before albums have arrived, starts a refresh;
		// later ones keep the loaded albums.
		if (isFirstIn || mData == null) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Without an announcer, no request is made and the refresh ends with code 1.
		if (announcer == null) {
			pullToRefreshLayout.refreshFinish(1);
			fileLayout.setVisibility(View.VISIBLE);
		} else {
			XMLY_Factory_Manager.getManager().getmDataUtil()
					.getAlbumsByAnnouncer(new XMLY_Data_Listener() {

						@Override
						public void onData(String type, Object object) {
							// Replies of other types are dropped. Otherwise mData is replaced, and
							// the UI update goes to UIHandler with the refresh layout as the
							// message object.
							if (type != null
									&& type.equals("getAlbumsByAnnouncer")) {
								mData = (AlbumList) object;
								mUIHandler.sendMessage(mUIHandler
										.obtainMessage(1, pullToRefreshLayout));
							}
						}
					}, announcer.getAnnouncerId(), 1, 20);
		}
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onDataRefresh() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes this fragment and reports the key handled; other keys go to the base class.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}

}
