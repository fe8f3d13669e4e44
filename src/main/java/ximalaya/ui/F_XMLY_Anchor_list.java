/*
 * Shows the announcers of one category in a pull-to-refresh list with two tabs, and opens an
 * announcer's detail page on tap. The title text, whether the title bar shows and the category id
 * come from the arguments or, failing that, the FragmentIntent extras. Each tab sets cytype and
 * starts a refresh. onRefresh loads page 1 into list, onLoadMore appends later pages, and pageNum
 * tracks the last page requested. list holds the same data the adapter shows, so click positions
 * index it directly.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;
import java.util.List;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Anchor_List_Adapter;

public class F_XMLY_Anchor_list extends EAFragment implements
		PullToRefreshLayout.OnRefreshListener {

	private String m_TitleName;

	private TextView tv_title;

	private ImageView iv_back;

	private RelativeLayout ly_title;

	private PullToRefreshLayout ptrl;

	private PullableListView listView;

	private XMLY_Anchor_List_Adapter mAdapter = null;

	private List<Radio> mData;

	private LinearLayout fileLayout = null;

	private boolean isTitle = true;

	private RadioList radioList;

	/**
	 * Last page requested; pageSize is the number of announcers asked for per page.
	 */
	private int pageNum = 1;
	private int pageSize = 20;

	private long announcerCategory = 0l;

	boolean isFirstIn = true;

	private AnnouncerList announcerList;

	/**
	 * Rows the adapter shows; replaced on refresh and appended to on load more.
	 */
	List<Announcer> list = new ArrayList<Announcer>();
	
	private LinearLayout tag;
	
	private TextView tv1;
	private TextView tv2;
	
	/**
	 * Type sent with each request: 1 for the first tab, 2 for the second, 0 until resetTag runs.
	 */
	private int cytype = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xmly_anchor_list_detail, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		tag = (LinearLayout) view.findViewById(R.id.tag);
		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		tv_title = (TextView) view.findViewById(R.id.title_text);
		iv_back = (ImageView) view.findViewById(R.id.title_back);
		ly_title = (RelativeLayout) view.findViewById(R.id.title);
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.refreshlayout);
		ptrl.setOnRefreshListener(this);
		fileLayout = (LinearLayout) view.findViewById(R.id.fail);

		listView = (PullableListView) view.findViewById(R.id.poilist);
		mAdapter = new XMLY_Anchor_List_Adapter(getEAActivity());
		listView.setAdapter(mAdapter);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Bundle bundle = getArguments();
		// Arguments are used when present; otherwise the extras of the FragmentIntent that started
		// this fragment are used, as F_XMLY_Anchor sets them.
		if (bundle == null || bundle.isEmpty()) {
			FragmentIntent intent = getFragmentIntent();
			if (intent != null) {
				bundle = intent.getExtras();
			}
		}

		if (bundle != null && !bundle.isEmpty()) {
			m_TitleName = bundle.getString("titlName");
			// Missing keys fall back to no title bar and category 0.
			isTitle = bundle.getBoolean("istitle", false);
			announcerCategory = bundle.getLong("announcerCategory", 0);

			if (!TextUtils.isEmpty(m_TitleName))
				tv_title.setText(m_TitleName);

			if (!isTitle) {
				ly_title.setVisibility(View.GONE);
			} else {
				ly_title.setVisibility(View.VISIBLE);
			}

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					FragmentIntent intentf = new FragmentIntent(
							F_XMLY_Announcer_Detail.class);

					Bundle bundle = new Bundle();
					// position indexes list, which is the list last given to the adapter.
					bundle.putParcelable("announcer", list.get(position));

					intentf.putExtras(bundle);
					startFragment(intentf);

				}
			});
			
			// Selects the first tab at start, so the first load uses type 1.
			resetTag(0);
			
			tv1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					resetTag(0);
				}
			});
			tv2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					resetTag(1);
				}
			});
			
		} else {
			// With no arguments or extras, no click listeners or tabs are set up, and only the
			// failure layout shows.
			fileLayout.setVisibility(View.VISIBLE);
		}

	}

	// Highlights the selected tab, sets the list type and reloads
	public void resetTag(int tag){
		if(tag == 0){
			cytype = 1;
			tv1.setBackgroundColor(getResources().getColor(
					R.color.orange));
			tv2.setBackgroundColor(getResources().getColor(
					R.color.share_back));
			tv1.setTextColor(getResources().getColor(
					R.color.white));
			tv2.setTextColor(getResources().getColor(
					R.color.black));
		}else if(tag == 1){
			cytype = 2;
			tv2.setBackgroundColor(getResources().getColor(
					R.color.orange));
			tv1.setBackgroundColor(getResources().getColor(
					R.color.share_back));
			tv2.setTextColor(getResources().getColor(
					R.color.white));
			tv1.setTextColor(getResources().getColor(
					R.color.black));
		}
		// Changing tabs reloads under the new type.
		ptrl.autoRefresh();
	}
	
	@Override
	public void onUserActive() {
		super.onUserActive();
		if (isFirstIn || radioList == null) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Resetting the page means a following load more asks for page 2.
		pageNum = 1;

		XMLY_Factory_Manager.getManager().getmDataUtil()
				.getAnnouncerList(new XMLY_Data_Listener() {

					@Override
					public void onData(String type, Object object) {
						if (type.equals("getAnnouncerList") && object != null) {
							announcerList = (AnnouncerList) object;

							if (announcerList.getAnnouncerList().size() == 0) {

								// An empty reply clears the earlier rows, which may belong to the
								// other tab, and shows the failure layout. Empty or failed
								// replies finish with 1; replies with items finish with 0.
								list = new ArrayList<Announcer>();
								mAdapter.setItem(list);
								mAdapter.notifyDataSetChanged();
								fileLayout.setVisibility(View.VISIBLE);
								pullToRefreshLayout.refreshFinish(1);
							} else {
								pullToRefreshLayout.refreshFinish(0);
								fileLayout.setVisibility(View.GONE);

								// list now refers to the reply's own list, so onLoadMore appends
								// to it.
								list = announcerList.getAnnouncerList();

								mAdapter.setItem(announcerList
										.getAnnouncerList());
								mAdapter.notifyDataSetChanged();
							}

						} else {
							// A failed reply keeps the rows already shown and shows the failure
							// layout only when there are none.
							if (list.size() == 0)
								fileLayout.setVisibility(View.VISIBLE);
							pullToRefreshLayout.refreshFinish(1);
						}
					}
				}, announcerCategory, pageNum,cytype, pageSize);

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// The page number advances before the request. An empty or failed reply steps it
		// back, so the next load asks for the same page again.
		pageNum++;

		XMLY_Factory_Manager.getManager().getmDataUtil()
				.getAnnouncerList(new XMLY_Data_Listener() {

					@Override
					public void onData(String type, Object object) {
						if (type.equals("getAnnouncerList") && object != null) {
							announcerList = (AnnouncerList) object;

							if (announcerList.getAnnouncerList().size() == 0) {
								// Example: pageNum goes from 2 to 3, the reply is empty, and it
								// returns to 2.
								pageNum--;
								pullToRefreshLayout.loadmoreFinish(1);
							} else {
								// New rows go after the existing ones, and the whole list is
								// handed to the adapter again.
								list.addAll(announcerList.getAnnouncerList());
								pullToRefreshLayout.loadmoreFinish(0);
								mAdapter.setItem(list);
								mAdapter.notifyDataSetChanged();
							}
						} else {
							pageNum--;
							pullToRefreshLayout.loadmoreFinish(1);
						}
					}
				}, announcerCategory, pageNum,cytype, pageSize);

	}

	@Override
	public void onDataRefresh() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key presses are not consumed here; back is handled on release in onKeyUp.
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
