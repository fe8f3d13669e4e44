/*
 * Hosts a map screen that runs in one of two modes, chosen by the "map_status" launch extra: 0 for
 * searching places and starting routes, including spoken commands, and 1 for picking a home or
 * company address that is handed back to the caller as the activity result. The map, search,
 * result, title and compass views call back into the ViewBackListener methods here. POI details
 * are posted as what-7 messages to MyHandler, and search results come back as what-0 messages to
 * mCurandler, which runs one query per queued name before building the route list. Speech commands
 * from the launch intent or from the SpeechRecognition result are parsed by Operation, and any
 * that need a position are parked in OperationIntent until onPosition replays them. A Bluetooth
 * broadcast receiver lives from onResume to onPause, while a separate one-shot location receiver
 * backs the GPS wait dialog.
 */
package com.lanraria;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.lanraria.bluetooth.BleBroadCast;
import com.lanraria.bluetooth.BluetoothDeviceConnectService;
import com.lanraria.navi.autonavi.MapDailog;
import com.lanraria.navi.autonavi.MapDialogListener;
import com.lanraria.navi.autonavi.MapNorth;
import com.lanraria.navi.autonavi.MapTitleView;
import com.lanraria.navi.autonavi.MapTools;
import com.lanraria.navi.autonavi.NaviSearchView;
import com.lanraria.navi.autonavi.SearchResultView;
import com.lanraria.navi.autonavi.listener.ViewBackListener;
import com.lanraria.navi.autonavi.tools.AMapUtil;
import com.lanraria.navi.autonavi.tools.GisToolSet;
import com.lanraria.navi.autonavi.tools.NaviItem;
import com.lanraria.navi.autonavi.tools.SearchUtils;
import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.tools.AddressInfo;
import com.lanraria.voice.SpeechRecognition;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.base.EAActivity;
import ea.poi.EAPoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class BleMainActivity extends EAActivity  implements ViewBackListener
{
	private Activity       context;
	//蓝牙添加的广播
	private BleBroadCast   m_BroadCast=null;
	//蓝牙按钮
	private Button         m_Button=null;
	//语音按钮
	private ImageView      mVoice=null;
	//返回图标
	private ImageView      m_BackView=null;
	//搜索框
	private LinearLayout          m_SearchLayout=null;
	//POI详细显示框
	private RelativeLayout        m_PoiDetail =null;
	//定位按钮
	private ImageView             mLocation=null;
	//地图Layout
	private FrameLayout           mLayout=null;
	//指南针Layout
	private FrameLayout           mTopLayout=null;
	/**
	 * Owns the map view, the markers and the current position mCurLoc, which several commands
	 * check before acting; onDestroy releases it and sets it to null.
	 */
	private MapTools              m_MapTools=null;
	private NaviSearchView        m_SearchView = null;
	private SearchResultView      m_SearchResult=null;
	private MapTitleView          mTitleView=null;
	//缩放相关
	private LinearLayout         mZoom;
	private ImageView            mZoomOut;
	private ImageView            mZoomIn;
	
	//指南针
	private MapNorth             mNorth;
	/**
	 * Built in onCreate as a MyHandler; it is shared with BleBroadCast and with onMapPoiDetail, so
	 * both feed the same what-7 message path.
	 */
	private Handler mHandler = null;
	
	private long endTime = 0;
	/*标准 POI名称(显示)*/
	private TextView m_PoiName;
	/*标准 POI距离*/
	private TextView m_PoiDest;
	/*标准 POI详细地址*/
	private TextView m_poiAddress;
	/*标准 设置目的地*/
	private Button   m_SartNavi;
	/*标准 当前设置的POI信息*/
	private Poi      mPoi=null;
	
	//多点导航时 设置的导航点
	private List<NaviItem> mName = null;
	/**
	 * Search results collected one per query, in the order the names were searched: index 0 is the
	 * route start, index 1 the end and any later entries are via points, which is the layout
	 * onStartNavi(List) expects.
	 */
	private List<PoiItem> mNaviPoi = null;
	/**
	 * Reports its results to mCurandler, so each doSearchQuery call leads to one what-0 message
	 * there.
	 */
	private SearchUtils mSearchUtils = null;
	/*地图状态   0:普通 1：设置家或者公司*/
	private int         mMapStatus=0;
	
	/**
	 * A speech intent that arrived before a position fix; Operation stores it, onPosition replays
	 * it once the map has a location, and ExtraToNavi clears it after use.
	 */
	private Intent      OperationIntent=null;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * search results are handled on that thread in arrival order.
	 */
	private Handler mCurandler = new Handler(){
        public void handleMessage(Message msg) 
        {
        	switch(msg.what)
        	{
        	case 0:
	        	// Only the first hit of each query is used, so the list must hold at least one
	        	// item.
	        	List<PoiItem> poiItem = (List<PoiItem>) msg.obj;
	    		Toast.makeText(BleMainActivity.this.getApplicationContext(), poiItem.get(0).getLatLonPoint().toString(),Toast.LENGTH_SHORT).show();
	    		// Created lazily; ExtraToNavi clears it at the start of each request so stops from
	    		// an earlier command do not carry over.
	    		if(mNaviPoi==null)
	    		{
		    		mNaviPoi=new ArrayList<PoiItem>();
	    		}
	    		mNaviPoi.add(poiItem.get(0));
	    		// Searching the next queued name only after the previous result arrives keeps
	    		// mNaviPoi in the same order as mName. For example, with start and end queued, the
	    		// start is searched first, its result lands at index 0, then the end is searched
	    		// and lands at index 1.
	    		if(mName!=null && mName.size()!=0)
	    		{
	    			mSearchUtils.doSearchQuery(true, mName.remove(0));
	    		}
	    		else
	    		{
	    			// When the queue is empty, every stop has been resolved and the collected list
	    			// is turned into a route.
	    			onStartNavi(mNaviPoi);
	    		}
	    		break;
        	}
        }
	};
	/**
	 * Decodes a what-7 message: arg2 carries the show flag as 0 or 1, arg1 picks how obj is read,
	 * and obj is the payload.
	 */
	private void show_search_result(Message msg)
	{
		boolean show = (msg.arg2==0)?false:true;
		int     type = msg.arg1;
		Object obj = msg.obj;

		// The detail panel is only touched while the search result list is not attached, so map
		// events during result browsing leave the panel as it is.
		if(m_SearchResult==null || m_SearchResult.getParent()==null)
		{
			if(show)
			{
				m_PoiDetail.setVisibility(View.VISIBLE);
			}
			else
			{
				m_PoiDetail.setVisibility(View.GONE);
			}
			if(obj!=null)
			{
				if(type==2)
				{
					// Type 2 reads mPoi when a Poi message (any other type) has set it.
					if(mPoi!=null && mPoi.getName().contains("地图点选地点"))
					{
						// A POI whose name holds the map-tap marker text gets a "nearby" suffix on
						// its address, since the tapped point is only close to that address.
						m_poiAddress.setText((String)(obj)+"附近");
					}
					else
					{
						m_poiAddress.setText((String)obj);
					}
				}
				else if(type==3)
				{
					// Type 3 carries a bare coordinate and only refreshes the distance line.
					ResetPoiLatLng((LatLng)obj);
				}
				else if(type==0)
				{
					m_PoiName.setText((String)obj);
				}
				else
				{
			    	// Any other type carries a full Poi; it becomes the pending destination used
			    	// by the start button and by setnaviStart.
			    	mPoi=(Poi)obj;
			    	m_PoiName.setText(mPoi.getName());
					ResetPoiLatLng(mPoi.getCoordinate());
					// Placeholder until a type-2 message brings the address; the start button
					// treats this text as "no address yet" when returning a picked place.
					m_poiAddress.setText("正在获取地址信息...");
				}
			}
		}		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);               
        // Views are looked up before setOnClick runs, because the listeners are attached to these
        // fields.
        setContentView(R.layout.activity_main);
        
        context=this;
        //VIew初始化
        mLayout = (FrameLayout) this.findViewById(R.id.mapview);
        mTopLayout = (FrameLayout) this.findViewById(R.id.topLayout);
        mTitleView = new MapTitleView(this,this);
        //mapTools初始化
        m_MapTools = new MapTools(this,savedInstanceState,this);
        // init must run before getMapView is added to the layout below.
        m_MapTools.init();
        //searchview初始化
        m_SearchView=new NaviSearchView(this,null,this);
        m_SearchResult = new SearchResultView(this, this);
        //加载地图
        mLayout.addView(m_MapTools.getMapView());
        //搜索框  LinearLayout
    	m_SearchLayout = (LinearLayout) this.findViewById(R.id.daohangsearch);
        m_BackView=(ImageView) m_SearchLayout.findViewById(R.id.search_back);
        //导航标准 Detail框
        m_PoiDetail = (RelativeLayout) this.findViewById(R.id.poidetail);
        m_PoiName=(TextView) m_PoiDetail.findViewById(R.id.poiName);
        m_PoiDest=(TextView) m_PoiDetail.findViewById(R.id.poidest);
        m_poiAddress=(TextView) m_PoiDetail.findViewById(R.id.address);
        m_SartNavi=(Button) m_PoiDetail.findViewById(R.id.navi_start);
        
        //定位按钮
        mLocation=(ImageView) this.findViewById(R.id.location);
    	mZoom = (LinearLayout) this.findViewById(R.id.zoom);
    	mZoomOut = (ImageView) this.findViewById(R.id.zoomOut);
    	mZoomIn = (ImageView) this.findViewById(R.id.zoomIn);
        mVoice=(ImageView) this.findViewById(R.id.mainVoice);
        //指南针
        mNorth=new MapNorth(this,this);
        mTopLayout.addView(mNorth);
        setOnClick();
        
        Intent intent = this.getIntent();
        mMapStatus=intent.getIntExtra("map_status",0);
        String type = intent.getStringExtra("addresstype");
    	// Mode and address type are stored in the MainInfo singleton, and later callbacks read
    	// them from there rather than from these locals.
    	MainInfo.GetInstance().setmMapStatus(mMapStatus);
    	MainInfo.GetInstance().setAddresstype(type);
		
        if(mMapStatus==1)
        {
        	//是地图点选家或者公司
		    m_SartNavi.setText("确定");
		    // In pick mode the start button confirms the choice and voice input is hidden.
		    mVoice.setVisibility(View.GONE);
        }
        
		// Makes the hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		mSearchUtils=new SearchUtils(this,null,mCurandler);
		mHandler = new MyHandler();
		
		// Pick mode only prepares the search view; the normal mode runs any speech command carried
		// by the launch intent.
		if(mMapStatus==1)
		{
			initData();
		}
		else
		{
			Operation(this.getIntent());			
		}
    }
    /**
     * Builds the search view ahead of time and attaches it above the map, so pick mode opens with
     * search ready.
     */
    private void initData()
    {
		//提前初始化搜索提示
    	m_SearchView.initView();
		mTopLayout.addView(m_SearchView);
    }
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
    	return super.dispatchTouchEvent(ev);
    }
    /**
     * Request code 1 is the one onActivityResult routes to Operation.
     */
    public void OnVoice()
    {
		Intent intent = new Intent(context, SpeechRecognition.class);
		intent.putExtra("appSource", "MapActivity");
		context.startActivityForResult(intent, 1);    	
    }
    private void setOnClick()
    {
    	mVoice.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				//进入语音交互界面
				Intent intent = new Intent(context, SpeechRecognition.class);
				intent.putExtra("appSource", "MapActivity");
				context.startActivityForResult(intent, 1);
			}
		});
    	mZoomIn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				m_MapTools.zoomIn();						
			}
		});
    	mZoomOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				m_MapTools.zoomOut();
			}
		});
    	mLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_MapTools.SetPosition(true);
			}
		});
    	//设置目的地
    	m_SartNavi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mPoi==null)
				{
					// Pressed before any POI was chosen; only a toast is shown.
					Toast.makeText(BleMainActivity.this.getApplicationContext(), "设置的目的地报错,请重新设置", Toast.LENGTH_SHORT).show();
				}
				else
				{
				   if(MainInfo.GetInstance().getmMapStatus()==1)
				   {
					   // Pick mode returns the chosen place as an AddressInfo instead of starting
					   // a route.
					   AddressInfo Address=new AddressInfo();
					   Address.name = m_PoiName.getText().toString();
					   // If the address lookup has not finished, the address is left null rather
					   // than returning the placeholder text.
					   Address.address = m_poiAddress.getText().toString().contains("正在获取地址信息")?null:m_poiAddress.getText().toString();
					   Address.mLatLng =  mPoi.getCoordinate();
					   //返回结果
					   onAPIData(1, Address);
				   }
				   else
				   {
					   // Without a current position nothing happens here.
					   if(m_MapTools.mCurLoc != null)
					   {
						   setnaviStart();
					   }
				   }
				}
			}
		});
    	m_BackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BleMainActivity.this.finish();
			}
		});
    	// Each tap rebuilds the suggestions and history before attaching the search view on top of
    	// the map.
    	m_SearchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_SearchView.initView();
	        	m_SearchView.initHistory();
				mTopLayout.addView(m_SearchView);
			}
		});
    }
	@Override
    public void onResume() 
	{
        super.onResume();
        m_MapTools.onResume();
        // The null check prevents a second registration; onPause unregisters the receiver and
        // resets the field so the next onResume registers a fresh one.
        if(m_BroadCast==null)
        {
	        m_BroadCast=new BleBroadCast(mHandler);
	        LocalBroadcastManager.getInstance(this).registerReceiver(m_BroadCast, m_BroadCast.GetMyBroadCastFiter());
        }
        
	}
    /**
     * Of the extras, only a true "conn" acts here: it starts the Bluetooth connect service with
     * "conn" false and "getEC" true.
     */
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("devlog","onNewIntent");
		if(intent!=null)
		{
			String mac = intent.getStringExtra("mac");
			String name = intent.getStringExtra("name");
			boolean conn = intent.getBooleanExtra("conn", false);
			if(conn)
			{
				Intent service=new Intent(EAApplication.self,BluetoothDeviceConnectService.class);
				service.putExtra("conn", false);
				service.putExtra("getEC", true);
				EAApplication.self.startService(service);
			}
		}
	}
	@Override
    public void onPause() 
	{
        super.onPause();
        Log.d("devlog","OnPause");
        m_MapTools.onPause();
        if(m_BroadCast!=null)
        {
        	LocalBroadcastManager.getInstance(this).unregisterReceiver(m_BroadCast);
	        m_BroadCast=null;
        }
	}
    @Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("devlog"," OnDestory");
		// The GPS dialog is closed with the activity.
		if(gpsDialog!=null && gpsDialog.isShowing())
		{
			gpsDialog.dismiss();
		}
		// Drops the location receiver used by showGpsDialog.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocationBReceiver);
		m_MapTools.onDestroy();
		m_MapTools=null;
	}
    
	@Override
    protected void onSaveInstanceState(Bundle outState) 
    {
		// Map state is saved into the bundle before the base class writes its own.
		m_MapTools.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
	/**
	 * In pick mode any key release closes the screen. Otherwise the key is offered first to the
	 * search view, then to the result list, each only while attached; if neither consumes it, Back
	 * closes the screen.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		//处理返回键
		boolean bKeyDownOk = false;
		
		if(MainInfo.GetInstance().getmMapStatus()==1)
		{
			//直接返回
			finish();
			return true;
		}
		else
		{
			if(m_SearchView!=null && m_SearchView.getParent()!=null)
			{
				bKeyDownOk = m_SearchView.onKeyUp(keyCode, event);
				if(bKeyDownOk == true)
					return true;
			}
			if(m_SearchResult!=null && m_SearchResult.getParent()!=null)
			{
				bKeyDownOk = m_SearchResult.onKeyUp(keyCode, event);
	
				if(bKeyDownOk == true)
					return true;
			}
	
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				finish();
			}
					
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onBackNavi() {
		
	}
	@Override
	public void onBackMap() {
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
	}
	/**
	 * Called by the map once a position is known. A pending POI is turned into a route first; only
	 * when none is pending is a deferred speech command replayed.
	 */
	@Override
	public void onPosition(boolean bError) {
		if(!setnaviStart())
		{
			//说明不是设置目的地 那只有可能是语音进来
			if(OperationIntent!=null)
			{
				Operation(OperationIntent);
			}
		}
	}
	/**
	 * Removing before showing makes the activity build the dialog again through onCreateDialog
	 * instead of reusing a cached instance.
	 */
	@Override
	public void onDialogVisibility(int nID, boolean bFlag) {
		if(bFlag)
		{
			removeDialog(nID);
			showDialog(nID);
		}
		else
		{
			removeDialog(nID);
		}
	}
	/**
	 * nID picks the view change: 0 restores the plain map with compass and controls, 2 closes the
	 * screen, 3 shows search results, 4 switches to map point picking.
	 */
	@Override
	public void onShowView(int nID, boolean bFlag, Object... obj) {
		switch(nID)
		{
		case 0:
			if(bFlag==true)
			{
				mZoom.setVisibility(View.VISIBLE);
				mTopLayout.removeAllViews();
				mTopLayout.addView(mNorth);
				mLocation.setVisibility(View.VISIBLE);
				m_SearchLayout.setVisibility(View.VISIBLE );
				mLayout.removeAllViews();
				mLayout.addView(m_MapTools.getMapView());
			}
			break;
		case 2:
			if(bFlag==true)
			{
				finish();
			}
			else
			{
				setInputMethod();
				finish();
				m_SearchView.onDestory();
			}
			break;
		case 3:
			if(bFlag==true)
			{
				// Map taps are turned off while results are shown and turned back on when leaving
				// the list or entering point picking.
				m_MapTools.mClick=false;
				List<PoiItem> mList = (List<PoiItem>) obj[0];
				String mKeyWord = (String) obj[1];
				m_MapTools.addMaker(mList);
				m_SearchResult.setData(mList, mKeyWord);
				m_SearchResult.ResetView();
				m_SearchLayout.setVisibility(View.GONE);
				m_PoiDetail.setVisibility(View.GONE);
		        // The search view is detached and released before the result list takes its place.
		        mTopLayout.removeView(m_SearchView);
		        m_SearchView.onDestory();
				mTopLayout.addView(m_SearchResult);
		        setInputMethod();
			}
			else
			{
				m_MapTools.mClick=true;
				m_MapTools.clearMakerList();
				finish();		
			}
			break;
		case 4:
			m_MapTools.mClick=true;
			m_MapTools.clearMakerList();
			mTopLayout.removeView(m_SearchView);
			m_SearchLayout.setVisibility(View.GONE);
			if(MainInfo.GetInstance().getmMapStatus()==1)
    		{
				// Only "home" gives the home title; any other address type is titled as company.
				if(MainInfo.GetInstance().getAddresstype().equals("home"))
				{
					mTitleView.initView("设置家");
				}
				else
				{
					mTitleView.initView("设置公司");					
				}
    		}
			else
			{
				mTitleView.initView("地图选点");
			}
			mTopLayout.addView(mTitleView);
	        setInputMethod();
			break;
		default:
			break;
		}
	}
	private void setInputMethod()
	{
	}
	/**
	 * Shows the straight-line distance from the current position, or an unknown marker when either
	 * point is missing. Above 1000 m, one decimal of km is cut, not rounded: 2350 gives 350
	 * remainder, 3 tenths, "2.3km"; 2050 gives remainder 50, under 100, so "2km"; 1000 itself
	 * shows "1000m".
	 */
	private void ResetPoiLatLng(LatLng latlng)
	{
		LatLng LatIn=latlng;
		LatLng LatIn1=m_MapTools.mCurLoc;
		int dist=-1;
		if(LatIn!=null && LatIn1!=null)
		{
			dist=(int)GisToolSet.GetLonLatDist(LatIn, LatIn1);
		}
		if(dist !=-1)
		{
			if(dist>1000)
			{
				int dist1=dist%1000;
				if(dist1>=100)
				{
					dist1=dist1/100;
					m_PoiDest.setText(dist/1000+"."+dist1+"km");
				}
				else
				{
					m_PoiDest.setText(dist/1000+"km");
				}
			}
			else
			{
				m_PoiDest.setText(dist+"m");
			}
		}
		else
		{
			m_PoiDest.setText("未知");
		}
	}
	/**
	 * Only message 7 is handled; it updates the POI detail panel.
	 */
	class MyHandler extends Handler 
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 7:
				show_search_result(msg);
				break;
			}
		}
	}
	/**
	 * Packs the callback into a what-7 message so the panel update runs on the handler's thread,
	 * in order with other messages.
	 */
	@Override
	public void onMapPoiDetail(Object obj,int type,boolean show) 
	{
		Message msg=new Message();
    	msg.what=7;
    	msg.arg1=type;
    	msg.arg2=show?1:0;
    	msg.obj=obj;
    	mHandler.sendMessage(msg);
	}

	@Override
	public void onStartNavi(PoiItem mPoi) {
		// Needs both a POI and its point; the start is the map's current position named as "my
		// location".
		if(mPoi!=null && mPoi.getLatLonPoint()!=null)
		{
			NaviItem item0 = new NaviItem();
			NaviItem item1 = new NaviItem();
			LatLonPoint lan = mPoi.getLatLonPoint();
			LatLng point = new LatLng(lan.getLatitude(), lan.getLongitude());
			
			item0.lp=AMapUtil.convertToLatLonPoint(m_MapTools.mCurLoc);
			item1.lp = lan;
			item0.name = "我的位置";
			item1.name = mPoi.getTitle();
		}
		else
		{
			Toast.makeText(this.getApplicationContext(), "设置的终点报错,请重新设置", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Turns resolved stops into a route: one stop runs from the current position to it, two stops
	 * run from the first to the second, and with more, entries from index 2 on become via points
	 * in list order.
	 */
	public void onStartNavi(List<PoiItem> mPoi) {
		if(mPoi!=null && mPoi.size()!=0)
		{
			NaviItem item0 = new NaviItem();
			NaviItem item1 = new NaviItem();
			LatLonPoint lan;
			LatLng     point;
			List<NaviItem> mViaList = new ArrayList<NaviItem>();
			if(mPoi.size()==1)
			{
				lan = mPoi.get(0).getLatLonPoint();
				point = new LatLng(lan.getLatitude(), lan.getLongitude());
				
				item0.lp=AMapUtil.convertToLatLonPoint(m_MapTools.mCurLoc);
				item1.lp = lan;
				item0.name = "我的位置";
				item1.name = mPoi.get(0).getTitle();
			}
			else if(mPoi.size()==2)
			{
				lan = mPoi.get(0).getLatLonPoint();
				item0.lp=lan;
				point = new LatLng(lan.getLatitude(), lan.getLongitude());
				
				lan = mPoi.get(1).getLatLonPoint();
				point = new LatLng(lan.getLatitude(), lan.getLongitude());
				item1.lp = lan;
				
				item0.name = mPoi.get(0).getTitle();
				item1.name = mPoi.get(1).getTitle();
			}
			else 
			{
				lan = mPoi.get(0).getLatLonPoint();
				item0.lp=lan;
				point = new LatLng(lan.getLatitude(), lan.getLongitude());
				
				lan = mPoi.get(1).getLatLonPoint();
				item1.lp = lan;
				point = new LatLng(lan.getLatitude(), lan.getLongitude());
				List<LatLng> listVia = new ArrayList<LatLng>();
				
				for(int i=2;i<mPoi.size();i++)
				{
					NaviItem item = new NaviItem();
					lan = mPoi.get(i).getLatLonPoint();
					item.lp = lan;
					item.name = mPoi.get(i).getTitle();
					mViaList.add(item);
					point = new LatLng(lan.getLatitude(), lan.getLongitude());
					listVia.add(point);
				}
			}
		}
		else
		{
			Toast.makeText(this.getApplicationContext(), "设置的起终点报错,请重新设置", Toast.LENGTH_SHORT).show();
		}
	}
    @Override
    public void onClickPoi(int nid, boolean bPoi) 
    {
		// bPoi chooses between selecting a map marker and turning the result list to page nid.
		if(bPoi)
		{
			m_MapTools.SetCurrentMaker(nid);
		}
		else
		{
			m_SearchResult.setCurrentPage(nid);
		}
	}
	/**
	 * nID picks the update: 0 sets zoom button states, 1 turns the compass, 2 changes the map
	 * status.
	 */
	@Override
	public void ResetView(int nID, Object... obj) 
	{
		switch(nID)
		{
		//缩放按钮的可用状态
		case 0:
			float zoom=Float.parseFloat(String.valueOf(obj[0]));
			float zoommin=Float.parseFloat(String.valueOf(obj[1]));
			float zoommax=Float.parseFloat(String.valueOf(obj[2]));
			
			// At or below the minimum zoom, zoom-out is shown selected and made unclickable; each
			// flag only changes when its state differs. For example, zoom 3 with minimum 3
			// disables zoom-out, and zoom 4 enables it again.
			if(zoom<=zoommin && !mZoomOut.isSelected())
			{
				mZoomOut.setSelected(true);
				mZoomOut.setClickable(false);
			}
			else if(zoom>zoommin && mZoomOut.isSelected())
			{
				mZoomOut.setSelected(false);
				mZoomOut.setClickable(true);
			}
			if(zoom>=zoommax && !mZoomIn.isSelected())
			{
				mZoomIn.setSelected(true);
				mZoomIn.setClickable(false);
			}
			else if(zoom<zoommax && mZoomIn.isSelected())
			{
				mZoomIn.setSelected(false);
				mZoomIn.setClickable(true);
			}
			break;
		case 1:
			float dangle=Float.parseFloat(String.valueOf(obj[0]));
			float rangle=Float.parseFloat(String.valueOf(obj[1]));
			// The angles are passed to resetAngle in the order rangle, then dangle.
			mNorth.resetAngle(rangle,dangle);
			break;
		case 2:
			int id=Integer.parseInt(String.valueOf(obj[0]));
			m_MapTools.ResetMapStatus(id);
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		default:
			break;
		}
		
	}
	/**
	 * The result code is not checked; any non-null data from request 1, the speech screen, is run
	 * as a command.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(data==null)
		{
			return;
		}
		switch(requestCode)
		{
		case 1:
			Operation(data);
			break;
		}
	}
	public void Traffic(boolean bShow)
	{
		m_MapTools.TrafficOn(bShow);
	}
	/**
	 * Returns true and consumes mPoi when a destination is pending, so a later onPosition cannot
	 * start it a second time; returns false when nothing is pending.
	 */
	private boolean setnaviStart()
	{
		boolean bStart=false;
		if(mPoi==null)
		{
			return bStart;
		}
		else
		{
		   bStart=true;
		   NaviItem item0 = new NaviItem();
		   NaviItem item1 = new NaviItem();
		   LatLng point = mPoi.getCoordinate();
		   item0.lp = AMapUtil.convertToLatLonPoint(m_MapTools.mCurLoc);
		   item1.lp = AMapUtil.convertToLatLonPoint(point);
		   item0.name = "我的位置";
		   item1.name = mPoi.getName();
		   mPoi=null;
		}
		return bStart;
	}
	
	//根据家或公司的字符串获取家或公司的AddressInfo
	public AddressInfo Address(String name)
	{
		String strName=name;
		if(strName==null)
		{
			return null;
		}
		strName=strName.replaceAll("。",""); 
		 List<String> pois =null;
		AddressInfo info = null;
		SharedPreferencesUtil pref=new SharedPreferencesUtil(EAApplication.self);
		String common_addpoi = pref.getCommonAddPoi();
		if(common_addpoi==null)
			return null;
	    try
	    {
            pois = UtilTools.String2SceneList(common_addpoi);
            if(pois!=null && pois.size()>0)
            {
            	int x=0;
            	String msg =null;
            	for( x=0;x<pois.size();x++)
            	{
            		msg = pois.get(x);
            		if(msg!=null && msg.length()>0)
            		{
	            		info = new AddressInfo();
	            		info.init(msg);
	            		// Empty entries are skipped before parsing.
	            		if(info.name.equals(strName)
	            				|| (info.nickname!=null && info.nickname.equals(strName)))
	            		{
	            			return info;
	            		}
            		}
            	}
            }
        }
        catch(IOException exception)
        {
        	exception.printStackTrace();
        }
        catch(ClassNotFoundException exception)
        {
        	exception.printStackTrace();
        }
		return null;		
	}
    /**
     * Runs a command only when the "source" extra is "speech". Commands that need a position park
     * the whole intent in OperationIntent while the map has none, and onPosition replays it; zoom
     * and traffic commands act at once.
     */
    private void  Operation(Intent data)
    {
    	if(data == null)
    		return;
    	String source=data.getStringExtra("source");
    	if(TextUtils.isEmpty(source))
    		return;
    	if(source.equals("speech"))
    	{
    		String operation=data.getStringExtra("operation");
    		if(operation ==null)
    			return;
    		if(operation.equals("APPCLOSE"))
    		{
    			String strData = data.getStringExtra("data");
    			AddressInfo Address =null;
    			// The lookup runs before the position check, but its result is only used once a
    			// position exists.
    			Address = Address(strData);
    			if(m_MapTools.mCurLoc == null)
            	{
            		OperationIntent = data;
            	}
            	else if(Address != null)
            	{		
            		PoiItem item = new PoiItem("", AMapUtil.convertToLatLonPoint(Address.mLatLng), Address.name, Address.address);
            		onStartNavi(item);
            	}
    		}
    		
    		else if(operation.equals("GOHOME"))
    		{
    			if(m_MapTools.mCurLoc == null)
            	{
            		OperationIntent = data;
            	}
            	else
            	{	
        			SharedPreferencesUtil pref = new SharedPreferencesUtil(this);
        			if(pref==null)
        			{
        				Toast.makeText(this, "未获取到'家'的地址", Toast.LENGTH_SHORT).show();			
        			}
        			else
        			{
	        			String homeDetail = pref.getCommonHome();
	        			if(homeDetail==null)
	        			{
	        				Toast.makeText(this, "未获取到'家'的地址", Toast.LENGTH_SHORT).show();
	        			}
	        			else
	        			{
	        				// The stored home string is parsed into an AddressInfo and turned into
	        				// a single-stop route from the current position.
	        				AddressInfo info = new AddressInfo(homeDetail);
	        				PoiItem item = new PoiItem(null, AMapUtil.convertToLatLonPoint(info.mLatLng), info.name, info.address);
	        				onStartNavi(item);
	        			}
        			}
            	}
    		}
    		
    		else if(operation.equals("NAVISTOP"))
    		{
    			
    		}
    		
    		else if(operation.equals("GOWORK"))
    		{
    			if(m_MapTools.mCurLoc == null)
            	{
            		OperationIntent = data;
            	}
            	else
            	{	
        			SharedPreferencesUtil pref = new SharedPreferencesUtil(this);
        			if(pref==null)
        			{
        				Toast.makeText(this, "未获取到'公司'的地址", Toast.LENGTH_SHORT).show();			
        			}
        			else
        			{
	        			String homeDetail = pref.getCommonWork();
	        			if(homeDetail==null)
	        			{
	        				Toast.makeText(this, "未获取到'公司'的地址", Toast.LENGTH_SHORT).show();
	        			}
	        			else
	        			{
	        				// Same path as going home, using the stored company string.
	        				AddressInfo info = new AddressInfo(homeDetail);
	        				PoiItem item = new PoiItem(null, AMapUtil.convertToLatLonPoint(info.mLatLng), info.name, info.address);
	        				onStartNavi(item);
	        			}
        			}
            	}    			
    		}
    		else if(operation.equals("MUTE"))
    		{
    			
    		}
    		else if(operation.equals("CLOSEMUTE"))
    		{
    			
    		}
    		else if(operation.equals("ZOOMIN"))
    		{
    			m_MapTools.zoomIn();
    		}
    		else if(operation.equals("ZOOMOUT"))
    		{
    			m_MapTools.zoomOut();
    		}
    		else if(operation.equals("TRAFFICOFF"))
    		{
    			Traffic(false);
    		}
    		else if(operation.equals("TRAFFICON"))
    		{
    			Traffic(true);
    		}    		
    		else if(operation.equals("RESETPATH"))
    		{
    			
    		}
    		else
    		{
            	// Any unlisted operation is treated as a route request described by the intent
            	// extras.
            	if(m_MapTools.mCurLoc == null)
            	{
            		OperationIntent = data;
            	}
            	else
            	{		
            		ExtraToNavi(data);
            	}
    		}
    	}
    }
    /**
     * Turns the extras of a route request into a queue of place searches. Each city falls back to
     * the geocoded city when it reads "CURRENT_CITY", then to a fixed default when still empty.
     */
    private void ExtraToNavi(Intent data)
    {
    	Log.d("devlog"," ExtraTonavi");
		//获取导航数据,解析地址发出去
		String startcity=data.getStringExtra("startcity");
		if(!TextUtils.isEmpty(startcity) && startcity.equals("CURRENT_CITY"))
		{
			GeocodeAddress mAddress=EAApplication.self.getmGeocodeAddress(); 
			if(mAddress!=null)
				startcity=mAddress.getCity();
		}
		if(TextUtils.isEmpty(startcity))
			startcity="北京";		
		String endcity=data.getStringExtra("endcity");
		if(!TextUtils.isEmpty(endcity) && endcity.equals("CURRENT_CITY"))
		{
			GeocodeAddress mAddress=EAApplication.self.getmGeocodeAddress(); 
			if(mAddress!=null)
				endcity=mAddress.getCity();
		}
		if(TextUtils.isEmpty(endcity))
			endcity="北京";		
		String type=data.getStringExtra("type");
		String startdest=data.getStringExtra("startName");
		String enddest=data.getStringExtra("endName");
		String text=data.getStringExtra("text");
		
		Toast.makeText(this, startdest+"-"+enddest+"-"+text, Toast.LENGTH_SHORT).show();
		
		// With neither start nor end named there is nothing to search, and the deferred command is
		// dropped.
		if(TextUtils.isEmpty(startdest) && TextUtils.isEmpty(enddest))
 		{
 			OperationIntent=null;
 		}
 		else
 		{
 			if(mName==null)
 				mName=new ArrayList<NaviItem>();
 			mName.clear();
			// A start of "CURRENT_POI" is not queued, because the route then starts at the current
			// position.
			if(startdest!=null && !startdest.equals("CURRENT_POI"))
			{
				NaviItem itemS = new NaviItem();
				itemS.city = startcity;
				itemS.name=startdest;
				itemS.type=type;
				mName.add(itemS);
			}
			NaviItem itemE = new NaviItem();
			itemE.city = endcity;
			itemE.name=enddest;
			itemE.type=type;
			itemE.searchType="";
			mName.add(itemE);
	 		if(mNaviPoi!=null)
	 		{
	 			mNaviPoi.clear();
	 		}
	 		if(type ==null|| type.equals(""))
	 		{
	 			// With a "CURRENT_POI" start the queue holds only the end; it is searched and the
	 			// queue emptied, so mCurandler collects one result and routes from the current
	 			// position. Otherwise the start is searched and the end follows from mCurandler.
	 			if("CURRENT_POI".equals(startdest))
	 			{
		 			mSearchUtils.doSearchQuery(true, mName.remove(0));
		 			mName.clear();
	 			}
	 			else
	 			{
		 			mSearchUtils.doSearchQuery(true, mName.remove(0));
	 			}
	 		}
	 		else
	 		{   
	 			//去掉前面Poi
	 			itemE.name="";
	 			itemE.searchType="餐饮";
	 			if(m_MapTools.mCurLoc!=null)
	 				itemE.lp=AMapUtil.convertToLatLonPoint(m_MapTools.mCurLoc);
	 			mSearchUtils.doSearchQuery(true, itemE);
	 			mName.clear();
	 		}
	 		OperationIntent=null;
 		}
    }
	/**
	 * Registers the location receiver for the three location actions and shows the wait dialog
	 * with id 260. Unregistering first, with errors ignored, keeps a repeated call from
	 * registering the receiver twice.
	 */
	public void showGpsDialog()
	{
    	try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocationBReceiver);
		} catch (Exception e) {
		}
    	IntentFilter filter=new IntentFilter();
		filter.addAction("cur_loc");
		filter.addAction("gps_loc");
		filter.addAction("network_loc");
    	LocalBroadcastManager.getInstance(this).registerReceiver(mLocationBReceiver, filter);

		// Cancelling the wait drops the one-shot receiver, so no later fix closes the screen.
		gpsDialog= MapDailog.onCreateDialog(new MapDialogListener() {
			@Override
			public void onDialogCallBack(int type, int button, Object obj) {
				LocalBroadcastManager.getInstance(BleMainActivity.this).unregisterReceiver(mLocationBReceiver);
				// Cancelling also clears the pending "return my location" request.
				mResetData=-1;
			}
		}, this, 260);
		gpsDialog.show();
	}

	private Dialog gpsDialog=null;
	/**
	 * Last fix delivered by the location receiver.
	 */
	AMapLocation mCurLoc=null;
	/**
	 * Set to 1 by onAPIData while a current-location result waits for a fix; any other value means
	 * nothing is waiting.
	 */
	int mResetData=-1;
	/**
	 * One-shot: the first location broadcast closes the dialog, stores the fix, finishes any
	 * waiting request and unregisters the receiver.
	 */
	private BroadcastReceiver mLocationBReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent!=null)
			{
				if(gpsDialog!=null)
				{
					gpsDialog.dismiss();
				}
				if(intent.getAction().equals("cur_loc"))
				{
					mCurLoc=intent.getParcelableExtra("curloc");
				}
				else if(intent.getAction().equals("gps_loc"))
				{
					mCurLoc=intent.getParcelableExtra("curloc");
				}
				else if(intent.getAction().equals("network_loc"))
				{
					mCurLoc=intent.getParcelableExtra("curloc");
				}
				//本程序最原始的位置
				EAPoiItem mCurPoi=new EAPoiItem();
				mCurPoi.mName="我的位置";
				mCurPoi.mLat=mCurLoc.getLatitude();
				mCurPoi.mLon=mCurLoc.getLongitude();
				mCurPoi.mLatLng=new LatLng(mCurPoi.mLat, mCurPoi.mLon);
				// gotoNaviAddress reads the application's current location, not the fix stored in
				// this receiver.
				if(mResetData==1)
				{
					gotoNaviAddress();
				}
				mResetData=-1;
				LocalBroadcastManager.getInstance(context).unregisterReceiver(mLocationBReceiver);
			}
		}
	};
    /**
     * Returns the current position as an AddressInfo with result code 1, together with the address
     * type, and closes the screen.
     */
    private void gotoNaviAddress()
    {
    	AddressInfo infoT = new AddressInfo();
		infoT.name = "我的位置";
		infoT.mLatLng = new LatLng(EAApplication.self.getmCurLoc().getLatitude(), EAApplication.self.getmCurLoc().getLongitude());
		Intent intent = new Intent();
		intent.putExtra("addresstype", MainInfo.GetInstance().getAddresstype());
		intent.putExtra("Request_Address", infoT);
		this.setResult(1, intent);
		finish();    	
    }
	/**
	 * flag 0 returns the current position, waiting for a fix through the GPS dialog when the
	 * application has none; flag 1 returns the picked place; flag 2 just closes.
	 */
	@Override
	public void onAPIData(int flag, AddressInfo info) {
		switch(flag)
		{
		case 0:
			if(EAApplication.self.getmCurLoc() == null)
			{
				mResetData=1;
				showGpsDialog();
			}
			else
			{
				gotoNaviAddress();
			}
			break;
		case 1://返回地址选点 家或公司
			Intent intent = new Intent();
			intent.putExtra("addresstype", MainInfo.GetInstance().getAddresstype());
			intent.putExtra("Request_Address", info);
			setResult(1, intent);
			finish();
			break;
		case 2:
			finish();
			break;
		}
	}
}
