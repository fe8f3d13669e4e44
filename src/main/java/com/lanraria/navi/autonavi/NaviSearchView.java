/*
 * Builds a search panel for places: an edit box with live suggestions, a result list, and a saved
 * history of past keywords. Typing asks the map service for input tips that refill the list.
 * Submitting, by the search button, the keyboard search action or a tapped row, goes through
 * doSearchQuery. It moves the keyword to the front of the history, saves it to SharedPreferences
 * and hands the query to SearchUtils. SearchUtils replies through mHandler. Row taps are resolved
 * by position against whichever of mSuggestionCity, poiItem or mList is set, so those fields must
 * track what the adapter shows.
 */
package com.lanraria.navi.autonavi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.lanraria.MainInfo;
import com.lanraria.navi.autonavi.listener.ViewBackListener;
import com.lanraria.navi.autonavi.tools.SearchUtils;
import com.lanraria.navi.autonavi.tools.UtilTools;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.view.NoScrollListView;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import utils.RegUtils;

public class NaviSearchView extends LinearLayout  {
	
	private ImageView m_Back = null;
	private ImageView m_Search = null;
	private TextView  m_TextClear = null;
	private EditText m_EditText = null;
	private NoScrollListView m_ListView = null;
	
	private ViewBackListener mBackCall = null;
	
	private SearchListAdapter mAdapter = null;
	
	private ProgressDialog progDialog = null;
	
	private LinearLayout	mMyDetail;
	private LinearLayout    mMyPoiLinear;
	private LinearLayout    mMyPoi;
	
	private String keyWord;
	private boolean mPreSearch;
	
	private Context mContext = null;
	
	private List<SuggestionCity> mSuggestionCity;
	private List<PoiItem> poiItem;
    private int currentPage = 0;
    
    private List<String> mList = new ArrayList<String>();
    
    private SearchUtils mSearchUtils = null;
    
    
	/**
	 * Bound to the looper of the thread that builds this view; SearchUtils posts to it. What 0
	 * carries a List of PoiItem, what 2 a List of SuggestionCity, and any other code is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			{
				poiItem = (List<PoiItem>) msg.obj;
				// Every doSearchQuery call in this class passes true, so the list branch runs only
				// while mPreSearch is still false, as after construction or onDestory.
				if(!mPreSearch)
				{
					mAdapter.addItemList(poiItem);
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					mBackCall.onShowView(3, true, poiItem, keyWord);
				}
			}
				break;
			case 2:
			{
				// The list now shows cities instead of history, so the clear control is hidden.
				m_TextClear.setVisibility(View.GONE);
				mSuggestionCity = (List<SuggestionCity>)msg.obj;
				mAdapter.addItemCityList(mSuggestionCity);
				mAdapter.notifyDataSetChanged();
			}
	        break;
			}
		}
	};
	
	/**
	 * The adapter must exist before initHistory runs, because initHistory writes into it;
	 * SearchUtils and the list share mHandler as their reply path.
	 */
	public NaviSearchView(Activity icontext,EAFragment eaFragment,ViewBackListener back)
	{
		super(icontext);	
		
		mContext = icontext;
		mBackCall = back;
		
		View view = LayoutInflater.from(icontext).inflate(R.layout.search_layout, null);
		m_Back = (ImageView) view.findViewById(R.id.title_back);
		m_Search = (ImageView)view.findViewById(R.id.search_button);
		m_TextClear = (TextView)view.findViewById(R.id.clear);
		m_EditText = (EditText)view.findViewById(R.id.edit);
		m_ListView = (NoScrollListView)view.findViewById(R.id.listview);
		
		mMyDetail = (LinearLayout)view.findViewById(R.id.mydetail);
		mMyPoiLinear =(LinearLayout)view.findViewById(R.id.mypoilinear);
		mMyPoi = (LinearLayout)view.findViewById(R.id.mypoi);
		
		m_TextClear.setVisibility(View.GONE);
		
		mAdapter = new SearchListAdapter(icontext);
		m_ListView.setAdapter(mAdapter);
		
		mSearchUtils = new SearchUtils(icontext,eaFragment,mHandler);
		
		addView(view,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		SetOnClick();
		
		initHistory();
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}
	
	public void initView()
	{
		
		
		// Status 0 hides the row holding mMyPoi and any other value shows it; the constructor does
		// not call this, so callers must.
		if(MainInfo.GetInstance().getmMapStatus()==0)
		{
			mMyPoiLinear.setVisibility(View.GONE);
		}
		else
		{
			mMyPoiLinear.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	/**
	 * Each saved keyword is wrapped as a PoiItem title so the PoiItem-based adapter can show it.
	 * For example, saved ["cafe","bank"] gives two rows. Nulling poiItem and mSuggestionCity makes
	 * row taps fall through to mList; with no saved history the list is left as is.
	 */
	public void initHistory()
	{
		
		mList = getHistory();
		
		if(mList!=null)
		{
			
			List<PoiItem> items = new ArrayList<PoiItem>();
			
			for(int i=0;i<mList.size();i++)
			{
				PoiItem item = new PoiItem("",null,mList.get(i),null);
				items.add(item);
			}
			
			poiItem = null;
			mSuggestionCity = null;

			mAdapter.addItemList(items);
			mAdapter.notifyDataSetChanged();
			
			m_TextClear.setVisibility(View.VISIBLE);
		}
		else
		{
			
			m_TextClear.setVisibility(View.GONE);
		}
	}
	
	public void SetOnClick()
	{
		// Setting a listener makes the root clickable, so taps on empty areas are consumed here
		// rather than passed to views behind the panel.
		setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				
				
			}
			
		});
		
		mMyDetail.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Taps are reported only while the map status is 1.
				if(MainInfo.GetInstance().getmMapStatus()==1)
				{
					
					mBackCall.onAPIData(0, null);
					
				}
				
			}
			
		});
		
		mMyPoi.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				mBackCall.onShowView(4, true, null, null);
			}
			
		});
		
		m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
									
				// Suggested cities take precedence: the tapped city becomes the search city for
				// the current keyWord. Otherwise the tapped row's title, from tips or history,
				// becomes keyWord and is searched with the fixed fallback city string.
				if(mSuggestionCity!=null&&mSuggestionCity.size()>0)
				{
					
					doSearchQuery(true, mSuggestionCity.get(position).getCityName());
					mSuggestionCity.clear();
				}			
				else
				{
					
					if(poiItem!=null)
					{
						PoiItem item = poiItem.get(position);
						keyWord = item.getTitle();
						doSearchQuery(true, "\u5168\u56fd");
					}
					else if(mList!=null)
					{
						keyWord = mList.get(position);
						doSearchQuery(true, "\u5168\u56fd");
					}

					// setText fires the TextWatcher, which requests fresh input tips for this
					// keyword.
					m_EditText.setText(keyWord);
				}
			}
		});
		

		m_TextClear.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Both row sources are nulled, the adapter emptied and the saved key removed, so
				// later taps find nothing stale.
				poiItem = null;
				mList = null;
				mAdapter.addItemList(null);
				mAdapter.notifyDataSetChanged();

				clearHistory();
				
				m_TextClear.setVisibility(View.GONE);
			}
			
		});
		
		m_EditText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				
				
			}
			
		});
		
		m_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean bRet = false;
				if(actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					bRet = true;
					// An empty field only shows a toast, but the action is still reported as
					// handled.
					if(TextUtils.isEmpty(v.getText()))
					{
						Toast.makeText(mContext, "\u641c\u7d22\u5173\u952e\u5b57\u4e3a\u7a7a",
								Toast.LENGTH_LONG).show();
					}
					else
					{
						keyWord = RegUtils.getRealSearchKey(v.getText()).toString();
						// The located city's name scopes the search when known; otherwise the
						// fixed fallback city string is used.
						if(EAApplication.self.getmLocationCity().cityinfo!=null)
						{
							doSearchQuery(true,EAApplication.self.getmLocationCity().cityinfo.cityName);
						}
						else
						{
							doSearchQuery(true, "\u5168\u56fd");
						}
						
						// This runs after the request is issued; the later reply through mHandler
						// replaces poiItem.
						if(poiItem!=null)
						{
							poiItem.clear();
						}
					}	
				}
				
				return bRet;
			}
		});
		
		m_EditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
				// Non-empty text requests tips scoped to the located city code, or to an empty
				// code when no location is known; empty text restores the history list.
				if((m_EditText.getText()!=null)&&(!m_EditText.getText().toString().equals("")))
				{
					Inputtips inputTips = new Inputtips(mContext,
							new Inputtips.InputtipsListener() {
								@Override
								public void onGetInputtips(List<Tip> tipList,
										int rCode) {
									// Codes other than 1000 leave the list unchanged. Each tip's
									// name becomes the row title and its district the fourth
									// PoiItem argument, and nulling mSuggestionCity routes taps to
									// poiItem.
									if (rCode == 1000) {// 返回成功
										
										List<PoiItem> listString = new ArrayList<PoiItem>();
										for (int i = 0; i < tipList.size(); i++) {
											
											PoiItem item = new PoiItem("",null,tipList.get(i).getName(),tipList.get(i).getDistrict());									
											listString.add(item);
										}
										
										poiItem = listString;
										mSuggestionCity = null;
										
										mAdapter.addItemList(listString);
										mAdapter.notifyDataSetChanged();
									} 
								}
							});
					try {

						if(EAApplication.self.getmLocationCity().cityinfo!=null)
						{
							inputTips.requestInputtips(
									RegUtils.getRealSearchKey(m_EditText.getText().toString()).toString(), EAApplication.self.getmLocationCity().cityinfo.cityCode);
						}
						else
						{
							inputTips.requestInputtips(
									RegUtils.getRealSearchKey(m_EditText.getText().toString()).toString(), "");
						}

						
					} catch (AMapException e) {
						e.printStackTrace();
					}
				}
				else
				{
					initHistory();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				

				
			}

			@Override
			public void afterTextChanged(Editable s) {
				

				
			}
			
		});

		m_Back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Reports the same as the hardware back key in onKeyUp.
				mBackCall.onShowView(2, false, null);
			}
			
		});
		
		m_Search.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Same flow as the keyboard search action.
				if(TextUtils.isEmpty(m_EditText.getText().toString()))
				{
					Toast.makeText(mContext, "\u641c\u7d22\u5173\u952e\u5b57\u4e3a\u7a7a",Toast.LENGTH_LONG).show();
				}
				else
				{
					
					keyWord = RegUtils.getRealSearchKey(m_EditText.getText().toString()).toString();
					if(EAApplication.self.getmLocationCity().cityinfo!=null)
					{
						doSearchQuery(true,EAApplication.self.getmLocationCity().cityinfo.cityName);
					}
					else
					{
						doSearchQuery(true, "\u5168\u56fd");
					}
					
					if(poiItem!=null)
					{
						poiItem.clear();
					}
				}
			}
			
		});
	}
	
	/**
	 * Returns true only when the serialized string was committed under "SearchList". A null list,
	 * a null string or an IOException returns false and leaves storage unchanged. commit writes
	 * synchronously.
	 */
	public boolean addHistory(List<String> historyList)
	{
		boolean bRet = false;
		
		if(historyList!=null)
		{
			
			// 获取Preferences  
			SharedPreferences mySharedPreferences = mContext.getSharedPreferences("scenelist",   
			Activity.MODE_PRIVATE);
			// 实例化SharedPreferences.Editor对象  
			SharedPreferences.Editor edit = mySharedPreferences.edit();
			
			
			try {
				String liststr = UtilTools.SceneList2String(historyList);
				if(liststr!=null)
				{
					edit.putString("SearchList", liststr);
					edit.commit();
					bRet = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			
			
		}
		
		return bRet;

	}
	
	/**
	 * Returns true unless removing or committing throws.
	 */
	public boolean clearHistory()
	{
		boolean bRet = false;
		
		// 获取Preferences  
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences("scenelist",   
		Activity.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象  
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		
		try
		{
			edit.remove("SearchList");
			edit.commit();          
			bRet = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return bRet;
	}
	
	
	/**
	 * Returns null when the key is absent or empty or when decoding throws, so callers must handle
	 * null.
	 */
	public List<String> getHistory()
	{
		List<String> list = null;
		
		// 获取Preferences  
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences("scenelist",   
		Activity.MODE_PRIVATE);
		String liststr = mySharedPreferences.getString("SearchList", "");
		
		if(liststr!=null&&!liststr.equals(""))
		{
			try {
			
				list = UtilTools.String2SceneList(liststr);
				
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
			
		return list;
		
	}
	
	
	
	/**
     * 开始进行poi搜索
     */
	protected void doSearchQuery(boolean bShow,String city) {
		
		// History is kept most recent first without duplicates. For example, ["a","b","c"]
		// searching "b" becomes ["a","c"], then ["b","a","c"], and the whole list is saved.
		mPreSearch = bShow;
		
		if(mList==null)
		{
			mList = new ArrayList<String>();
		}
		else
		{
			if(mList.contains(keyWord))
			{
				mList.remove(keyWord);
			}
		}

		mList.add(0, keyWord);
		addHistory(mList);
        currentPage = 0;

        // The empty third argument and the city go to SearchUtils, whose reply arrives through
        // mHandler.
        mSearchUtils.doSearchQuery(bShow, keyWord,"",city);
    }
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)  {  
	    // Suggested cities are dropped so a later row tap is not read as a city choice, and the
	    // event is consumed.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	        if(mSuggestionCity!=null)
			{
				mSuggestionCity.clear();
			}
			
			mBackCall.onShowView(2, false, null);
	        return true;  
	    }  
	  
	    return super.onKeyUp(keyCode, event);  
	}  
	
	/**
	 * setText(null) fires the TextWatcher with empty text, which calls initHistory and reloads
	 * mList from SharedPreferences. Clearing mList here never touches the saved history.
	 */
	public void onDestory()
	{

		if(mList!=null){mList.clear();}

		poiItem = null;
        currentPage = 0;
        mPreSearch = false;
		keyWord = null;
		m_EditText.setText(null);
	}
}
