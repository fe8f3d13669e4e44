/*
 * Resolves a point to city details and broadcasts them. ResetCityInfo stores the context and
 * point, then starts a reverse geocode through the application's shared GeocoderInterface with
 * this object as listener. When onGeocoder answers for the same point, it fills a new EACityInfo
 * and sends it by local broadcast under ACTION_LOCATIONCITY_POI. ResetCityInfo must run first,
 * since the callback needs the stored point and context.
 */
package ea.location;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.services.geocoder.RegeocodeAddress;

import ea.EAApplication;
import ea.geocoder.GeocoderListener;
import ea.poi.EACityInfo;
import ea.poi.EAPoiItem;

public class LocationCity implements GeocoderListener{
	static public final String	ACTION_LOCATIONCITY_POI    = "action_locationcity_poi";
	static public final String 	RESULT_LOCATIONCITY_POI     = "result_locationcity_poi";
	
	public EACityInfo cityinfo = null;
	private EAPoiItem mPoi;
	private Context mContext = null;
	
	public void ResetCityInfo(Context context, EAPoiItem value) {
		mContext = context;
		mPoi = value; 
		EAApplication.self.getmGeocoder().StartGeocoder(this, mPoi);
	}

	@Override
	public void onGeocoder(EAPoiItem aStartPt, EAPoiItem aEndPt,
			RegeocodeAddress result) {
		// LonLatJudge compares the stored point with the one that was queried, so an answer for an
		// earlier point is ignored.
		if(mPoi != null && aStartPt != null && result != null && mPoi.LonLatJudge(aStartPt)) {
			cityinfo = new EACityInfo();
			
			cityinfo.cityCode = result.getCityCode();
            cityinfo.adCode = result.getAdCode();
            cityinfo.cityName = result.getProvince();
            
		    // The city info travels as an intent extra under RESULT_LOCATIONCITY_POI; cityinfo
		    // also keeps the latest value for direct reads.
		    Intent i = new Intent();
		    i.setAction(ACTION_LOCATIONCITY_POI);
		    i.putExtra(RESULT_LOCATIONCITY_POI, cityinfo);
		    LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
		}	
	}
}
