/*
 * Runs a turn-by-turn navigation screen inside a fragment. It binds an AMapNaviView from the given
 * layout, configures it from GetNaviSetting, starts GPS or emulator navigation on the navigator
 * held by EAApplication.self.getmNaviTools(), and tears both down on cancel or destroy. The
 * expected order is constructor, init (binds views and calls the view's onCreate), optionally
 * showInitDialog, then the SDK's onNaviViewLoaded callback, which dismisses the progress dialog
 * and runs startInit. The back button opens an exit dialog whose confirm path goes through
 * onDialogCallBack into onNaviCancel. The host must forward onResume, onPause, onSaveInstanceState
 * and onDestroy so the view and the shared navigator follow the fragment lifecycle.
 */
package com.lanraria.navi.autonavi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.view.CustomTmcView;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.navi.autonavi.tools.UtilTools;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.dialog.D_Progress_Circle;

import java.util.List;

import lanraria.hear.R;

public class NaviViewTools implements  AMapNaviViewListener ,MapDialogListener
{
	/**
	 * Obtained from the navi view in init and nulled in onDestroy, so zoomIn and zoomOut do
	 * nothing before init or after destroy.
	 */
	private AMap mAmap=null;
	public AMapNaviView	mAmapAMapNaviView = null;
	private Bundle savedInstanceState = null;
	private Context mContext = null;
	private Activity activity = null;
	/**
	 * Assigned only in setAMapNaviOptions, and startNavi and updateTmcBar dereference it, so those
	 * two need setAMapNaviOptions to have run first, as startInit ensures.
	 */
	private GetNaviSetting getSetting = null;
	private DialogFragment gpsDialog=null;
	private boolean mNavi_Mute=false;
	/**
	 * Points at this instance, so every dialog built by MapDialog_Fragment reports back to
	 * onDialogCallBack here.
	 */
	private MapDialogListener dialogListener=null;
	/**
	 * The exit confirmation dialog; onCancel checks isAdded on it to decide whether a back press
	 * closes it or opens it.
	 */
	private DialogFragment m_Stopdialog=null;
	D_Progress_Circle navi_init=null;
	AMapNaviPath naviPath = null;
	private AMapNaviViewOptions mAMapNaviOptions;
	/**
	 * Mirrors the traffic line option: set from settings in setAMapNaviOptions and by TrafficOn,
	 * read by isTrafficOn.
	 */
	boolean isTraffic=true;
	public EAFragment fragment;

	public NaviViewTools(View mapview,Activity activity,EAFragment frag,Bundle save)
	{
			mMapLayout=mapview;
			dialogListener=this;
			savedInstanceState = save;
			mContext = activity;
			this.activity = activity;
			fragment = frag;
	}

	/**
	 * Any earlier progress dialog is dismissed first, so at most one is tracked; it cannot be
	 * cancelled by the user and is closed in onNaviViewLoaded.
	 */
	public void showInitDialog()
	{
		if (navi_init != null)
		{
			navi_init.dismiss();
			navi_init = null;
		}
		navi_init=new D_Progress_Circle();
		navi_init.setMessage("正在初始化,请稍后");
		navi_init.setCancelable(false);
		navi_init.setTitle("提示");
		navi_init.show(fragment.getChildFragmentManager(), "navi_init");
	}
	private FragmentIntent mIntent=null;
	private View mMapLayout=null;
	private TextView mDestName=null;
	private static final int VIEW_BACK = R.id.back;
	private static final int VIEW_TRAFFIC =R.id.traffic_icon;
	private static final int VIEW_QL = R.id.getItemSelectedLabel;
	private ImageView mImageBack = null;
	private ImageView traffic_icon=null;
	/**
	 * A null intent keeps the previous one. This must run before setAMapNaviOptions, which uses
	 * traffic_icon, myCustomTrafficBar and the navi view bound here.
	 */
	public void init(FragmentIntent intent)
	{
		if (intent != null)
			mIntent = intent;
		myCustomTrafficBar = (CustomTmcView) mMapLayout.findViewById(R.id.myTrafficBar);
		myCustomTrafficBar.setTmcBarHeightWhenLandscape(0.5);
		myCustomTrafficBar.setTmcBarHeightWhenPortrait(1.0);
		traffic_icon=(ImageView) mMapLayout.findViewById(R.id.traffic_icon);
		mDestName = (TextView)mMapLayout.findViewById(R.id.destName);
		mDestName.setVisibility(View.GONE);
		mAmapAMapNaviView = (AMapNaviView) mMapLayout.findViewById(R.id.simplenavimap);
		// The back button is looked up inside the navi view rather than the outer layout; if it is
		// not found, startInit simply wires no click handler.
		mImageBack = (ImageView) mAmapAMapNaviView.findViewById(VIEW_BACK);
		// The view gets the saved state before any other use, and the listener is set so that
		// onNaviViewLoaded reaches this object.
		mAmapAMapNaviView.onCreate(savedInstanceState);
		mAmapAMapNaviView.setAMapNaviViewListener(this);
		mAMapNaviOptions = mAmapAMapNaviView.getViewOptions();
		// The traffic layer starts off; traffic is shown through the traffic line option instead.
		mAMapNaviOptions.setTrafficLayerEnabled(false);
		mAmapAMapNaviView.setViewOptions(mAMapNaviOptions);
		mAmap = mAmapAMapNaviView.getMap();
	}

	public void startInit()
	{
		// Options come first because they create getSetting, which startNavi reads.
		setAMapNaviOptions();
		startNavi();
		if (mImageBack != null)
		{
			mImageBack.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The GPS dialog is dropped so it does not stay under the exit dialog; type
					// 261 is the one onDialogCallBack acts on.
					if (gpsDialog != null)
					{
						gpsDialog.dismiss();
					}
					gpsDialog = null;
					m_Stopdialog=MapDialog_Fragment.onCreateDialog(dialogListener, fragment, 261);
					m_Stopdialog.show(fragment.getChildFragmentManager(), "exit_navi_dialog");
				}
			});
		}
	}

	public void setAMapNaviOptions()
	{
		// A fresh GetNaviSetting is built each call, so options reflect the settings current at
		// this moment.
		getSetting = new GetNaviSetting().invoke();// 初始化配置
		// The view's own options object is modified and then written back with setViewOptions.
		mAMapNaviOptions = mAmapAMapNaviView.getViewOptions();
		mAMapNaviOptions.setLayoutVisible(true);
		mAMapNaviOptions.setLeaderLineEnabled(Color.argb(255, 255, 0, 0));
		mAMapNaviOptions.setTrafficLine(getSetting.isTraffic());
		mAMapNaviOptions.setCameraInfoUpdateEnabled(getSetting.isTc());
		mAMapNaviOptions.setCompassEnabled(true);
		mAMapNaviOptions.setMonitorCameraEnabled(getSetting.isTc());
		mAMapNaviOptions.setNaviViewTopic(getSetting.getTheme());
		mAMapNaviOptions.setReCalculateRouteForYaw(true);
		mAMapNaviOptions.setReCalculateRouteForTrafficJam(true);
		mAMapNaviOptions.setTrafficInfoUpdateEnabled(true);
		mAMapNaviOptions.setScreenAlwaysBright(true);
		mAMapNaviOptions.setTrafficLayerEnabled(false);
		mAMapNaviOptions.setTrafficBarEnabled(false);
		mAMapNaviOptions.setCrossDisplayShow(false);
		mAMapNaviOptions.setCrossDisplayEnabled(getSetting.isRouteimage());
		mAMapNaviOptions.setAutoChangeZoom(true);
		mAMapNaviOptions.setAutoDrawRoute(true);
		mAMapNaviOptions.setLaneInfoShow(true);
		mAMapNaviOptions.setLockMapDelayed(3000);
		isTraffic=getSetting.isTraffic();
		// The selected icon variant marks traffic on.
		if (isTraffic)
		{
			traffic_icon.setImageResource(R.drawable.ui_map_panel_traffic_s);
		} else
		{
			traffic_icon.setImageResource(R.drawable.ui_map_panel_traffic);
		}
		mAmapAMapNaviView.setViewOptions(mAMapNaviOptions);
		
		// This only hides the bar; nothing in this class makes it visible again.
		if (!getSetting.isTrafficBar()){
			myCustomTrafficBar.setVisibility(View.GONE);
		}
	}

	public void startNavi()
	{
		int type = -1;
		// Emulator mode needs its speed set before startNavi; both branches replace the initial
		// -1.
		if (!getSetting.ismIsEmulatorNavi())
		{
			type = AMapNavi.GPSNaviMode;
			EAApplication.self.getmNaviTools().mAMapNavi.startNavi(type);
		} else
		{
			type = AMapNavi.EmulatorNaviMode;
			EAApplication.self.getmNaviTools().mAMapNavi
					.setEmulatorNaviSpeed(getSetting.getmEmulatorNaviSpeed());
			EAApplication.self.getmNaviTools().mAMapNavi.startNavi(type);
		}
		// The GPS check runs after navigation has started, so navigation starts either way and
		// dialog type 259 is only a prompt.
		if (!UtilTools.checkGps(mContext))
		{
			gpsDialog = MapDialog_Fragment.onCreateDialog(dialogListener,fragment, 259);
			gpsDialog.show(fragment.getChildFragmentManager(), "gps_navi_dialog");
		}
		// System traffic is turned off while navigating; onNaviCancel turns it back on.
		EAApplication.self.setSystemTraffic(false);
		// After 2000 ms routeOverView runs, unless onDestroy has nulled the view by then.
		new Handler().postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				if (mAmapAMapNaviView != null)
					routeOverView();
			}
		}, 2000);
		
		updateTmcBar();
	}

	/**
	 * Fills the traffic bar with statuses for the whole route. For a path whose getAllLength is
	 * 12000, it requests statuses from 0 to 12000 and passes 12000 as the total. If the navigator
	 * is null, naviPath keeps its previous value.
	 */
	public void updateTmcBar()
	{		
		if (getSetting.isTrafficBar())
		{			
			if (EAApplication.self.getmNaviTools().mAMapNavi != null){
				naviPath = EAApplication.self.getmNaviTools().mAMapNavi.getNaviPath();
			}
			if (naviPath != null){
				int end = naviPath.getAllLength();
				int start = 0;
				List<AMapTrafficStatus> totalRoadCondition = EAApplication.self.getmNaviTools().mAMapNavi.getTrafficStatuses(start, end);
				myCustomTrafficBar.update(totalRoadCondition, end);
			}
		}
	}
	
	/**
	 * Unmutes and stops the navigator, then runs the full teardown in onNaviCancel.
	 */
	public void stopNavi()
	{
		setNaviMute(false);
		EAApplication.self.getmNaviTools().mAMapNavi.stopNavi();
		onNaviCancel();
	}

	public boolean getNaviMute()
	{
		return mNavi_Mute;
	}

	/**
	 * Keeps the local flag and the application-wide flag in step.
	 */
	public void setNaviMute(boolean isMute)
	{
		mNavi_Mute = isMute;
		EAApplication.self.setNaviMute(isMute);
	}

	@Override
	public void onNaviSetting()
	{

	}

	/**
	 * Reached from the SDK, from stopNavi and from confirming dialog 261. It finishes the
	 * fragment, pauses and destroys the navi view, stops GPS and navigation, clears the shared
	 * navigation data, restores system traffic and stops speech playback.
	 */
	@Override
	public void onNaviCancel()
	{
		setNaviMute(false);
		EAApplication.self.getmNaviTools().clearData();
		if (m_Stopdialog != null && m_Stopdialog.isVisible())
		{
			m_Stopdialog.dismiss();
		}
			if (fragment != null)
				fragment.finish();
			if(mAmapAMapNaviView!=null)
			{
				mAmapAMapNaviView.onPause();
				mAmapAMapNaviView.onDestroy();
			}
			if (EAApplication.self.getmNaviTools().mAMapNavi != null)
			{
				EAApplication.self.getmNaviTools().mAMapNavi.stopGPS();
				EAApplication.self.getmNaviTools().mAMapNavi.stopNavi();
			}
			 if (mAMapNaviOptions != null)
			 {
				 mAMapNaviOptions = null;
			 }
			 
			 EAApplication.self.getmNaviTools().clearData();
		     
			 EAApplication.self.setSystemTraffic(true);
			 SoundPlayerControler.getInstance().stopPlay();
	}

	@Override
	public void onNaviMapMode(int arg0)
	{
	}

	@Override
	public void onNaviTurnClick()
	{

	}

	@Override
	public void onNextRoadClick()
	{

	}

	@Override
	public void onScanViewButtonClick()
	{

	}

	@Override
	public boolean onNaviBackClick()
	{
		return false;
	}

	public void zoomIn()
	{
		if (mAmap != null)
			mAmap.animateCamera(CameraUpdateFactory.zoomIn());
	}

	public void zoomOut()
	{
		if (mAmap != null)
			mAmap.animateCamera(CameraUpdateFactory.zoomOut());
	}

	public void resetPath()
	{
		EAApplication.self.getmNaviTools().mAMapNavi.reCalculateRoute(4);
	}

	public void readNaviInfo()
	{
		EAApplication.self.getmNaviTools().mAMapNavi.readNaviInfo();
	}

	public void readTrafficInfo()
	{
		EAApplication.self.getmNaviTools().mAMapNavi.readTrafficInfo(0);
	}

	public boolean isTrafficOn()
	{
		return isTraffic;
	}

	/**
	 * Changes only the traffic line option, not traffic_icon.
	 */
	public void TrafficOn(boolean ison)
	{
		isTraffic=ison;
		AMapNaviViewOptions opts = mAmapAMapNaviView.getViewOptions();
		opts.setTrafficLine(ison);
		mAmapAMapNaviView.setViewOptions(opts);
	}

	@Override
	public void onLockMap(boolean arg0)
	{
	}

	/**
	 * Navigation is started from here once the view reports that it has loaded; the progress
	 * dialog reference is dropped even if the dialog was not visible.
	 */
	@Override
	public void onNaviViewLoaded()
	{
		Log.d("devtag", " onNaviViewLoaded ");
		if (navi_init != null && navi_init.isVisible())
		{
			navi_init.dismiss();
		}
		navi_init = null;
		startInit();
	}

	public void onSaveInstanceState(Bundle outState)
	{
		if (mAmapAMapNaviView != null)
			mAmapAMapNaviView.onSaveInstanceState(outState);
	}

	/**
	 * Resumes the shared navigator along with the view.
	 */
	public void onResume()
	{
		if (mAmapAMapNaviView != null)
			mAmapAMapNaviView.onResume();
		EAApplication.self.getmNaviTools().mAMapNavi.resumeNavi();
	}

	public void onPause()
	{
		if (mAmapAMapNaviView != null)
			mAmapAMapNaviView.onPause();
		EAApplication.self.getmNaviTools().mAMapNavi.pauseNavi();
	}

	/**
	 * After this, the view, map and options are null, so the delayed routeOverView and the zoom
	 * calls become no-ops.
	 */
	public void onDestroy()
	{
		setNaviMute(false);
		EAApplication.self.getmNaviTools().mAMapNavi.stopGPS();
		if(mAmapAMapNaviView!=null)
			mAmapAMapNaviView.onDestroy();
		if (EAApplication.self.getmNaviTools().mAMapNavi != null){
			EAApplication.self.getmNaviTools().mAMapNavi.destroy();
		}
		if(mAmap!=null)
			mAmap.clear();
		mAmapAMapNaviView = null;
		mAmap=null;
		mAMapNaviOptions=null;
	}

	/**
	 * Handles a back press. When the exit dialog is showing, it is closed and the method returns
	 * false; otherwise the back button click is simulated, which opens that dialog, and it returns
	 * true. The GPS dialog is dismissed in both cases.
	 */
	public boolean onCancel()
	{
		boolean isClose=false;
		if (gpsDialog != null)
		{
			gpsDialog.dismiss();
			gpsDialog = null;
		}
		if(m_Stopdialog!=null && m_Stopdialog.isAdded())
		{
			m_Stopdialog.dismiss();
			m_Stopdialog=null;
			isClose=false;
		}
		else
		{
			if (mImageBack != null)
				mImageBack.performClick();
			isClose=true;
		}
		return isClose;
	}
	private void SetDestName()
	{
	}

	/**
	 * Bound in init and used by setAMapNaviOptions and updateTmcBar.
	 */
	CustomTmcView myCustomTrafficBar = null;
	/**
	 * Restores the locked camera mode, then clicks the view with id VIEW_QL if the navi view
	 * contains one.
	 */
	public void routeOverView(){
		mAmapAMapNaviView.recoverLockMode();
        if (mAmapAMapNaviView.findViewById(VIEW_QL) != null){
        	mAmapAMapNaviView.findViewById(VIEW_QL).performClick();
        }
	}

	@Override
	public void onDialogCallBack(int dialogType, int button, Object param)
	{
		// Only type 261 is acted on; the GPS dialog type 259 and all others are ignored.
		switch (dialogType)
		{
		case 261:
			// 0代表确定
			if (button == 0)
			{
				EAApplication.self.getmNaviTools().mAMapNavi.stopNavi();
				onNaviCancel();
			}
			break;
		default:
			break;
		}
	}
}
