/*
 * Wraps the system LocationManager in a process-wide singleton and adds an "aps" source. gps and
 * network requests go straight to the system service. Each aps request becomes a LocListenerExpand
 * poller in mLocListenerExpands that asks ApsProvider on its own Timer. A poller delivers a fix
 * only when no GPS fix from the last 30 s exists, the fix lies inside the checkLocInChina box, and
 * it is far enough from the last delivered fix. removeUpdates undoes both kinds of request for a
 * listener. The context given to the first getInstance must be a LocationService, because the
 * pollers cast it.
 */
package location.eloc;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationManagerExpand{

	private static final String LOG_TAG = "LocationManagerExpand";

	public static final String GPS_PROVIDER = "gps";

	public static final String NETWORK_PROVIDER = "network";

	public static final String APS_PROVIDER = "aps";

	/**
	 * Created by the first getInstance call; the context given then is kept, and any later context
	 * is ignored.
	 */
	private static LocationManagerExpand instance = null;

	private final Context mContext;

	private final LocationManager mLocationManager;
	
	/**
	 * Holds one entry per listener and provider pair; startGeo replaces a matching entry, and
	 * stopGeo removes every entry of a listener.
	 */
	private ArrayList<LocListenerExpand> mLocListenerExpands = new ArrayList<LocListenerExpand>();
	
	private static final double East=145;
	private static final double North=65;
	private static final double South=1;
	private static final double West=50;
	
	private LocationManagerExpand(Context context){
		mContext = context;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerExpand getInstance(Context context){
		if(instance == null){
			instance = new LocationManagerExpand(context);
		}
		return instance;
	}

	/**
	 * 判断是否有定位源使能
	 *
	 * @param provider
	 * @return
	 * 
	 */
	public boolean isProviderEnabled(String provider){
		// Null or empty names give false, and aps is always reported enabled without asking the
		// system. Names other than gps and network give false, and so does an exception from the
		// system call.
		if(TextUtils.isEmpty(provider)){
			return false;
		}else if(provider.equals(APS_PROVIDER)){
			return true;
		}else{
			if(mLocationManager != null && (provider.equals(GPS_PROVIDER) || provider.equals(NETWORK_PROVIDER))){
				try{
					return mLocationManager.isProviderEnabled(provider);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 获取所有定位源
	 *
	 * @return
	 * 
	 */
	public List<String> getAllProviders(){
		if(mLocationManager != null){
			try{
				return mLocationManager.getAllProviders();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Returns null rather than an empty list when the service is missing or the call throws,
		// so callers must check.
		return null;
	}

	/**
	 * 获取最后已知的定位信息（缓存而不进行定位）
	 *
	 * @param provider
	 * @return
	 * 
	 */
	public Location getLastKnownLocation(String provider){
		if(mLocationManager != null){
			try{
				return mLocationManager.getLastKnownLocation(provider);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Null here means either no cached fix or a failed call; callers cannot tell which.
		return null;
	}

	/**
	 * 获取定位信息（其中aps会根据minTime和minDistance自动进行筛选判断）
	 *
	 * @param provider
	 *            aps
	 * @param minTime
	 *            最小定位间隔（单位ms）
	 * @param minDistance
	 *            最小距离间隔（单位米）
	 * @param listener
	 * 
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			LocationListener listener){
		// Both argument checks throw before the try block, so they reach the caller. Any later
		// failure is only printed, and the request is dropped.
		if(TextUtils.isEmpty(provider)){
			throw new IllegalArgumentException("provider==null or provider==\"\"");
		}
		if(listener == null){
			throw new IllegalArgumentException("listener==null");
		}
		try{
			if(provider.equals(GPS_PROVIDER)){
				mLocationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
				mLocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null);
			}else if(provider.equals(NETWORK_PROVIDER)){
				mLocationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
			}else if(provider.equals(APS_PROVIDER)){
				// aps goes to the internal poller with the same interval and distance; any other
				// provider name is silently ignored.
				startGeo(provider, minTime, minDistance, listener);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取定位信息（其中aps会根据minTime和minDistance自动进行筛选判断）
	 *
	 * @param provider
	 *            aps
	 * @param minTime
	 *            最小定位间隔（单位ms）
	 * @param minDistance
	 *            最小距离间隔（单位米）
	 * @param listener
	 * @param looper
	 * 
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			LocationListener listener, Looper looper){
		if(TextUtils.isEmpty(provider)){
			throw new IllegalArgumentException("provider==null or provider==\"\"");
		}
		if(listener == null){
			throw new IllegalArgumentException("listener==null");
		}
		try{
			if(provider.equals(GPS_PROVIDER)){
				mLocationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
				mLocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null);
			}else if(provider.equals(NETWORK_PROVIDER)){
				// Unlike the overload without a looper, network here ignores minTime and
				// minDistance and registers with 0 and 0.
				mLocationManager.requestLocationUpdates(provider, 0, 0, listener, looper);
			}else if(provider.equals(APS_PROVIDER)){
				// The looper is not used for aps; its callbacks arrive on the poller's Timer
				// thread.
				startGeo(provider, minTime, minDistance, listener);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取单次定位信息
	 *
	 * @param provider
	 *            aps
	 * @param listener
	 * @param looper
	 * 
	 */
	public void requestSingleUpdate(String provider, LocationListener listener, Looper looper){
		if(TextUtils.isEmpty(provider)){
			throw new IllegalArgumentException("provider==null or provider==\"\"");
		}
		if(listener == null){
			throw new IllegalArgumentException("listener==null");
		}
		try{
			if(provider.equals(GPS_PROVIDER)){
				mLocationManager.requestSingleUpdate(provider, listener, looper);
				mLocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null);
			}else if(provider.equals(NETWORK_PROVIDER)){
				mLocationManager.requestSingleUpdate(provider, listener, looper);
			}else if(provider.equals(APS_PROVIDER)){
				// Passing -1 for both makes the poller schedule a single run with no distance
				// filter. That one attempt may still deliver nothing if a recent GPS fix exists or
				// the fix is rejected.
				startGeo(provider, -1, -1, listener);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 添加Gps状态监听器
	 *
	 * @param listener
	 * @return 是否添加监听器成功
	 * 
	 */
	public boolean addGpsStatusListener(GpsStatus.Listener listener){
		if(mLocationManager != null){
			try{
				return mLocationManager.addGpsStatusListener(listener);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 移除Gps状态监听器
	 *
	 * @param listener
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void removeGpsStatusListener(GpsStatus.Listener listener){
		if(mLocationManager != null){
			try{
				mLocationManager.removeGpsStatusListener(listener);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取Gps信号状态（包括卫星数和信号强度等）
	 *
	 * @param status
	 * @return GpsStatus
	 * 
	 */
	@SuppressWarnings("deprecation")
	public GpsStatus getGpsStatus(GpsStatus status){
		if(mLocationManager != null){
			try{
				return mLocationManager.getGpsStatus(status);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 移除位置监听器
	 *
	 * @param listener
	 * 
	 */
	public void removeUpdates(LocationListener listener){
		// A null listener throws before the try block.
		if(listener == null){
			throw new IllegalArgumentException("listener==null");
		}
		try{
			if(mLocationManager != null){
				// Has its own try, so a failure in the system removal still lets stopGeo clear the
				// aps pollers.
				try{
					mLocationManager.removeUpdates(listener);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			stopGeo(listener);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void startGeo(String provider, long minTime, float minDistance, LocationListener listener){
		// The lock is the listener object, so only calls made for the same listener are
		// serialized.
		synchronized (listener) {
			for(LocListenerExpand mListenerExpand : mLocListenerExpands){
				if(mListenerExpand.mLocationListener.equals(listener) && mListenerExpand.provider.equals(provider)){
					mListenerExpand.stopGeo();
					// The break right after removal ends the for-each before its iterator touches
					// the changed list, which would throw ConcurrentModificationException. It also
					// means only the first match is replaced.
					mLocListenerExpands.remove(mListenerExpand);
					break;
				}
			}
			LocListenerExpand mNewLocListener = new LocListenerExpand(provider, minTime, minDistance,listener);
			mLocListenerExpands.add(mNewLocListener);
			mNewLocListener.startGeo();
		}
	}

	private void stopGeo(LocationListener listener){
		// Removes every poller of this listener, whatever its provider.
		for(int i = 0;i < mLocListenerExpands.size();i++){
			if(mLocListenerExpands.get(i).mLocationListener.equals(listener)){
				mLocListenerExpands.get(i).stopGeo();
				mLocListenerExpands.remove(i);
				// Steps back because remove shifts the next entry into index i. Example: for
				// listener A, entries [A, A, B] lose index 0 twice, which leaves [B].
				i--;
			}
		}
	}
	
	/**
	 * The box test is strict. Lat 39.9 with lng 116.4 passes, while lat exactly 65 or lng exactly
	 * 50 fails. A null location fails.
	 */
	public static boolean checkLocInChina(Location loc) {
		boolean bGood = false;
		if (loc != null) {
			final double lat = loc.getLatitude();
			final double lng = loc.getLongitude();
			if (lat > South && lat < North && lng > West && lng < East) {
				bGood = true;
			}
		}
		return bGood;
	}

	
	
	/**
	 * An inner class, so it reads the manager's mContext; each instance polls for one listener and
	 * one provider.
	 */
	class LocListenerExpand {
		/**
		 * Holds the last fix delivered to the listener; it is null until the first delivery, so
		 * the first fix is never distance-filtered.
		 */
		public Location mPreLocation = null;
		public String provider = null;
		public long minTime = -1;
		public float minDistance = -1;
		public LocationListener mLocationListener = null;
		/**
		 * Set by stopGeo and checked both in the timer task and before delivery, because
		 * cancelling the Timer does not stop a run already in progress.
		 */
		public boolean bStop = false;
		private ApsProvider mApsProvider = null;
		
		public Timer mTimer = null;
		
		public LocListenerExpand(String provider, long minTime, float minDistance, LocationListener listener){
			this.provider = provider;
			this.minTime = minTime;
			this.minDistance = minDistance;
			mLocationListener = listener;
			
			// Each poller owns its Timer; stopGeo cancels it and sets it to null, so an instance
			// can be started only once.
			mTimer = new Timer();
		}
		
		private void initProvider(){
			if(!TextUtils.isEmpty(provider)){
				if(provider.equals(APS_PROVIDER)){
					mApsProvider = ApsProvider.getInstance(mContext);
					mApsProvider.initAps(mContext);
				}
			}
		}
		
		public void startGeo(){
			bStop = false;
			initProvider();
			
			if(minTime > 0){
				// Repeats with a fixed delay, starting at once. Example: minTime 5000 runs at
				// about 0 s, 5 s and 10 s, each run timed from the previous run's actual start.
				mTimer.schedule(new TimerTask(){
					public void run(){
						if(bStop == false)
						{
							getLocation();
						}
					}

				}, 0, minTime);
			}else{
				// A minTime of 0 or less, which requestSingleUpdate passes, runs one attempt at
				// once and never repeats.
				mTimer.schedule(new TimerTask(){
					public void run(){
						if(bStop == false)
						{
							getLocation();
						}
					}

				}, 0);
			}
		}
		
		private void getLocation(){
			// 30秒内已有GPS定位结果时不使用aps
			Location mCurGeoLoc = ((LocationService)mContext).getCurrentLocation();
			if(mCurGeoLoc != null && mCurGeoLoc.getProvider().equals(GPS_PROVIDER) && System.currentTimeMillis() - mCurGeoLoc.getTime() < 30*1000){
				return;
			}
			
			Location mLocation = null;
			if(!TextUtils.isEmpty(provider)){
				if(provider.equals(APS_PROVIDER)){
					// Only aps yields a fix here, and mApsProvider was set by initProvider during
					// startGeo.
					mLocation = mApsProvider.geoAps();
				}
			}
			if(mLocation != null && checkLocInChina(mLocation) && bStop == false){
				if(mPreLocation != null && minDistance > 0){
					float []fltDis = {-1};
					// distanceBetween writes the distance in metres into fltDis[0], overwriting
					// the -1 start value.
					Location.distanceBetween(mPreLocation.getLatitude(), mPreLocation.getLongitude(), mLocation.getLatitude(), mLocation.getLongitude(), fltDis);
					// Example: with minDistance 100, a fix 80 m from the last delivered one is
					// dropped.
					if(fltDis[0] >= minDistance){
						mLocationListener.onLocationChanged(mLocation);
						mPreLocation = mLocation;
					}
				}else{
					// Reached for the first fix, or when minDistance is 0 or less, so every
					// accepted fix is then delivered.
					if(bStop == false) mLocationListener.onLocationChanged(mLocation);
					mPreLocation = mLocation;
				}
				// Updated only when the fix is delivered. Example: with minDistance 100, two
				// 60 m steps deliver the second, because both are measured from the last delivered fix.
			}
		}
		
		public void stopGeo(){
			// Set first, so a run already inside getLocation skips delivery at its later checks.
			bStop = true;
			
			if(mTimer != null){
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			if(mApsProvider != null){
				// mApsProvider is the shared singleton, so this call reaches the same object that
				// every aps poller uses.
				mApsProvider.onDestroy();
				mApsProvider = null;
			}
		}
	}
}
