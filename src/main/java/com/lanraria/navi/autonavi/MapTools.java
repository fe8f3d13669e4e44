/*
 * Wraps an AMap map view in a controller that the host screen drives: init inflates the layout,
 * creates the map, configures it in setUpMap and registers an orientation sensor listener. Map
 * taps, long presses, POI and marker clicks, camera moves and geocoding replies all come back to
 * this object, which forwards them to the ViewBackListener to show POI details, zoom and tilt
 * state. One hidden highlight marker marks a picked point, while a separate list holds
 * search-result markers whose active entry is tracked by m_PreIndex. The host must forward
 * onResume, onPause, onSaveInstanceState and onDestroy so the MapView and sensor follow the
 * screen's state.
 */
package com.lanraria.navi.autonavi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanraria.MainInfo;
import com.lanraria.navi.autonavi.listener.ViewBackListener;
import com.lanraria.navi.autonavi.tools.AMapUtil;
import com.lanraria.navi.autonavi.tools.GisToolSet;

import ea.EAApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class MapTools implements AMap.OnPOIClickListener, AMap.OnMarkerClickListener,
		RadioGroup.OnCheckedChangeListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener,
		AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMapScreenShotListener,
		GeocodeSearch.OnGeocodeSearchListener, SensorEventListener {
	private MapView mMapView;
	private AMap aMap;
	private View mMapLayout;
	private Bundle savedInstanceState;
	/**
	 * Starts at 1 in the constructor and becomes LOCATION_TYPE_LOCATE in setUpMap; only
	 * ResetMapStatus reads it.
	 */
	private int mCurLocationType;
	/**
	 * Search-result markers in the same order as the PoiItem list given to addMaker, so a list
	 * index doubles as the result index.
	 */
	private List<Marker> mListMaker = new ArrayList<Marker>();
	/**
	 * Single reusable highlight marker, created hidden in setUpMap and moved to whatever point the
	 * user picks.
	 */
	private Marker mPoitnMaker;
	private Context mContext = null;
	/**
	 * Index in mListMaker of the marker drawn with the active icon, or -1 when the last result
	 * list was empty.
	 */
	public int m_PreIndex = 0;
	public boolean mClick = true;
	private ViewBackListener mOnCallBack;
	/**
	 * Set true by setUpMap and SetPosition, cleared by any map touch.
	 */
	private boolean mFollow = true;
	/**
	 * A reverse-geocode reply whose query equals this one closes a dialog instead of showing an
	 * address; while it is null no query matches.
	 */
	private RegeocodeQuery mGeocodeLoc = null;

	public MapTools(Context context, Bundle savedInstanceState,
			ViewBackListener onCallBack) {
		mContext = context;
		mOnCallBack = onCallBack;
		this.savedInstanceState = savedInstanceState;
		mCurLocationType = 1;
	}

	/**
	 * Each step is guarded by a null check, so repeated calls do nothing, while a call after
	 * onDestroy rebuilds the layout, map and sensor registration.
	 */
	public void init() {
		if (mMapLayout == null) {
			mMapLayout = LayoutInflater.from(mContext).inflate(
					R.layout.activity_simple_route, null);
			mMapView = (MapView) mMapLayout.findViewById(R.id.simple_route_map);

			// The MapView must get onCreate with the saved state before getMap or any other
			// lifecycle call.
			mMapView.onCreate(savedInstanceState);
		}
		if (aMap == null) {
			if (mMapView != null) {
				aMap = mMapView.getMap();
				setUpMap();
			}
		}

		if (mSensorManager == null) {
			mSensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			mSensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {

		aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false); // .设置默认缩放按钮是否显示.
		aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		mCurLocationType = AMap.LOCATION_TYPE_LOCATE;
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);// 设置地图logo的位置
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.setOnPOIClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMapLongClickListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapTouchListener(this);
		// Four fully opaque ARGB colours, one per congestion level shown when traffic is on.
		MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
		myTrafficStyle.setSeriousCongestedColor(0xFF92000A);
		myTrafficStyle.setCongestedColor(0xFFEA0312);
		myTrafficStyle.setSlowColor(0xFFFF7508);
		myTrafficStyle.setSmoothColor(0xFF00A209);
		aMap.setMyTrafficStyle(myTrafficStyle);
		// The geocoder exists only after setUpMap, so getLatlon and getAddress need init to have
		// run first.
		geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch.setOnGeocodeSearchListener(this);

		// Starts from the application's current fix when there is one.
		if (EAApplication.self.getmCurLoc() != null) {
			mAmapLocation = EAApplication.self.getmCurLoc();
			mCurLoc = new LatLng(mAmapLocation.getLatitude(), mAmapLocation.getLongitude());
		}
		// Without an application fix a synthetic location at fixed coordinates is used, so
		// SetPosition has a target; mCurLoc stays null in that case.
		if (mAmapLocation == null) {
			mAmapLocation = new AMapLocation("");
			mAmapLocation.setLongitude(116.397545);
			mAmapLocation.setLatitude(39.908749);
		}

		// Built once with the active bubble icon and kept hidden until a POI click or long press
		// shows it.
		MarkerOptions markOptiopns = new MarkerOptions();
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.map_bubble_active);
		markOptiopns.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		markOptiopns.visible(false);
		mPoitnMaker = aMap.addMarker(markOptiopns);
		mFollow = true;
	}

	public View getMapView() {
		if (mMapLayout == null) {
			init();
		}
		return mMapLayout;
	}

	public void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	/**
	 * The sensor is unregistered first, then the map destroyed and cleared; nulling the references
	 * makes a later getMapView or init build everything afresh.
	 */
	public void onDestroy() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		mSensorManager = null;
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		if (aMap != null) {
			aMap.clear();
		}
		mMapView = null;
		mMapLayout = null;
		aMap = null;
	}

	public void onSaveInstanceState(Bundle paramBundle) {
		if (mMapView != null) {
			mMapView.onSaveInstanceState(paramBundle);
		}
	}

	// 下面是定位图标
	public AMapLocation mAmapLocation;
	public LatLng mCurLoc;
	/**
	 * 10000 acts as a no-angle marker, outside the 0 to 360 degree range, for both this and
	 * mSenserAngle.
	 */
	private float mLocAngle = 10000;
	private float mSenserAngle = 10000;
	private SensorManager mSensorManager;
	/**
	 * Time of the location angle, compared with the clock in onSensorChanged to decide whether it
	 * may be applied.
	 */
	private long mLocTime;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	/**
	 * Re-enables follow and pans the camera to mAmapLocation without changing zoom; the toast
	 * appears only while mAmapLocation is null, e.g. before setUpMap runs.
	 */
	public void SetPosition(boolean gz) {
		mFollow = true;
		if (mAmapLocation == null) {
			Toast.makeText(mContext, "定位未成功,请稍后...", Toast.LENGTH_SHORT)
					.show();
		} else {
			LatLonPoint latLonPointMyLoc = new LatLonPoint(
					mAmapLocation.getLatitude(), mAmapLocation.getLongitude());
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(AMapUtil
					.convertToLatLng(latLonPointMyLoc)));
		}
	}

	public void StartNetWork() {

	}

	@Override
	public void onPOIClick(Poi poi) {
		// The first callback with null closes any open detail before the new POI is shown; the
		// address arrives later through onRegeocodeSearched.
		if (mClick) {
			mOnCallBack.onMapPoiDetail(null, -1, false);
			mOnCallBack.onMapPoiDetail(poi, -1, true);
			mPoitnMaker.setPosition(poi.getCoordinate());
			mPoitnMaker.setVisible(true);
			getAddress(poi.getCoordinate());
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// A marker closer than 5 to mCurLoc, in GetLonLatDist's units, counts as the user's own
		// position; any other marker reports its list index, which is -1 for a marker outside
		// mListMaker such as the highlight. Returning false leaves the event unconsumed, so the
		// map's default marker handling still runs.
		if (mClick && GisToolSet.GetLonLatDist(mCurLoc, marker.getPosition()) < 5) {
			AddMyLocMarker(marker.getPosition());
		} else if (mListMaker != null) {
			int index = mListMaker.indexOf(marker);
			mOnCallBack.onClickPoi(index, false);
		}
		return false;
	}

	private void AddMyLocMarker(LatLng latLng) {
		// Here the highlight is hidden rather than moved, because the tapped marker already marks
		// the spot.
		mPoitnMaker.setVisible(false);
		Poi poi = new Poi("我的位置", latLng, "0poi");
		mOnCallBack.onMapPoiDetail(null, -1, false);
		mOnCallBack.onMapPoiDetail(poi, -1, true);
		getAddress(poi.getCoordinate());
	}

	@Override
	public void onTouch(MotionEvent arg0) {
		mFollow = false;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Zoom goes out under id 0 together with the map's zoom limits, and tilt and bearing under
		// id 1. Only while neither a sensor nor a location angle has been set does the location
		// icon follow the camera bearing.
		float f = position.zoom;
		mOnCallBack.ResetView(0, f, aMap.getMinZoomLevel(),
				aMap.getMaxZoomLevel());
		mOnCallBack.ResetView(1, position.tilt, position.bearing);
		if (mLocAngle == 10000 && mSenserAngle == 10000) {
			aMap.setMyLocationRotateAngle(position.bearing);
		}
		return;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	}

	@Override
	public void onMapLongClick(LatLng point) {
		if (mClick) {
			// A synthetic POI with a placeholder name stands for the pressed point; its id differs
			// from the one AddMyLocMarker uses.
			Poi poi = new Poi("地图点选地点", point, "1poi");
			mOnCallBack.onMapPoiDetail(null, -1, false);
			mOnCallBack.onMapPoiDetail(poi, -1, true);

			mPoitnMaker.setPosition(poi.getCoordinate());
			mPoitnMaker.setVisible(true);
			getAddress(poi.getCoordinate());
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// A plain tap only closes the detail and hides the highlight; search markers stay.
		if (mClick) {
			mOnCallBack.onMapPoiDetail(null, -1, false);
			mPoitnMaker.setVisible(false);
		}
	}

	/**
	 * 在地图上添加marker
	 */
	public void addMaker(List<PoiItem> poi) {
		// A null list leaves the map untouched. Otherwise old markers are removed and the first
		// item gets the active bubble, the rest the inactive one: for three items marker 0 is
		// active, markers 1 and 2 inactive, and m_PreIndex ends at 0.
		if (poi != null) {
			mPoitnMaker.setVisible(false);
			clearMakerList();
			ArrayList<MarkerOptions> addList = new ArrayList<MarkerOptions>();
			for (int i = 0; i < poi.size(); i++) {
				PoiItem item = poi.get(i);
				LatLng lo = new LatLng(item.getLatLonPoint().getLatitude(),
						item.getLatLonPoint().getLongitude());
				MarkerOptions markOptiopns = new MarkerOptions();
				markOptiopns.position(lo);
				Bitmap bitmap;
				if (i == 0) {
					bitmap = BitmapFactory.decodeResource(
							mContext.getResources(),
							R.drawable.map_bubble_active);
				} else {
					bitmap = BitmapFactory.decodeResource(
							mContext.getResources(),
							R.drawable.map_bubble_inactive);
				}

				markOptiopns.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
				addList.add(markOptiopns);
			}
			// The true flag asks AMap to move the camera to the new markers; the returned list
			// replaces the old one in the same order as addList.
			mListMaker = aMap.addMarkers(addList, true);
			m_PreIndex = addList.isEmpty() ? -1 : 0;
			return;
		}
	}

	public void clearMakerList() {
		// Each marker is removed from the map before the list is emptied, so none stay drawn.
		if (mListMaker != null) {
			for (int i = 0; i < mListMaker.size(); i++) {
				Marker maker = mListMaker.get(i);
				maker.remove();
			}
			mListMaker.clear();
		}
	}

	/***
	 * 设置当前选中的marker
	 * 
	 * @param index
	 */
	public void SetCurrentMaker(int index) {
		// index must be valid for mListMaker, as List.get throws otherwise. With m_PreIndex 0 and
		// index 2, marker 0 goes back to inactive, marker 2 turns active and comes to the top, and
		// m_PreIndex becomes 2.
		if (m_PreIndex != -1) {
			Marker maker = mListMaker.get(m_PreIndex);
			if (maker != null) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						mContext.getResources(),
						R.drawable.map_bubble_inactive);
				maker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
			}
		}
		Marker maker = mListMaker.get(index);
		if (maker != null) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.map_bubble_active);
			maker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
			maker.setToTop();
		}
		m_PreIndex = index;
		// The camera centres on the chosen marker at zoom level 15.
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil
				.convertToLatLng(AMapUtil.convertToLatLonPoint(maker
						.getPosition())), 15));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param bitmap
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// The file name is the data path plus the current time in milliseconds; saveMyBitmap
		// appends the .png extension.
		saveMyBitmap(EAApplication.self.GetDataPath()
				+ System.currentTimeMillis(), bitmap);

	}

	@Override
	public void onMapScreenShot(Bitmap arg0, int arg1) {
	}

	/**
	 * 截屏
	 * 
	 * @param bitName
	 * @param mBitmap
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		// An existing file is replaced; failing to create it is ignored because opening the stream
		// creates it anyway, but if the stream cannot be opened the method returns with no toast.
		File f = new File(bitName + ".png");
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
		} catch (IOException e) {

		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Toast.makeText(MainInfo.GetInstance().GetContext(),
				"已截屏，保存路径：" + bitName, Toast.LENGTH_LONG).show();
	}

	private GeocodeSearch geocoderSearch;

	/**
	 * 地理编码查询
	 */
	public void getLatlon(String name) {

		// Runs asynchronously with "010" as the query's city argument; the answer arrives in
		// onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(name, "010");
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 逆地理编码查询
	 */
	public RegeocodeQuery getAddress(LatLng loc) {
		LatLonPoint latLonPoint = AMapUtil.convertToLatLonPoint(loc);
		// Searches within 200 around the point in AMap coordinates; the query is returned so a
		// caller can match it against the one carried by the result.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
		return query;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is handled as success, but a result without a formatted address is dropped
		// silently; the two listed code groups get their own toasts and every other code a generic
		// one.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeQuery query = result.getRegeocodeQuery();
				if (query.equals(mGeocodeLoc)) {
					mOnCallBack.onDialogVisibility(260, false);
					mOnCallBack.onPosition(true);
				} else {
					String addressName = result.getRegeocodeAddress()
							.getFormatAddress();
					mOnCallBack.onMapPoiDetail(addressName, 2, true);

				}

			}
		} else if (rCode == 1102 || rCode == 1103) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else if (rCode == 1001 || rCode == 1002) {
			Toast.makeText(mContext, "key值无效", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "其它错误", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the first address is used: the camera moves there at zoom 15 and the address is
		// stored on the application. Unlike the reverse path, 1001 falls into the generic toast
		// here.
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				EAApplication.self.setmGeocodeAddress(address);
			}
		} else if (rCode == 1102 || rCode == 1103) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else if (rCode == 1002) {
			Toast.makeText(mContext, "key值无效", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "搜索服务异常", Toast.LENGTH_SHORT).show();
		}
	}

	public void TrafficOn(boolean on) {
		// TrafficOn tolerates a missing map, while zoomIn and zoomOut need init to have run.
		if (aMap != null) {
			aMap.setTrafficEnabled(on);
		}
	}

	public void zoomIn() {
		aMap.animateCamera(CameraUpdateFactory.zoomIn());
	}

	public void zoomOut() {
		aMap.animateCamera(CameraUpdateFactory.zoomOut());
	}

	/**
	 * 重置地图朝向与倾斜
	 * 
	 * @param nID
	 */
	public void ResetMapStatus(int nID) {
		// Only id 1 acts, cycling the view: a rotated map has bearing and tilt reset to 0
		// together, a tilted one is flattened, and a flat one is tilted to 90. From bearing 45 and
		// tilt 30, successive calls give 0/0, then tilt 90, then tilt 0.
		switch (nID) {
		case 1:
			CameraPosition currentPosition = aMap.getCameraPosition();
			CameraPosition.Builder builder = CameraPosition
					.builder(currentPosition);
			if (currentPosition.bearing != 0) {
				builder.bearing(0);
				builder.tilt(0);
				aMap.animateCamera(
						CameraUpdateFactory.newCameraPosition(builder.build()));
				if (mCurLocationType == AMap.LOCATION_TYPE_MAP_ROTATE) {
				}
			} else if (currentPosition.tilt != 0) {
				aMap.animateCamera(CameraUpdateFactory.changeTilt(0));
			} else if (currentPosition.tilt == 0) {
				aMap.animateCamera(CameraUpdateFactory.changeTilt(90));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the azimuth in degrees from the orientation sensor; it is made relative to
		// the camera, e.g. azimuth 90 with bearing 30 gives 360 - 90 + 30 = 300.
		float orentation = event.values[0];
		CameraPosition cameraPosition = aMap.getCameraPosition();
		if (cameraPosition != null) {
			mSenserAngle = 360 - orentation + cameraPosition.bearing;
			// A pending location angle older than 3000 ms is applied once and then reset to the
			// marker value, so later events use the sensor angle again.
			if (mLocAngle != 10000
					&& System.currentTimeMillis() - mLocTime > 3000) {
				aMap.setMyLocationRotateAngle(mLocAngle);
				mLocAngle = 10000;
			} else
				aMap.setMyLocationRotateAngle(mSenserAngle);
		}

	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

}
