/*
 * Lists announcer categories as rows, each carrying up to three announcers, and opens a category
 * or an announcer when the adapter reports a tap. Each activation fetches the category list
 * through XMLY_Factory_Manager. For a non-empty reply, it sends one announcer request per
 * category, and the callbacks fill list. initList shows the first six items once enough replies
 * arrive, and the scroll listener then moves further items from list into the adapter six at a
 * time. curIndex is shared by these steps: it counts the items already handed to the adapter, and
 * zero means nothing has been shown yet for the current load.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategory;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategoryList;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;
import java.util.List;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Anchor_Adapter;
import ximalaya.entity.XMLY_AnnouncerCategory_Item;
import ximalaya.listener.XMLY_Listener_Key;

public class F_XMLY_Anchor extends EAFragment implements
		PullToRefreshLayout.OnRefreshListener {

	LinearLayout progress;

	PullToRefreshLayout pullToRefreshLayout;

	PullableListView listView;

	LinearLayout faillayout;

	XMLY_Anchor_Adapter adapter;

	AnnouncerCategoryList mData;

	/**
	 * Every category item loaded so far, in reply order; the adapter holds only the first curIndex
	 * of them.
	 */
	List<XMLY_AnnouncerCategory_Item> list = new ArrayList<XMLY_AnnouncerCategory_Item>();

	int curIndex = 0;
	int lastItem = 0;
	/**
	 * received counts announcer replies for the current load, usable or not.
	 */
	int received = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xmly_anchor, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		progress = (LinearLayout) view.findViewById(R.id.progress);
		pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refreshlayout);
		pullToRefreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) view.findViewById(R.id.listview);
		// Pulling is turned off both ways, so more rows come only from the scroll listener below.
		listView.setCarPullDown(false);
		listView.setCarPullUp(false);
		listView.setOnScrollListener(loadListener);

		faillayout = (LinearLayout) view.findViewById(R.id.fail);
		adapter = new XMLY_Anchor_Adapter(getEAActivity());

		adapter.setListener(new XMLY_Listener_Key() {

			@Override
			public void onKetItem(int key, int pos) {
				// The adapter passes a key and the row position: 0 opens that row's category, and
				// 1, 2 and 3 open the first, second and third announcer of that row in
				// F_XMLY_Announcer_Detail.
				if (key == 0) {
					FragmentIntent intent = new FragmentIntent(
							F_XMLY_Anchor_list.class);
					// F_XMLY_Anchor_list reads the title text, the title-bar flag and the category
					// id back under these same keys.
					intent.putExtra("titlName", list
							.get(pos).announcerCategory
							.getVcategoryName());
					intent.putExtra("istitle", true);

					intent.putExtra("announcerCategory", list
							.get(pos).announcerCategory
							.getId());

					startFragment(intent);
				} else if (key == 1) {
					FragmentIntent intentf = new FragmentIntent(
							F_XMLY_Announcer_Detail.class);

					Bundle bundle = new Bundle();
					bundle.putParcelable("announcer", list
							.get(pos).announcerList.get(0));

					intentf.putExtras(bundle);
					startFragment(intentf);
				} else if (key == 2) {

					FragmentIntent intentf = new FragmentIntent(
							F_XMLY_Announcer_Detail.class);

					Bundle bundle = new Bundle();
					bundle.putParcelable("announcer", list
							.get(pos).announcerList.get(1));

					intentf.putExtras(bundle);
					startFragment(intentf);
				} else if (key == 3) {

					FragmentIntent intentf = new FragmentIntent(
							F_XMLY_Announcer_Detail.class);

					Bundle bundle = new Bundle();
					bundle.putParcelable("announcer", list
							.get(pos).announcerList.get(2));

					intentf.putExtras(bundle);
					startFragment(intentf);
				}
			}
		});

		listView.setAdapter(adapter);

	}

	// Appends up to six more loaded categories once scrolling stops at the bottom
	AbsListView.OnScrollListener loadListener = new AbsListView.OnScrollListener() {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastItem = firstVisibleItem + visibleItemCount;

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Zero is the idle state, so rows are added only when a scroll ends with the last row
			// visible. Example: with 15 items and curIndex 6, size becomes 12 and items 6 to 11
			// are added; the next time 12 + 6 reaches 15, so size is 15 and the last three are
			// added.
			if(scrollState==0){
				if(view.getLastVisiblePosition() == view.getCount()-1){
					if(curIndex<list.size()){
						int size;
						if(curIndex+6>=list.size()){
							size = list.size();
						}else{
							size = curIndex + 6;
						}
						
						for(int i=curIndex;i<size;i++){
							adapter.addItem(list.get(i));
						}
						adapter.notifyDataSetChanged();
						
						curIndex = size;
					}
				}
			}
		}
	};

	@Override
	public void onUserLeave() {
		super.onUserLeave();
	}

	@Override
	public void onUserActive() {
		super.onUserActive();
		// Every activation starts a new category request.
		initData();
	}

	public void initData() {
		XMLY_Factory_Manager.getManager().getmDataUtil()
				.getAnnouncerCategoryList(new XMLY_Data_Listener() {

					@Override
					public void onData(String type, Object object) {
						// A reply of another type, a null object or an empty category list shows
						// the failure layout and leaves the rows as they are.
						if (type.equals("getAnnouncerCategoryList")
								&& object != null) {
							mData = (AnnouncerCategoryList) object;
							if (mData.getList().size() == 0) {
								faillayout.setVisibility(View.VISIBLE);
							} else {
								faillayout.setVisibility(View.GONE);
								initCategoryList();
							}
						} else {
							faillayout.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public void initCategoryList() {
		// Sends one announcer request per category. Each callback appends one item, so the size of
		// list grows with the number of usable replies received. A reload starts again from an
		// empty list, and the page is built anew once more than six items or all replies are in.
		list.clear();
		curIndex = 0;
		received = 0;
		final int total = mData.getList().size();
		for (int i = 0; i < mData.getList().size(); i++) {
			final AnnouncerCategory announcerCategory = (AnnouncerCategory) mData
					.getList().get(i);

			// After the category id, the arguments follow the order F_XMLY_Anchor_list uses for
			// page number, type and page size. Each request therefore asks for page 1 of type 1
			// with three announcers, matching the three announcer keys above.
			XMLY_Factory_Manager.getManager().getmDataUtil()
					.getAnnouncerList(new XMLY_Data_Listener() {

						@Override
						public void onData(String type, Object object) {
							// received counts every reply, including ones that add no item, so
							// received == total still triggers the first page when some requests
							// fail.
							received++;
							if (object instanceof AnnouncerList) {
							XMLY_AnnouncerCategory_Item item = new XMLY_AnnouncerCategory_Item();
							item.announcerCategory = announcerCategory;
							item.announcerList = ((AnnouncerList) object)
									.getAnnouncerList();
							list.add(item);
							}
							
							// The first page is built when a seventh item arrives or every request
							// has replied, and nothing is shown yet.
							if ((list.size() > 6 || received == total) && curIndex==0) {
								initList();
							}
						}
					}, announcerCategory.getId(), 1, 1, 3);
		}
	}

	/**
	 * Shows up to the first six items of list. Setting curIndex to the number shown stops the
	 * callbacks above from rebuilding the page and makes the scroll loader continue from there.
	 */
	public void initList() {
		adapter.clearItem();
		// Example: if all four categories have replied with usable lists, count is 4 and curIndex
		// becomes 4; with ten items already in, count is 6.
		int count = Math.min(6, list.size());
		for (int i = 0; i < count; i++) {
			adapter.addItem(list.get(i));
		}
		adapter.notifyDataSetChanged();
		progress.setVisibility(View.GONE);
		curIndex = count;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onDataRefresh() {

	}

}
