/*
 * Shows one tab per province, and each tab pages to an F_XMLY_Radio_List built from that
 * province's code. An overlay grid lets the user jump straight to a province. onViewCreated wires
 * the title bar, the overlay and the pager, then initData asks the data util for provinces. The
 * answer sets provinceList and calls initTagList, which fills the labels, refreshes the pager and
 * builds the grid. Opening the overlay calls hideView on the factory manager, and each path that
 * closes it or leaves the screen calls showView.
 */
package ximalaya.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;

import ea.base.EAFragment;
import ea.view.NoScrollGridView;

import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Gridview_adapter_text;

public class F_XMLY_Radio_Province_List extends EAFragment {

	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView indicator;
	private LayoutInflater inflate;
	private TextView tv_title;
	private ImageView iv_title_left, iv_title_right;
	private MyAdapter mAdapter = null;
	/**
	 * Tab labels and grid labels both get the province names in list order, and both stay empty,
	 * with size 0, until the province list arrives.
	 */
	private String names[] = {};
	private int size = 0;
	private String gridname[] = {};
	private int gridindex = 0;
	private LinearLayout mLoad, move;
	private LinearLayout mSettingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContent = inflater.inflate(R.layout.xmly_radio_province_list,
				container, false);
		return mContent;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 标题

		iv_title_left = (ImageView) view.findViewById(R.id.title_back);

		iv_title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If the overlay is open, its hideView must be undone before leaving, so showView
				// runs first.
				if (mSettingView.getVisibility() == View.VISIBLE)
					XMLY_Factory_Manager.getManager().showView();
				finish();
			}

		});

		tv_title = (TextView) view.findViewById(R.id.title_text);

		mLoad = (LinearLayout) view.findViewById(R.id.load);
		move = (LinearLayout) view.findViewById(R.id.move);
		move.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// provinceList is set just before initTagList, which builds adapter_text3, so this
				// guard keeps resetSetting off a null adapter while loading.
				if (provinceList != null) {
					resetSetting();
					XMLY_Factory_Manager.getManager().hideView();
					mSettingView.setVisibility(View.VISIBLE);
				}
			}

		});

		mSettingView = (LinearLayout) view.findViewById(R.id.setting);
		mSettingView.setVisibility(View.GONE);
		mSettingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				XMLY_Factory_Manager.getManager().showView();
				mSettingView.setVisibility(View.GONE);

			}

		});
		Resources res = getResources();
		ViewPager viewPager = (ViewPager) view
				.findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) view
				.findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(getEAActivity(), res
				.getColor(R.color.tab_top_line), 5));// 设置滚动条

		int selectColorId = R.color.tab_top_text_2, unSelectColorId = R.color.tab_top_text_1;

		indicator.setOnTransitionListener(new OnTransitionTextListener()
				.setColorId(getEAActivity(), selectColorId, unSelectColorId));

		// Keeps up to eight pages on each side of the current one alive, so nearby pages are not
		// rebuilt when swiping back.
		viewPager.setOffscreenPageLimit(8);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		inflate = LayoutInflater.from(getEAActivity());
		mAdapter = new MyAdapter(getChildFragmentManager());
		indicatorViewPager.setAdapter(mAdapter);

		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
					@Override
					public void onIndicatorPageChange(int preItem, int currentItem) {
					
						// Recording the page here lets resetSetting highlight it when the grid
						// opens, and the newly shown page's fragment is told it is active.
						gridindex = currentItem;
						((EAFragment) mAdapter.getExitFragment(currentItem))
								.onUserActive();
					}

				});

		indicator.setSplitAuto(true);

		initData();// 加载数据

	}

	private ProvinceList province;
	private List<Province> provinceList;

	public void initData() {
		XMLY_Factory_Manager
				.getManager()
				.getmDataUtil()
				.getProvinces(new XMLY_Data_Listener(){

					@Override
					public void onData(String id, Object obj) {
						// Only a non-null answer to getProvinces is used; anything else leaves the
						// loading view showing and the pager empty.
						if (id.equals("getProvinces")) {
							if (obj != null) {
								province = (ProvinceList) obj;
								provinceList = province.getProvinceList();
								initTagList();
							}

						}

					}
					
				}

						);
	}

	public void initTagList() {
		mLoad.setVisibility(View.GONE);
		size = provinceList.size();	
		names = new String[size];
		gridname = new String[size];
		for (int i = 0; i < size; i++) {
			Province tag = provinceList.get(i);
			names[i] = tag.getProvinceName();
			gridname[i] = tag.getProvinceName();
		}
		indicatorViewPager.getAdapter().notifyDataSetChanged();
		((EAFragment) mAdapter.getExitFragment(0)).onUserActive();
		initSetting();
	}

	/**
	 * Inflates the province grid panel into mSettingView with gridindex highlighted; tapping
	 * another province scrolls the pager there and closes the overlay.
	 */
	public void initSetting() {
		View view = LayoutInflater.from(getEAActivity()).inflate(
				R.layout.xmly_radio_city_setting, null);
		LinearLayout ly_close = (LinearLayout) view.findViewById(R.id.close);

		NoScrollGridView gv_zhuangtai = (NoScrollGridView) view.findViewById(R.id.gridview);

		adapter_text3 = new XMLY_Gridview_adapter_text(getEAActivity());
		adapter_text3.setText(gridname);

		adapter_text3.setClickItem(gridindex);
		gv_zhuangtai.setAdapter(adapter_text3);
		mSettingView.addView(view);

		ly_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				XMLY_Factory_Manager.getManager().showView();
				mSettingView.setVisibility(View.GONE);

			}

		});

		gv_zhuangtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {

				// Tapping the province that is already current does nothing and leaves the overlay
				// open.
				if (position != gridindex) {
					gridindex = position;
					indicatorViewPager.setCurrentItem(gridindex, true);
					XMLY_Factory_Manager.getManager().showView();
					mSettingView.setVisibility(View.GONE);
				}

			}

		});

	}

	XMLY_Gridview_adapter_text adapter_text3 = null;

	/**
	 * Swiping changes gridindex without touching the grid, so the highlight is re-applied each
	 * time the overlay is opened.
	 */
	public void resetSetting() {
		adapter_text3.setClickItem(gridindex);
		adapter_text3.notifyDataSetChanged();
	}

	private class MyAdapter extends
			IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);

		}

		@Override
		public int getCount() {
			// size stays 0 until initTagList runs, so before the data arrives the pager has no
			// pages and does not ask getFragmentForPage to read provinceList.
			return size == 0 ? 0 : size;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container,
						false);
			}
			TextView mtv = (TextView) convertView;
			// Once loaded, names.length equals size, so the modulo leaves position unchanged: with
			// 34 provinces, position 5 reads names[5].
			mtv.setText(names[position % names.length]);
			mtv.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment mfragment = new F_XMLY_Radio_List();
			Province tag = provinceList.get(position);
			Bundle argument = new Bundle();
			// The province code is passed as text through string concatenation; istitle false and
			// type 3 are the page's other arguments.
			argument.putString("citycode",tag.getProvinceCode()+"");
			argument.putBoolean("istitle",false);
			argument.putInt("type",3);
			mfragment.setArguments(argument);
			return mfragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and rebuild every page on
			// notifyDataSetChanged, so the pages follow the newly loaded provinceList.
			return PagerAdapter.POSITION_NONE;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back leaves the screen the same way as the title back button, restoring the hidden view
		// first if the overlay is open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSettingView.getVisibility() == View.VISIBLE)
				XMLY_Factory_Manager.getManager().showView();
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);

	}

}
