/*
 * Shows one category as tabbed pages: tab 0 is a recommend page, and each further tab lists the
 * category's content for one tag. initData reads the category id and name from the fragment
 * intent, sets the title and requests the tag list. When the tags arrive, initTagList builds the
 * tab names, refreshes the pager and builds the settings panel. The panel picks a tag, a sort
 * order and a status. Confirming stores sort and status in the factory manager and then reloads
 * the current tab or switches tabs. list_page, pax_page and zhuangt_page are shared by the
 * page-change listener, resetSetting and the confirm handler.
 */
package ximalaya.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollGridView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Gridview_adapter_text;

/**
 * 传入   long 分类id "categoryID", 分类名 "categoryName"
 */
public class F_XMLY_Classification_Info extends EAFragment {

	/**
	 * tabpager 
	 */
	
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private String[] names = {};
	/**
	 * Number of loaded tags; while it is 0 the pager reports no pages.
	 */
	private int size=0;
	private MyAdapter mAdapter=null;
	private long categoryID=0;
	private ScrollIndicatorView indicator;
	private TagList mTagList=null;
	
	
	//标题栏按钮与设置界面
	private ImageView iv_title_right,iv_title_left;
	private LinearLayout move;
	private LinearLayout mSettingView;
	
	/**
	 * 控件类
	 */
	private LinearLayout mLoad;
	private TextView tv_Fail,tv_title;
	
	
	/**
	 * 设置类   分类    排序   状态 
	 */
	private String[] gridname={};
	/**
	 * Sort choices, selected by the 1-based pax_page, so a value of 1 means the first entry.
	 */
	private String[] gridname2={"最火","最近更新","经典",};
	private String[] gridname3={"全部","完整","连载中"};
	/**
	 * Index into the tag list, 0-based; tab 0 is the recommend page, so tag i sits on tab i+1.
	 * It is -1 while the recommend tab is shown.
	 */
	private int list_page=-1;
	/**
	 * Sort and status selections are 1-based; the grid adapters work 0-based, hence the -1
	 * wherever a value is handed to them.
	 */
	private int pax_page=1;
	private int zhuangt_page=1;
	XMLY_Gridview_adapter_text adapter_text1=null;
	XMLY_Gridview_adapter_text adapter_text2=null;
	XMLY_Gridview_adapter_text adapter_text3=null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xmly_classification_info, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		iv_title_right=(ImageView) view.findViewById(R.id.right_icon);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.search_onclick);
		iv_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentIntent intent=new FragmentIntent(F_XMLY_Search.class);
 				// The search page receives the same category id this page loaded tags for.
 				intent.putExtra("categoryID", categoryID);
				startFragment(intent);
			}
		});
		
		
		iv_title_left=(ImageView) view.findViewById(R.id.left_icon);
		iv_title_left.setVisibility(View.VISIBLE);
		iv_title_left.setImageResource(R.drawable.search_back_bg_selector);
		iv_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		tv_title=(TextView) view.findViewById(R.id.title);
		mLoad=(LinearLayout) view.findViewById(R.id.load);
		tv_Fail=(TextView) view.findViewById(R.id.fail);
		move=(LinearLayout) view.findViewById(R.id.move);
		move.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The panel opens only after a non-empty tag list has loaded, because resetSetting
				// needs the grid adapters that initSetting creates at that point.
				if (mTagList==null||mTagList.getTagList()==null||mTagList.getTagList().size()==0) {
					Toast.makeText(getEAActivity(), "标签加载失败,请稍候再试", Toast.LENGTH_LONG).show();
				}else {
					resetSetting();
					// hideView before showing the panel is paired with showView on confirm, on
					// close and on back.
					XMLY_Factory_Manager.getManager().hideView();
					mSettingView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mSettingView=(LinearLayout) view.findViewById(R.id.setting);
		mSettingView.setVisibility(View.GONE);
		
		final Resources res = getResources();

		// tab_viewPager
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.moretab_viewPager);
		// tab_indicator
		indicator = (ScrollIndicatorView) view.findViewById(R.id.moretab_indicator);
		int selectColorId = R.color.tab_top_text_2;
		int unSelectColorId = R.color.tab_top_text_1;
		indicator.setScrollBar(new ColorBar(getEAActivity(), res.getColor(R.color.tab_top_line), 5));
		// 设置字体颜色渐变
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(getEAActivity(), selectColorId, unSelectColorId));
		// The ViewPager keeps up to eight pages on each side of the current one, so their
		// fragments survive tab switches.
		viewPager.setOffscreenPageLimit(8);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		inflate = LayoutInflater.from(getEAActivity());
		mAdapter=new MyAdapter(getChildFragmentManager());
		indicatorViewPager.setAdapter(mAdapter);
		
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Maps the tab back to a tag index; tab 3 gives tag 2, and the recommend tab 0
				// gives -1.
				list_page=currentItem-1;
				// The newly selected page is notified through onUserActive each time its tab
				// becomes current.
				EAFragment fragment=(EAFragment) mAdapter.getExitFragment(currentItem);
				fragment.onUserActive();
			}
		});
		indicator.setSplitAuto(true);
		// Runs last, after tv_title, mLoad and the pager adapter exist, since the tag reply uses
		// them.
		initData();
		
	}
	
	
	public void resetSetting(){
		// Puts the grid highlights back to the committed values, so picks made before the panel
		// was closed without confirming are dropped; list_page of -1 highlights no tag.
		adapter_text1.setClickItem(list_page);
		adapter_text1.notifyDataSetChanged();
		adapter_text2.setClickItem(pax_page-1);
		adapter_text2.notifyDataSetChanged();
		adapter_text3.setClickItem(zhuangt_page-1);
		adapter_text3.notifyDataSetChanged();		
	}
	
	
	/**
	 * 对设置界面初始化
	 */
	public void initSetting(){
		// Inflated without a parent and attached to mSettingView further down, after the grid
		// adapters are set.
		View view=LayoutInflater.from(getEAActivity()).inflate(R.layout.xmly_classification_info_move, null);
		ImageView iv_ok=(ImageView) view.findViewById(R.id.ok);
		LinearLayout ly_close=(LinearLayout) view.findViewById(R.id.close);
		NoScrollGridView gv_fenlei=(NoScrollGridView) view.findViewById(R.id.grid_fenlei);
		NoScrollGridView gv_paixu=(NoScrollGridView) view.findViewById(R.id.grid_paixu);
		NoScrollGridView gv_zhuangtai=(NoScrollGridView) view.findViewById(R.id.grid_zhuangtai);
		
		
		
		adapter_text1=new XMLY_Gridview_adapter_text(getEAActivity());
		adapter_text1.setText(gridname);
		adapter_text1.setClickItem(list_page);
		gv_fenlei.setAdapter(adapter_text1);
		
		adapter_text2=new XMLY_Gridview_adapter_text(getEAActivity());
		adapter_text2.setText(gridname2);
		adapter_text2.setClickItem(pax_page-1);
		gv_paixu.setAdapter(adapter_text2);
		
		adapter_text3=new XMLY_Gridview_adapter_text(getEAActivity());
		adapter_text3.setText(gridname3);
		adapter_text3.setClickItem(zhuangt_page-1);
		
		gv_zhuangtai.setAdapter(adapter_text3);
		
		
		mSettingView.addView(view);
		iv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Set when sort or status differs from the committed value; it decides whether the
				// current page must reload.
				boolean isU=false;
				
				if(adapter_text2.getIndex()+1!=pax_page){
					isU=true;
					pax_page=adapter_text2.getIndex()+1;
				}
				
				if(adapter_text3.getIndex()+1!=zhuangt_page){
					isU=true;
					zhuangt_page=adapter_text3.getIndex()+1;
				}
				
				
				if(isU){
					//更新排序/状态
					XMLY_Factory_Manager.getManager().setM_Setting_Sort(pax_page);
					XMLY_Factory_Manager.getManager().setM_Setting_Status(zhuangt_page);
					// When sort or status changed but the tag did not, the page at tab list_page+1
					// reloads in place. A different tag is reached by moving to tab index+1, e.g.
					// tag 2 to tab 3, whose change listener then activates that page.
					if (adapter_text1.getIndex()==list_page) {
						EAFragment fragment=(EAFragment) mAdapter.getExitFragment(list_page+1);
						fragment.onUserActive();
					}else {
						list_page=adapter_text1.getIndex();
						indicatorViewPager.setCurrentItem(list_page+1,true);
					}
				}else {
					// Without a sort or status change, only a different tag causes a tab switch;
					// confirming the current tag does nothing.
					if(adapter_text1.getIndex()!=list_page){
						list_page=adapter_text1.getIndex();
						indicatorViewPager.setCurrentItem(list_page+1,true);
					}
				}
				XMLY_Factory_Manager.getManager().showView();
				mSettingView.setVisibility(View.GONE);
			}
		});
		
		ly_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XMLY_Factory_Manager.getManager().showView();
				mSettingView.setVisibility(View.GONE);
			}
		});
		
		
		gv_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid clicks only move the highlight; nothing takes effect until the confirm
				// button is pressed.
				adapter_text1.setClickItem(position);
				adapter_text1.notifyDataSetChanged();

			}
		});
		
		gv_paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter_text2.setClickItem(position);
				adapter_text2.notifyDataSetChanged();

			}
		});
		
		gv_zhuangtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter_text3.setClickItem(position);
				adapter_text3.notifyDataSetChanged();

			}
		});
		
	}
	
	public void initData(){
		
		FragmentIntent intent=getFragmentIntent();
		if (intent!=null) {
			// Becomes -1 when the intent carries no id, and that value is still passed to getTags.
			categoryID=intent.getLongExtra("categoryID", -1);
			String name=intent.getStringExtra("categoryName");
			intent.getStringExtra("categoryKind");
			if (!TextUtils.isEmpty(name)) {
				tv_title.setText(name);
			}else {
				tv_title.setText("分类");
			}
			// 读取标签列表
			XMLY_Factory_Manager.getManager().getmDataUtil().getTags(new XMLY_Data_Listener() {
				
				@Override
				public void onData(String type, Object object) {
					// A null reply leaves the loading view showing; a non-null one is cast to
					// TagList.
					if (object!=null) {
						mTagList = (TagList) object;  
						initTagList();
					}
				}
			},categoryID,0);
		}
	}
	
	public void initTagList(){
		mLoad.setVisibility(View.GONE);
		// An empty tag list shows the failure text and leaves both the pager and the settings
		// panel empty.
		if (mTagList.getTagList().size()==0) {
			tv_Fail.setVisibility(View.VISIBLE);
		}else {
			size=mTagList.getTagList().size();
			Tag tag;
			// names has one extra leading slot for the recommend tab, so tag i-1 lands in
			// names[i]. gridname has no such slot, so its index equals the tag index that
			// list_page uses.
			names=new String[size+1];
			names[0]="推荐";
			gridname=new String[size];
			for (int i=1; i<size+1;i++) {
				tag=mTagList.getTagList().get(i-1);
				names[i]=tag.getTagName();
				gridname[i-1]=tag.getTagName();
			}
			indicatorViewPager.getAdapter().notifyDataSetChanged();
			initSetting();
		}
	}
	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			// With 3 tags the pager has 4 pages; with no tags it has 0 pages, not a lone recommend
			// page.
			return size==0?0:size+1;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(names[position % names.length]);
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment;
			Bundle bundle;
			// The recommend page receives every tab name and the category id; each other page
			// receives the tag at position-1.
			if (position==0) {
				fragment=new F_XMLY_Recommend();
				bundle=new Bundle();
				bundle.putStringArray("tags", names);
				bundle.putLong("categoryID", categoryID);
				fragment.setArguments(bundle);
			}else {
				Tag tag=mTagList.getTagList().get(position-1);
				fragment=new F_XMLY_Classification_List();
				bundle=new Bundle();
				bundle.putLong("categoryID", categoryID);
				bundle.putString("titlName", tag.getTagName());
				bundle.putString("tagName", tag.getTagName());
				fragment.setArguments(bundle);
			}
			
			return fragment;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and rebuild its pages on every
			// notifyDataSetChanged, as happens after the tags load.
			return PagerAdapter.POSITION_NONE;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			// If the settings panel is open, the views that hideView hid are shown again before
			// the fragment closes.
			if (mSettingView.getVisibility() == View.VISIBLE)
				XMLY_Factory_Manager.getManager().showView();
			finish();
			result = true;
			break;

		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}
}
