/*
 * Runs one asynchronous AMap reverse-geocode for a point and hands the result to a
 * GeocoderListener. The constructor registers this object as the GeocodeSearch callback, and
 * start() issues the query; no thread is created, and the answer arrives later in
 * onRegeocodeSearched. Stop() only sets a flag, so a query already sent still completes but its
 * result is dropped.
 */
package ea.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanraria.navi.autonavi.tools.AMapUtil;

import ea.poi.EAPoiItem;

public class GeocoderThread implements GeocodeSearch.OnGeocodeSearchListener {
	private GeocodeSearch 		geocoderSearch;
	EAPoiItem	 				latLng;
	/**
	 * Set by Stop and read only in onRegeocodeSearched; it is never cleared, so a stopped instance
	 * cannot be reused.
	 */
	boolean						isStop = false;
	GeocoderListener 			listener;
	Context mContext = null;  
	
	public GeocoderThread(Context context, GeocoderListener listener, EAPoiItem latLng) {
		mContext = context;
		this.latLng = latLng;
		this.listener = listener;
		geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}
	
	public void getLatlon(String name) {
		GeocodeQuery query = new GeocodeQuery(name, "010");
	
		geocoderSearch.getFromLocationNameAsyn(query);
	}
	
	public RegeocodeQuery getAddress(EAPoiItem latLon) {
		LatLonPoint latPoint = AMapUtil.convertToLatLonPoint(latLon.mLatLng);
		// Searches within a radius of 200 around the point; the result is delivered to
		// onRegeocodeSearched, not returned here.
		RegeocodeQuery query = new RegeocodeQuery(latPoint, 200, "autonavi");
		geocoderSearch.getFromLocationAsyn(query);
		return query;
	}
	
	public void start() {
		getAddress(latLng);
	}
	
	public void Stop() {
		isStop = true;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Forward geocoding results are checked but nothing is done with them, so no listener call
		// ever comes from this path.
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
			}
		}
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Checked first so a request superseded through GeocoderInterface never reaches the
		// listener.
		if (isStop) return;
		// Only rCode 1000 with a non-null formatted address produces a callback; any other outcome
		// is silent.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				result.getRegeocodeQuery();
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				// The copy gets the address while the original point goes out unchanged as the
				// first argument, which lets receivers match it against the point they asked for.
				EAPoiItem poiItem = new EAPoiItem(latLng);
				poiItem.mAddress = addressName;

				listener.onGeocoder(latLng, poiItem, result.getRegeocodeAddress());
			}
		}
	}

}
