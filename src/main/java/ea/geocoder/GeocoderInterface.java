/*
 * Keeps at most one reverse-geocoding request alive: each StartGeocoder call marks the previous
 * GeocoderThread as stopped, so its late result is dropped, then starts a new one.
 */
package ea.geocoder;

import android.content.Context;

import ea.poi.EAPoiItem;

public class GeocoderInterface {
	
	private Context mContext = null;  
	private GeocoderThread	mGeocoderThread;

	public GeocoderInterface(Context context) {  
		this.mContext = context;  
	}
	
	public void StartGeocoder(GeocoderListener listener, EAPoiItem latlng) {
		StopGeocoder();
		mGeocoderThread = new GeocoderThread(mContext, listener, latlng);
		mGeocoderThread.start();
	}
	
	public void StopGeocoder() {
		if (mGeocoderThread != null) {
			mGeocoderThread.Stop();
		}
	}
}
