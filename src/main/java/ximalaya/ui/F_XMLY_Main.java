/*
 * Hosts the five-tab pager of the online programme module. The indicator shows the names in
 * tabNames, and MyAdapter creates one child fragment per position. Page changes notify the newly
 * shown page through onUserActive. The title bar opens the search page on the right and closes
 * this fragment on the left. The recommend page gets the Main_OnClick callback, which switches
 * tabs. The callback is handed over both when MyAdapter creates the page and in onAttachFragment
 * when the child fragment manager re-creates it.
 */
package ximalaya.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import ea.base.EAFragment;

import lanraria.hear.R;

/**
 * desc 在线节目模块主界面
 */
public class F_XMLY_Main extends EAFragment{

	public static final String INTENT_INT_INDEX = "intent_int_index";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabname";
	
	private TextView tv_title;
	private ImageView iv_title_left;
	private ImageView iv_title_right;
	/**
	 * The order must match the cases in getFragmentForPage, and its length sets the page count:
	 * index 0 is the recommend page, 4 the anchor page.
	 */
	private String[] tabNames = { "推荐", "分类", "广播", "榜单", "主播" };

	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	private MyAdapter myAdapter = null;
	/**
	 * Given to the recommend page, also to one that the fragment manager re-creates.
	 */
	private final Main_OnClick m_OnClick = new Main_OnClick() {
		@Override
		public void onKey(int keyCode) {
			// Code 1 selects page index 1, the F_XMLY_Classification tab.
			switch (keyCode) {
			case 1:
				//跳转到分类
				indicatorViewPager.setCurrentItem(1, true);
				break;
			case 2:
				//跳转到主播
				indicatorViewPager.setCurrentItem(4,true);
				break;
			// Other codes are ignored.
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tabmain, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Resources res = getResources();
		int inActiveColor = res.getColor(R.color.tab_top_text_1);
		int activeColor = res.getColor(R.color.tab_top_text_2);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.fragment_tabmain_viewPager);
		Indicator indicator = (Indicator) view.findViewById(R.id.fragment_tabmain_indicator);

		indicator.setScrollBar(new ColorBar(getEAActivity(), res.getColor(R.color.tab_top_line), 5));

		float unSelectSize = 16;
		// Selected and unselected sizes are both 16, so a selected tab changes only colour, not
		// size.
		float selectSize = unSelectSize * 1;

		int selectColor = activeColor;
		int unSelectColor = inActiveColor;
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
		// With five pages and a limit of five, the ViewPager keeps every page alive once created,
		// so pages keep their state while the user switches tabs.
		viewPager.setOffscreenPageLimit(5);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		inflate = LayoutInflater.from(getEAActivity());
		// The child fragment manager makes the pages children of this fragment, which is what lets
		// onAttachFragment see them.
		myAdapter = new MyAdapter(getChildFragmentManager());
		indicatorViewPager.setAdapter(myAdapter);
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Casts the page at currentItem to EAFragment and calls onUserActive on the page
				// just selected.
				EAFragment item = (EAFragment) myAdapter.getExitFragment(currentItem);
				item.onUserActive();
			}
		});
		
		// 标题栏设置
		tv_title = (TextView) view.findViewById(R.id.title);
		tv_title.setText("在线节目");

		iv_title_right = (ImageView)view.findViewById(R.id.right_icon);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.search_onclick);
		iv_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳到搜索页面
				startFragment(F_XMLY_Search.class);
			}
		});
		
		iv_title_left = (ImageView)view.findViewById(R.id.left_icon);
		iv_title_left.setVisibility(View.VISIBLE);
		iv_title_left.setImageResource(R.drawable.search_back_bg_selector);
		iv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_title = (TextView)view.findViewById(R.id.title_text);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes this fragment; other keys go to the base class.
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				finish();
				result = true;
			}
			break;
			default: {
				result = super.onKeyUp(keyCode, event);
			}
			break;
		}
		return result;
	}
	
	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
		if (childFragment instanceof F_XMLY_Recommend_Main) {
			((F_XMLY_Recommend_Main) childFragment).m_OnClick = m_OnClick;
		}
	}

	@Override
	public void onUserActive() {
		super.onUserActive();
	}
	
	@Override
	public void onUserLeave() {
		super.onUserLeave();
	}
	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Reuses a recycled tab view when one is given. The tab_top layout's root must be a
			// TextView for the cast below.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabNames[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// getCount limits positions to 0–4; any other position would return null.
			Fragment tmpFragment = null;
			switch (position) {
			case 0:
				tmpFragment = new F_XMLY_Recommend_Main(m_OnClick);
				break;
			case 1:
				tmpFragment = new F_XMLY_Classification();
				break;
			case 2:
				tmpFragment = new F_XMLY_Radio();
				break;
			case 3:
				tmpFragment = new F_XMLY_List();
				break;
			case 4:
				tmpFragment = new F_XMLY_Anchor();
				break;
			default:
				break;
			}
			return tmpFragment;
		}
	}
	
	/**
	 * Callback from a child page asking the main fragment to switch tabs, keyed by the small codes
	 * handled in m_OnClick.
	 */
	public interface Main_OnClick {
		void onKey(int keyCode);
	}
}
