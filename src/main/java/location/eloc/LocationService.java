/*
 * Runs as a bound and started Android service that listens for GPS fixes and for fixes from a
 * provider named "aps", converts their coordinates, keeps the latest fix per source plus a chosen
 * current best, and announces each one through in-process local broadcasts. Clients either bind
 * and call the accessors through LocBinder, or send START_SERVICE, STOP_SERVICE or STOP_APP
 * intents to onStartCommand. START_SERVICE must arrive before fixes flow, because it registers the
 * location and GPS-status listeners. destroy_2 unregisters them and drops the manager, which later
 * callers fetch again lazily. Each new current best is also written to shared preferences so that
 * getRecordLocation can return it later.
 */
package location.eloc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import elnovel.MapCoordinate;
import elnovel.elnovel_2;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class LocationService extends Service implements LocationListener, GpsStatus.Listener
{
	public final String LOG_TAG = "LocationService";
	
	public static final String ACTION_LOCATION_GPS= "gps_loc";
	public static final String ACTION_LOCATION_NETWORK= "network_loc";
	public static final String ACTION_LOCATION_APS= "aps_loc";
	public static final String ACTION_LOCATION_CURRENT= "cur_loc";
	public static final String START_SERVICE = "location.eloc.LocationService.LOCATION_START_SERVICE";
	public static final String STOP_APP = "location.eloc.LocationService.LOCATION_STOP_APP";
	public static final String STOP_SERVICE = "location.eloc.LocationService.LOCATION_STOP_SERVICE";
	public static final String ACTION_LOCATION_MapSERVICE = "ACTION_LOCATION_MapSERVICE";
	
	public static final String ACTION_GPSSTATUS_GPSNUM = "gps_status_gpsnum";
	public static final String ACTION_GPSSTATUS_SATELLITE_STATUS = "gps_event_satellite_staus";
	public static final String ACTION_GPSSTATUS_STARTED = "gps_event_started";
	public static final String ACTION_GPSSTATUS_STOPPED = "gps_event_stopped";
	
	public static final String EXTRA_DATA_PREFIX_GPSLOCATION = "gpsloc";
	public static final String EXTRA_DATA_PREFIX_NETWORKLOCATION = "networkloc";
	public static final String EXTRA_DATA_PREFIX_APSLOCATION = "apsloc";
	public static final String EXTRA_DATA_PREFIX_CURRENTLOCATION = "curloc";
	public static final String EXTRA_DATA_PREFIX_GPSNUM = "gpsnum";
	
	
	/**
	 * Age limit for a current best fix, measured as System.currentTimeMillis() minus the fix time;
	 * after 30000 ms an aps or network fix may replace it.
	 */
	public static final int EFFECTIVE_TIME = 30 * 1000;
    /**
     * Window used by isBetterLocation: a fix more than 120000 ms newer than the best counts as
     * significantly newer, and one more than 120000 ms older is rejected.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * Base interval for aps updates; GPS updates are requested at a tenth of it, 1000 ms.
     */
    public static final int REQUEST_INTERVAL_TIME = 10 * 1000;
    public static final int MINUTES_30 = 1000 * 60 * 30;
    private static final int EFFECT_DISTANCE = 1000;
    
    /**
     * Shared by every listener callback; destroy_2 nulls it, so methods that run after a stop
     * fetch it again from LocationManagerExpand.getInstance.
     */
    private LocationManagerExpand mLocationManager = null;
    /**
     * mCurrentBestLocation is the fix reported as the current location; the other two keep the
     * latest network and aps fixes after coordinate conversion.
     */
    private Location mCurrentBestLocation = null, mCurrentNetWorkLoc = null, mCurrentAPSLoc = null;
    private GpsStatus mCurGpsStatus = null;
    /**
     * Count of satellites used in the last fix, recomputed from zero on every satellite-status
     * event.
     */
    private int nCurGpsNum = 0;
    private LocBinder mLocBinder = new LocBinder();
    /**
     * Result of registering the GPS status listener; false when registration threw.
     */
    private boolean bGpsStatusEnable = false;
    /**
     * In-memory copy of the last recorded location, so getRecordLocation reads preferences only
     * while it is null.
     */
    private Location	mRecordLoc = null;
    
	@Override
	public IBinder onBind(Intent intent)
	{
		return mLocBinder;
	}
	
    /**
     * Returned from onBind so clients in the same process can call the service's accessors
     * directly.
     */
    public class LocBinder extends Binder
    {
        public LocationService getService()
        {
            return LocationService.this;
        }
    }
	
    @Override
    public void onCreate()
    {
        mLocationManager = LocationManagerExpand.getInstance(this);
    }
    
    
    private boolean getGPSStatus()
    {
        String str = android.provider.Settings.System.getString(getContentResolver(), 
        		android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (str == null)
        {
            str = "";
        }
        return str.contains(LocationManager.GPS_PROVIDER);
    }
    private void setGPSStatus(boolean enable) throws Exception
    {

    	String str = android.provider.Settings.System.getString(getContentResolver(), 
		android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
   	
    	if(Build.VERSION.SDK_INT < 9)
    	{
    		if (str == null)
    			str = "";

    		boolean bNetWorkEnable = str.contains(LocationManager.NETWORK_PROVIDER);
    		str = "";
    		if (bNetWorkEnable)
    			str += LocationManager.NETWORK_PROVIDER;
    		if (enable)
    			str += "," + LocationManager.GPS_PROVIDER;
    		android.provider.Settings.System.putString(getContentResolver(), 
    					Settings.Secure.LOCATION_PROVIDERS_ALLOWED, str);
    		Method m = mLocationManager.getClass().getMethod("updateProviders");
    		m.setAccessible(true);
    		m.invoke(mLocationManager);
    	}
    	else
    	{
            boolean bGpsEnable = str.contains(LocationManager.GPS_PROVIDER);
            if(bGpsEnable != enable)
            {
            	Intent intent = new Intent();
            	intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            	intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            	intent.setData(Uri.parse("3"));
            	sendBroadcast(intent);
            }
    	}
    }
    /**
     * Sends the current best as a cur_loc local broadcast and then persists it; both steps run
     * even when it is null, though recordLocation writes nothing to preferences for null.
     */
    public void notifyLocation()
    {
    	Intent intent = new Intent();
        intent.setAction(ACTION_LOCATION_CURRENT);
        intent.putExtra(EXTRA_DATA_PREFIX_CURRENTLOCATION, mCurrentBestLocation);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        recordLocation(mCurrentBestLocation);
    }
 
    public Location getCurrentLocation()
    {
    	return mCurrentBestLocation;
    }
    
    public Location getCurrentNetWorkLoc()
    {
    	return mCurrentNetWorkLoc;
    }
    
    public Location getCurrentAPSLoc()
    {
    	return mCurrentAPSLoc;
    }
	
    /**
     * Unregisters the listeners first, then asks the system to stop the service.
     */
    public void stopService()
    {
    	destroy_2();
    	stopSelf();
    }
    
    /**
     * Forwards the legacy start callback to onStartCommand with flags 0, so both entry points
     * share one dispatcher.
     */
    @Deprecated
    @Override
    public void onStart(Intent intent, int startId)
    {
    	super.onStart(intent, startId);
    	onStartCommand(intent, 0, startId);
    }
	
    @Override
	public int onStartCommand(Intent intent, int flags, int startId)
    {
		// The intent is null when the system recreates the sticky service; in that case nothing is
		// registered until a new START_SERVICE arrives.
		if(intent != null)
		{
	    	if(intent.getAction().equals(STOP_SERVICE))
	    	{
	    		destroy_2();
		    	stopSelf();
	    	}
	    	else if(intent.getAction().equals(START_SERVICE))
	    	{
	    		// Fetched again because destroy_2 from an earlier stop may have cleared it.
	    		if(mLocationManager == null){
	    			mLocationManager = LocationManagerExpand.getInstance(this);
	    		}
	    		try{
	    			bGpsStatusEnable = mLocationManager.addGpsStatusListener(this);
	    		}catch(Exception e){
	    			bGpsStatusEnable = false;
	    			e.printStackTrace();
	    		}
	    		try{
		    		List<String> mAllProviders = mLocationManager.getAllProviders();
		    		// GPS updates are requested only when the device lists a GPS provider,
		    		// delivered on the main looper and with no minimum distance.
		    		if(mAllProviders != null && mAllProviders.contains(LocationManager.GPS_PROVIDER)){
		    			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
		    					REQUEST_INTERVAL_TIME/10, 0, this, Looper.getMainLooper());
		    		}
		    		// Shares one try block with the GPS request, so an exception from the GPS
		    		// request also skips this aps request.
		    		mLocationManager.requestLocationUpdates("aps", 
		    					REQUEST_INTERVAL_TIME, 0, this);
	    		}catch(Exception e ){
	    			e.printStackTrace();
	    		}
	    		// Seeds the best location from the last known GPS fix, or else the last known
	    		// network fix, before any live update arrives; these coordinates do not go through
	    		// the conversion in onLocationChanged.
	    		Location mLoc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	    		if(mLoc == null)
	    		{
	    			mLoc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	    		}
	    		if(mLoc != null && isBetterLocation(mLoc, mCurrentBestLocation))
	    		{
	    			mCurrentBestLocation = mLoc;
	    		}
	    	}
	    	else if(intent.getAction().equals(STOP_APP))
	    	{
	    		// Stops the service and then ends the whole process, which takes down every other
	    		// component running in it.
	    		destroy_2();
	    		stopSelf();
	    		android.os.Process.killProcess(android.os.Process.myPid());
	    	}
		}
		// START_STICKY asks the system to recreate the service after it is killed and to call this
		// again with a null intent.
		return START_STICKY;
	}
	
	
	@Override
	public void onDestroy()
	{
		destroy_2();
	}

    /**
     * Both unregister calls need the manager, so they run before it is cleared; a second call does
     * nothing because the null checks skip both steps.
     */
    private void destroy_2()
    {
        if (mLocationManager != null)
        {
            mLocationManager.removeUpdates(this);
        }
        if(mLocationManager != null){
        	mLocationManager.removeGpsStatusListener(this);
        }
        mLocationManager = null;
    }
    
    /**
     * Decides whether a new fix should replace the best one. A null best always loses, and a fix
     * more than two minutes older always loses. Otherwise the new fix wins if it is more accurate,
     * or if it is much newer or equally accurate and is not a repeat of the best fix's altitude
     * and longitude.
     */
    protected static boolean isBetterLocation(Location location, Location currentBestLocation)
    {
        if (currentBestLocation == null)
        {
            return true;
        }

        long timeDelta = location.getTime() - currentBestLocation.getTime();
        
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        
        if (isSignificantlyOlder)	return false;

        {
            // The float difference is truncated to int, so accuracies of 10.4 and 10.0 give 0 and
            // count as the same. Example: a new 8 m fix against a best of 20 m gives -12, which is
            // more accurate, so the result is true whatever the time.
            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isMoreAccurate = accuracyDelta < 0;
            boolean isSameAccuracy = (accuracyDelta == 0) ? true : false;
            // Equal accuracy together with equal altitude and longitude is treated as the same fix
            // reported again; that blocks the equal-accuracy and newer paths but not the
            // more-accurate one.
            boolean isFakeFix = (accuracyDelta == 0 && (location.getAltitude() == currentBestLocation.getAltitude() && location.getLongitude() == currentBestLocation.getLongitude())) ;
            // && binds tighter than ||, so this reads isMoreAccurate || ((isSignificantlyNewer ||
            // isSameAccuracy) && !isFakeFix).
            if (isMoreAccurate || (isSignificantlyNewer || isSameAccuracy) && !isFakeFix)
            {
                return true;
            }
        }
        return false;
    }
    
	@Override
	public void onLocationChanged(Location location)
	{
		// Parsed as null || (not GPS && fails checkLocInChina). GPS fixes always pass, other
		// providers must pass that test, and the test sees the coordinates before conversion.
		if(location == null || !location.getProvider().equals(LocationManager.GPS_PROVIDER)  && !LocationManagerExpand.checkLocInChina(location) ){
			return;
		}
		
		if(location.getProvider().equals("aps")){
			// The GetGPSRes result is not used on this path; the aps coordinates are only scaled,
			// so 116.5 degrees becomes 419400000.
			elnovel_2 mElnovel = new elnovel_2();
			MapCoordinate mCoordinate_C = new MapCoordinate();
			mElnovel.GetGPSRes(location, mCoordinate_C);
			// degrees to milliarcseconds
			location.setLongitude(location.getLongitude()*3600000);
			location.setLatitude(location.getLatitude()*3600000);
		}else{
			elnovel_2 mElnovel = new elnovel_2();
			MapCoordinate mCoordinate_C = new MapCoordinate();
			// GPS fixes, and fixes from any provider other than aps, take their longitude and
			// latitude from the returned coordinate's x and y.
			mCoordinate_C = mElnovel.GetGPSRes(location, mCoordinate_C);
			location.setLongitude(mCoordinate_C.x);
			location.setLatitude(mCoordinate_C.y);
		}
		// m/s to km/h
		location.setSpeed(location.getSpeed() * 3.6F);
		// One intent per provider; its action and extras are filled in below, and it is sent after
		// the branch.
		Intent intent = new Intent();
		if(location.getProvider().equals(LocationManager.GPS_PROVIDER)){
			// A converted GPS fix always becomes the current best without going through
			// isBetterLocation, and it is announced twice: as gps_loc through this intent and as
			// cur_loc through notifyLocation.
			mCurrentBestLocation = location;
			intent.setAction(ACTION_LOCATION_GPS);
			intent.putExtra(EXTRA_DATA_PREFIX_GPSLOCATION, location);
			intent.putExtra(EXTRA_DATA_PREFIX_CURRENTLOCATION, location);
			notifyLocation();
		}else if(location.getProvider().equals("aps")){
			mCurrentAPSLoc = location;
			intent.setAction(ACTION_LOCATION_APS);
			intent.putExtra(EXTRA_DATA_PREFIX_APSLOCATION, mCurrentAPSLoc);
			
			// An aps fix takes over when there is no best, when the best came from another
			// provider, or when a GPS best is at least EFFECTIVE_TIME old. Example: a GPS best
			// from 31000 ms ago is replaced.
			if(mCurrentBestLocation == null || 
					(mCurrentBestLocation != null && 
							(!mCurrentBestLocation.getProvider().equals(LocationManager.GPS_PROVIDER) ||
					 (System.currentTimeMillis() - mCurrentBestLocation.getTime() >= EFFECTIVE_TIME)))){
				if(bEffectiveByCNet(location)){
					mCurrentBestLocation = location;
					notifyLocation();
				}
			}
			
			else if(isBetterLocation(location, mCurrentBestLocation)){
				mCurrentBestLocation = location;
				notifyLocation();
			}
		}else if(location.getProvider().equals(LocationManager.NETWORK_PROVIDER)){
			mCurrentNetWorkLoc = location;
			intent.setAction(ACTION_LOCATION_NETWORK);
			intent.putExtra(EXTRA_DATA_PREFIX_NETWORKLOCATION, mCurrentNetWorkLoc);

			// A network fix replaces the best only when there is none or when it is more than
			// 30000 ms old, with no accuracy comparison; note the strict > here against >= in the
			// aps branch.
			if(mCurrentBestLocation == null){
				mCurrentBestLocation = location;
				notifyLocation();
			}else if(mCurrentBestLocation != null && System.currentTimeMillis() - mCurrentBestLocation.getTime() > EFFECTIVE_TIME){
					mCurrentBestLocation = location;
					notifyLocation();
				}
			}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		// Every fix that passed the first check is also broadcast, whatever its provider, under
		// ACTION_LOCATION_MapSERVICE with the extra key LOCATION.
		Intent tttIntent = new Intent();
		tttIntent.setAction(ACTION_LOCATION_MapSERVICE);
		tttIntent.putExtra("LOCATION", location);
		LocalBroadcastManager.getInstance(this).sendBroadcast(tttIntent);
	}
	
	private boolean bEffectiveByCNet(Location mLoc){
		boolean mRet = true;
		return mRet;
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		
	}
	@Override
	public void onProviderDisabled(String provider)
	{
	}
	
	@Override
	public void onProviderEnabled(String provider)
	{
	}
	public boolean bGpsStatusEnable(){
		return this.bGpsStatusEnable;
	}
	
	@Override
	public void onGpsStatusChanged(int event) {
		// Fetched again because destroy_2 clears the manager, and this callback uses it below.
		if(mLocationManager == null){
			mLocationManager = LocationManagerExpand.getInstance(this);
		}
		if(mLocationManager != null){
			switch(event){
			case GpsStatus.GPS_EVENT_STARTED:{
				Intent intent = new Intent();
				intent.setAction(ACTION_GPSSTATUS_STARTED);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				break;
			}
			case GpsStatus.GPS_EVENT_STOPPED:{
				Intent intent = new Intent();
				intent.setAction(ACTION_GPSSTATUS_STOPPED);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				break;
			}
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				// Passing the previous object lets the platform refill it instead of allocating a
				// new GpsStatus; a first fix updates the status without any broadcast.
				mCurGpsStatus = mLocationManager.getGpsStatus(mCurGpsStatus);
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:{
				mCurGpsStatus = mLocationManager.getGpsStatus(mCurGpsStatus);
				
				Intent intent = new Intent();
				intent.setAction(ACTION_GPSSTATUS_SATELLITE_STATUS);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				
				// Reset before counting, so a status with no satellites in use reports 0; the
				// count broadcast is sent only when getSatellites returned non-null.
				nCurGpsNum = 0;
				if(mCurGpsStatus != null){
					Iterable<GpsSatellite> sats = mCurGpsStatus.getSatellites();
					if(sats != null)
					{
						Iterator<GpsSatellite> iter = sats.iterator();
						while (iter.hasNext()) {
							GpsSatellite sat = (GpsSatellite) iter.next();
							if(sat != null && sat.usedInFix()){
								nCurGpsNum++;
							}
						}
						Intent intent2 = new Intent();
						intent2.setAction(ACTION_GPSSTATUS_GPSNUM);
						intent2.putExtra(EXTRA_DATA_PREFIX_GPSNUM, nCurGpsNum);
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
					}
				}
				break;
			}
			}
		}
	}
	
	public GpsStatus getCurGpsStatus(){
		return mCurGpsStatus;
	}
	
	public int getCurGpsNum(){
		return nCurGpsNum;
	}
	
	
	
	/**
	 * Reports whether the GPS provider is enabled; an exception, or a manager that cannot be
	 * obtained, yields false.
	 */
	public boolean checkGPS(){
		try {
			if(mLocationManager == null){
				mLocationManager = LocationManagerExpand.getInstance(this);
			}
			if (mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean checkWifiState(){
		WifiManager mWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		boolean bRet = false;
		if(mWifiManager != null && mWifiManager.isWifiEnabled()){
			List<ScanResult> mScanResultList = null;
			try {
				mScanResultList = mWifiManager.getScanResults();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(mScanResultList != null && (mScanResultList == null || mScanResultList.size() != 0 )){
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * Caches the argument in memory even when it is null, but writes preferences only for a
	 * non-null location.
	 */
	public void recordLocation(Location mLocation){
		mRecordLoc = mLocation;
		if(mLocation != null){
			SharedPreferences mSharedPreferences = getSharedPreferences("recordLocation", MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			mEditor.putString("provider", mLocation.getProvider());
			// Coordinates are stored as truncated ints; aps values, already scaled to
			// milliarcseconds, lose less than one unit, so 419400000.7 becomes 419400000.
			mEditor.putInt("lon", (int)mLocation.getLongitude());
			mEditor.putInt("lat", (int)mLocation.getLatitude());
			mEditor.putFloat("accuracy", mLocation.getAccuracy());
			mEditor.putFloat("speed", mLocation.getSpeed());
			mEditor.putLong("time", mLocation.getTime());
			// commit writes synchronously before returning.
			mEditor.commit();
		}
	}
	
	public Location getRecordLocation(){
		if(mRecordLoc == null){
			SharedPreferences mSharedPreferences = getSharedPreferences("recordLocation", MODE_PRIVATE);
			String	strProvider = mSharedPreferences.getString("provider", null);
			int nLon = mSharedPreferences.getInt("lon", 0);
			int nLat = mSharedPreferences.getInt("lat", 0);
			long	lTime = mSharedPreferences.getLong("time", 0);
			// A stored fix is restored only when it has a provider name, a positive longitude and
			// latitude and a positive time, so a saved zero or negative coordinate yields null.
			if(!TextUtils.isEmpty(strProvider) && nLon > 0 && nLat > 0 && lTime > 0){
				Location mLocation = new Location(strProvider);
				mLocation.setLongitude(nLon);
				mLocation.setLatitude(nLat);
				mLocation.setTime(lTime);
				mLocation.setAccuracy(mSharedPreferences.getFloat("accuracy", 0));
				mLocation.setSpeed(mSharedPreferences.getFloat("speed", 0));
				mRecordLoc = mLocation;
			}
		}
		return mRecordLoc;
	}
}
