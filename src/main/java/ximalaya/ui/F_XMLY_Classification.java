/*
 * Shows a list of categories that it fetches through the shared factory manager's data utility.
 * onUserActive asks for the categories only while mData is still null. The reply arrives in onData
 * under the type "getCategories", is stored in mData, and initData passes it to the adapter in
 * slices of six; it then hides the loading view and shows the scroll view. The five top entries,
 * the list rows and the adapter callback each look up a Category in mData by index. Each opens
 * F_XMLY_Classification_Info with that category's id, name and kind.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollListView;

import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Classification_Adapter;

/**
 * 分类列表
 * 
 */
public class F_XMLY_Classification extends EAFragment implements XMLY_Data_Listener {
	
	//控件类
	LinearLayout mLoad;
	ScrollView mScrollView;
	NoScrollListView mListView;
	View mTopView;
	
	//数据类
	XMLY_Classification_Adapter mAdapter=null;
	CategoryList mData=null;
	
	/**
	 * Five fixed top slots; element i of each array belongs to the same slot, and that slot opens
	 * category i.
	 */
	ImageView[] iv_top=new ImageView[5];
	TextView[] tv_top=new TextView[5];
	LinearLayout[] ly_top=new LinearLayout[5];
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.xmly_classification, container, false);
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mTopView=(View) view.findViewById(R.id.top);
		mScrollView=(ScrollView) view.findViewById(R.id.scrollView);
		mLoad=(LinearLayout) view.findViewById(R.id.load);
		
		iv_top[0]=(ImageView) mTopView.findViewById(R.id.top1);
		iv_top[1]=(ImageView) mTopView.findViewById(R.id.top2);
		iv_top[2]=(ImageView) mTopView.findViewById(R.id.top3);
		iv_top[3]=(ImageView) mTopView.findViewById(R.id.top4);
		iv_top[4]=(ImageView) mTopView.findViewById(R.id.top5);
		
		tv_top[0]=(TextView) mTopView.findViewById(R.id.text1);
		tv_top[1]=(TextView) mTopView.findViewById(R.id.text2);
		tv_top[2]=(TextView) mTopView.findViewById(R.id.text3);
		tv_top[3]=(TextView) mTopView.findViewById(R.id.text4);
		tv_top[4]=(TextView) mTopView.findViewById(R.id.text5);
		
		ly_top[0]=(LinearLayout) mTopView.findViewById(R.id.ly_top1);
		ly_top[1]=(LinearLayout) mTopView.findViewById(R.id.ly_top2);
		ly_top[2]=(LinearLayout) mTopView.findViewById(R.id.ly_top3);
		ly_top[3]=(LinearLayout) mTopView.findViewById(R.id.ly_top4);
		ly_top[4]=(LinearLayout) mTopView.findViewById(R.id.ly_top5);
		
		
		mListView=(NoScrollListView) view.findViewById(R.id.listview);
		mAdapter=new XMLY_Classification_Adapter(getEAActivity());
		
		// The adapter reports a row and a position inside it, giving the flat index pos*6+index,
		// so row 2, position 3 opens category 15; the 6 must match the slice size in initData.
		mAdapter.setListener(new Adapter_Listener() {
			
			@Override
			public void onItemClick(int pos,int index) {
				Category category=(Category) mData.getCategories().get(pos*6+index);
				if (category!=null) {
					FragmentIntent intent=new FragmentIntent(F_XMLY_Classification_Info.class);
					intent.putExtra("categoryID",category.getId());
					intent.putExtra("categoryName",category.getCategoryName());
					intent.putExtra("categoryKind",category.getKind());
					startFragment(intent);
				}
			}
			
		});
		
		mListView.setAdapter(mAdapter);
		
		// Stays hidden until initData has categories to show, while the loading view is visible.
		mScrollView.setVisibility(View.GONE);
		
		// Must run after the arrays and mListView are filled, because it attaches listeners to
		// them.
		initOnCLick();
	}
	
	
	public void initOnCLick(){
		for (int i=0;i<5;i++) {
			// Copied on each pass so every listener keeps its own slot; entry 0 opens category 0
			// and entry 4 opens category 4.
			final int finalI =i;
			ly_top[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Category category=(Category) mData.getCategories().get(finalI);
					if (category!=null) {
						FragmentIntent intent=new FragmentIntent(F_XMLY_Classification_Info.class);
						intent.putExtra("categoryID",category.getId());
						intent.putExtra("categoryName",category.getCategoryName());
						intent.putExtra("categoryKind",category.getKind());
						startFragment(intent);
					}
				}
			});
		}
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is a row of six, so it opens the first category of that row.
				Category category=(Category) mData.getCategories().get(position*6);
				if (category!=null) {
					FragmentIntent intent=new FragmentIntent(F_XMLY_Classification_Info.class);
					intent.putExtra("categoryID",category.getId());
					intent.putExtra("categoryName",category.getCategoryName());
					intent.putExtra("categoryKind",category.getKind());
					startFragment(intent);
				}
			}
		});
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
	}
	
	@Override
	public void onUserActive() {
		super.onUserActive();
		//读取分类列表
		if(mData==null){
			XMLY_Factory_Manager.getManager().getmDataUtil().getCategories(F_XMLY_Classification.this);
		}
	}
	
	
	
	
	public void initData(){
		if(mData!=null){
			List<Category> list=mData.getCategories();
			list.subList(0, list.size());
			
			// 每 6 个分类为一组交给适配器
			for(int i=0;i<list.size();i+=6){
				int end;
				end=i+6;
				if(end>list.size()){
					end=list.size();
				}
				mAdapter.setList(list.subList(i, end));
			}
			
			mAdapter.notifyDataSetChanged();
			mLoad.setVisibility(View.GONE);
			mScrollView.setVisibility(View.VISIBLE);
			mScrollView.fullScroll(ScrollView.FOCUS_UP);// 滚到顶部
		}
	}
	
	
	
	@Override
	public void onData(String type, Object object) {
		// Other reply types are ignored; the object is cast without a check, so a "getCategories"
		// reply has to carry a CategoryList.
		if(!TextUtils.isEmpty(type)&&type.equals("getCategories")){
			mData=(CategoryList) object;
			initData();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false so key-down is not consumed; the back key is acted on at key-up.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back closes this fragment and reports the event as handled; all other keys go to the
		// base class.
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

	/**
	 * Click callback from the adapter: pos is the slice of six and index the position inside it.
	 */
	public interface  Adapter_Listener {
		public void onItemClick(int pos,int index);
	}
}
