/*
 * Plans a driving route with the AMap navigation engine from a start, optional via points and an
 * end, reports the outcome to a NaviResultListener and speaks guidance text through
 * SoundPlayerControler. Control enters through the POI-based onStartNavi, which resets the engine,
 * checks the network and turns POI items into coordinates. The coordinate overload then rebuilds
 * the point lists, registers this object as engine listener, shows a planning dialog and requests
 * calculateDriveRoute. The engine answers through onCalculateRouteSuccess or
 * onCalculateRouteFailure, and both act only while the MD5 key of the current points is still in
 * mPathMap, so cancelled or replaced requests are ignored. After a success, the first guidance
 * text is announced with the destination name, and later text is dropped until the player reports
 * state 4099.
 */
package com.lanraria.navi.autonavi;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.evleria.tts.SoundPlayer;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.navi.autonavi.listener.NaviResultListener;
import com.lanraria.navi.autonavi.tools.UtilTools;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.listen.ViewListener;
import ea.poi.EAPoiItem;

import java.util.ArrayList;
import java.util.List;

import utils.DecideNedds;
import utils.MD5Util;

public class NaviTools implements AMapNaviListener,SoundPlayer.PlayerStateListener {

    /**
     * Start, end and via POIs of the last request that passed the network check;
     * onGetNavigationText reads the end item's name for the announcement.
     */
    public EAPoiItem mEndItem;
    public EAPoiItem mStartItem;
    public List<EAPoiItem> mViaItem;
    public NaviViewTools naviViewTools;
    private Context mContext;
    private GetNaviSetting getSetting = null;
    private ViewListener
            mListener;
    /**
     * Planning progress dialog; it is dismissed on success, failure or clearDialog, and only
     * success and clearDialog null it.
     */
    private DialogFragment pathLine = null;
    /**
     * Set true on route success so the next guidance text becomes the destination announcement;
     * reset after that text is handled and by clearData.
     */
    private boolean isStartVoice = false;
    private boolean isShowStopDialog = false;
    /**
     * While true, every guidance text is dropped; set when the announcement plays and cleared by
     * clearData or player state 4099.
     */
    private boolean isStartVoiceSW = false;
    /**
     * Holds the MD5 key of the pending route request, at most one because it is cleared before
     * each add; route callbacks with a different or missing key are ignored.
     */
    List<String> mPathMap = new ArrayList<>();
    private Activity mActivity;
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mViaPoints = new ArrayList<NaviLatLng>();
    public AMapNavi mAMapNavi;
    /**
     * Remaining route length taken from the latest NaviInfo; onTrafficStatusUpdate uses it to find
     * the part of the route still ahead.
     */
    private int remainingDistance;

    public NaviTools(Context context) {
        mContext = context;
        mAMapNavi = AMapNavi.getInstance(context.getApplicationContext());
        getSetting = new GetNaviSetting();
        am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        util = new SharedPreferencesUtil(mContext);
    }

    public void setNaviViewTools(NaviViewTools naviViewTools) {
        this.naviViewTools = naviViewTools;
    }

    EAFragment eaFragment;

    NaviResultListener m_NaviResultListener = null;

    /**
     * Clearing mPathMap here also makes any route callback still pending be ignored.
     */
    public void setListener(Activity activity, ViewListener listener) {
        mActivity = activity;
        mListener = listener;
        mPathMap.clear();
    }

    public void onStartNavi(final NaviResultListener naviResultListener, final EAPoiItem start, final EAFragment eaFragment, final List<EAPoiItem> viaLatLng, final EAPoiItem end) {
        // Destroying and then re-fetching the instance gives each request a fresh engine state.
        mAMapNavi.destroy();
        mAMapNavi = AMapNavi.getInstance(mContext.getApplicationContext());
        // The fragment and listener are stored before the null check because the coordinate
        // overload, the cancel handler and the failure callback all use them.
        this.eaFragment = eaFragment;
        m_NaviResultListener = naviResultListener;
        mPathMap.clear();
        if (start == null || end == null) {
            Toast.makeText(mContext, "出发地目的地错误,请重试!", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no network the listener gets status 2 and dialog 262 is shown; no route is
        // requested.
        if (DecideNedds.checkNetworkInfo() == 0) {
            m_NaviResultListener.onPathStatus(2);
            DialogFragment dialog = MapDialog_Fragment.onCreateDialog(null, eaFragment, 262);
            dialog.show(eaFragment.getChildFragmentManager(), "net_dialog");
        } else {

            mStartItem = start;
            mEndItem = end;
            mViaItem = viaLatLng;
            LatLng sL = start.mLatLng;
            LatLng eL = end.mLatLng;
            ArrayList<LatLng> mList = new ArrayList<>();
            // A null via list becomes an empty list, which the coordinate overload plans as a
            // route without via points.
            if (viaLatLng != null) {
                for (int i = 0; i < viaLatLng.size(); i++) {
                    mList.add(viaLatLng.get(i).mLatLng);
                }
            }
            onStartNavi(sL, mList, eL);
        }
    }


    /***
     * @param start  开始位置经纬度
     * @param end    目的地位置经纬度
     */
    public void onStartNavi(LatLng start, List<LatLng> viaLatLng, LatLng end) {

        if (start == null || end == null) {
            Toast.makeText(mContext, "没有定位成功,请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        /**判断有否导航 停止*/
        if (mAMapNavi != null) {
            try {
                mAMapNavi.stopNavi();
                mAMapNavi.stopGPS();
            } catch (Exception e) {
            }
        }
        /**清空*/
        clearData();
        mStartPoints.clear();
        mEndPoints.clear();
        mViaPoints.clear();

        /**添加地址*/
        NaviLatLng mNaviStart = new NaviLatLng(start.latitude, start.longitude);
        NaviLatLng mNaviEnd = new NaviLatLng(end.latitude, end.longitude);
        mStartPoints.add(mNaviStart);
        mEndPoints.add(mNaviEnd);
        /**中间点*/
        if (viaLatLng != null) {
            NaviLatLng via;
            LatLng la;
            for (int i = 0; i < viaLatLng.size(); i++) {
                la = viaLatLng.get(i);
                via = new NaviLatLng(la.latitude, la.longitude);
                mViaPoints.add(via);
            }
        }
        /**监听*/
        try {
            // Removing before adding keeps this object registered once, so each engine event is
            // not handled twice.
            mAMapNavi.removeAMapNaviListener(this);

        } catch (Exception e) {
        }
        mAMapNavi.addAMapNaviListener(this);
        /**路线规划*/
        pathLine = MapDialog_Fragment.onCreateDialog(new MapDialogListener() {
            @Override
            public void onDialogCallBack(int fromType, int resultType, Object value) {
                // Cancelling dialog 257 stops GPS and navigation, unregisters this listener and
                // removes the request key so a late result is ignored, then reports status 3.
                if (fromType == 257) {
                    if (resultType == 2) {//取消
                        EAApplication.self.setKey_voice_free(true);
                        try {
                            mAMapNavi.stopGPS();
                        } catch (Exception e) {
                        }
                        try {
                            mAMapNavi.stopNavi();
                        } catch (Exception e) {
                        }
                        try {
                            mAMapNavi.removeAMapNaviListener(NaviTools.this);
                        } catch (Exception e) {
                        }
                        mPathMap.remove(getPathKey());
                        m_NaviResultListener.onPathStatus(3);
                    }

                }
            }
        }, eaFragment, 257);
        // The key is added only after the point lists are rebuilt, because getPathKey reads them.
        mPathMap.clear();
        mPathMap.add(getPathKey());
        pathLine.show(eaFragment.getChildFragmentManager(), "path_plan");
        // Voice is marked busy during planning; success and cancel set it free again, while
        // failure leaves it busy.
        EAApplication.self.setKey_voice_free(false);
        // mViaPoints is never null here, so the empty check alone decides whether null is passed
        // as the via list.
        if (mViaPoints == null || mViaPoints.size() == 0) {
            mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, getSetting.getmPlanType());
        } else {
            mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, mViaPoints, getSetting.getmPlanType());
        }

    }

    /**
     * Concatenates "longitude,latitude" for the start, end and via points with no separator
     * between points, then hashes it; start (116.4, 39.9) and end (121.5, 31.2) give
     * "116.4,39.9121.5,31.2". Equal point lists always give equal keys.
     */
    public String getPathKey() {
        String key = "";
        for (NaviLatLng mStartPoint : mStartPoints) {
            key += mStartPoint.getLongitude() + "," + mStartPoint.getLatitude();
        }
        for (NaviLatLng mEndPoint : mEndPoints) {
            key += mEndPoint.getLongitude() + "," + mEndPoint.getLatitude();
        }
        if (mViaPoints != null) {
            for (NaviLatLng mViaPoint : mViaPoints) {
                key += mViaPoint.getLongitude() + "," + mViaPoint.getLatitude();
            }
        }
        return MD5Util.getStringMD5(key);
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int arg0) {

    }

    private AudioManager am;

    @Override
    public void onTrafficStatusUpdate() {
        // Runs only when the traffic-bar preference is on and expects naviViewTools to be set.
        // With a route length of 10000 and remainingDistance 3000, start is 7000 and the statuses
        // cover 7000 to 10000, the part still ahead.
        if (util.getTrafficBar()) {
            /***
             * 从出行点到目的地的路径交通状态
             * @param start
             * 出行点到路径起点的距离
             * @param end
             * 出行点到路径终点的距离
             * @return 路径交通状态
             */
            int end=naviViewTools.naviPath.getAllLength();
            int start= end-remainingDistance;
            List<AMapTrafficStatus> remainingRoadCondition = mAMapNavi.getTrafficStatuses(start, end);
            naviViewTools.myCustomTrafficBar.update(remainingRoadCondition, naviViewTools.naviPath.getAllLength());
        }
    }

    @Override
    public void onLocationChange(AMapNaviLocation arg0) {

    }

    public void clearData() {
        /**开启语音播放*/
        isStartVoiceSW = false;
        isStartVoice = false;
    }

    private SharedPreferencesUtil util;

    @Override
    public void onGetNavigationText(int i, String s) {

        // Text is dropped while navigation is muted or while the announcement is still marked as
        // playing.
        if (EAApplication.self.getNaviMute() || isStartVoiceSW) {
            return;
        }
        String txt = s;
        if (isStartVoice) {
            isStartVoiceSW = true;
        }
        // Only the first text after a route success is prefixed with the destination name and may
        // carry the GPS reminder.
        if (isStartVoice && mEndItem != null && !TextUtils.isEmpty(mEndItem.mName)) {
            txt = "您要去的目的地是" + mEndItem.mName + "," + txt;
        }

        if (isStartVoice && !UtilTools.checkGps(mContext)) {
            txt = txt + ",您还未打开手机GPS定位开关，请点击软件提示栏开启";
        }

        // Cleared here so the prefixes apply to one text only.
        isStartVoice = false;

        // The player-state listener is set again before each play so onPlayerStatChanged reaches
        // this object and can clear isStartVoiceSW.
        SoundPlayerControler.getInstance().setPlayerStateListener(this);
        SoundPlayerControler.getInstance().playInThread(3, txt, -1L, true);
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }


    @Override
    public void onCalculateRouteSuccess() {

        // The TMC bar is refreshed before the key check, so it updates even for a result that is
        // then ignored.
        EAApplication.self.setKey_voice_free(true);
        if (naviViewTools != null) {
            naviViewTools.updateTmcBar();
        }

        // A stale or cancelled request returns here without reporting.
        if (!mPathMap.contains(getPathKey())) {
            return;
        }

        if (mStartPoints == null || mStartPoints.size() == 0 || mEndPoints == null || mEndPoints.size() == 0) {
            return;
        }
        // Reports status 1 and arms the announcement, then closes the dialog, sends UpdateView(14)
        // and clears the key. A repeated success callback therefore returns early at the key
        // check.
        m_NaviResultListener.onPathStatus(1);

        isStartVoice = true;
        if (pathLine != null && pathLine.isVisible()) {
            pathLine.dismiss();
        }
        pathLine = null;
        mListener.UpdateView(14);
        mPathMap.clear();
    }


    @Override
    public void onCalculateRouteFailure(int arg0) {

        // On a failure for the current request, the listener gets status 0, the planning dialog
        // closes and dialog 258 is shown under the "net_dialog" tag; the key stays in mPathMap.
        if (!mPathMap.contains(getPathKey())) {
            return;
        }
        EAApplication.self.setKey_voice_free(false);
        if (pathLine != null && pathLine.isVisible()) {
            pathLine.dismiss();
        }
        m_NaviResultListener.onPathStatus(0);

        DialogFragment dialog = MapDialog_Fragment.onCreateDialog(null, eaFragment, 258);

        dialog.show(eaFragment.getChildFragmentManager(), "net_dialog");
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
        Log.d("naviTrace", " onNaviInfoUpdated ");
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        // The cross image is shown only while the view is attached, which getParent() being
        // non-null indicates.
        if (myCustomEnlargedCross != null && myCustomEnlargedCross.getParent() != null) {
            myCustomEnlargedCross.setImageBitmap(aMapNaviCross.getBitmap());
            myCustomEnlargedCross.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    private ImageView myCustomEnlargedCross;

    public void setCustomEnlargedCross(ImageView myCustomEnlargedCross) {
        this.myCustomEnlargedCross = myCustomEnlargedCross;
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    public boolean getDialogStop() {
        return isShowStopDialog;
    }

    public void onDialogStop(boolean stop) {
        isShowStopDialog = stop;
    }

    @Override
    public void hideCross() {
        if (myCustomEnlargedCross != null && myCustomEnlargedCross.getParent() != null) {
            // INVISIBLE hides the image but keeps its layout space.
            myCustomEnlargedCross.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    /**
     * 更新导航实时信息
     *
     * @param info
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
        Log.d("naviTrace", " onNaviInfoUpdate ");
        // Caches the latest navigation info; its remaining distance feeds the traffic bar.
        lastNaviInfo = info;
        remainingDistance=lastNaviInfo.getPathRetainDistance();
    }

    private NaviInfo lastNaviInfo;

    /**
     * 更新交通疏导灯
     *
     * @param trafficFacilityInfo
     */
    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
        Log.d("naviTrace", " OnUpdateTrafficFacility ");
    }

    /**
     * 更新交通疏导灯
     *
     * @param info
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
        Log.d("naviTrace", " OnUpdateTrafficFacility2 ");
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat sumStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimlessModeCongestionInfo) {

    }

    @Override
    public void onPlayerStatChanged(int state) {
        /***重置状态 未播放*/
        switch (state) {
            case 4099:
                isStartVoiceSW = false;
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the planning dialog if it is showing and always drops the reference, so later
     * callbacks skip dismissing it.
     */
    public void clearDialog() {
        if (pathLine != null && pathLine.isVisible()) {
            pathLine.dismiss();
        }
            pathLine = null;
    }

    public void stopNavi() {
        // Each step has its own guard, so a failure when stopping the engine still lets the view
        // tools be torn down.
        try {
            if(mAMapNavi!=null){
                mAMapNavi.stopNavi();
            }
        } catch (Exception e) {
        }
        try {
            if (naviViewTools != null) {
                naviViewTools.onDestroy();
            }
        } catch (Exception e) {
        }
    }
}
