/*
 * Callback for a reverse-geocode result: the queried point, a copy carrying the formatted address,
 * and the raw address.
 */
package ea.geocoder;

import com.amap.api.services.geocoder.RegeocodeAddress;

import ea.poi.EAPoiItem;

public interface GeocoderListener {

	public void onGeocoder(EAPoiItem aStartPt, EAPoiItem aEndPt, RegeocodeAddress result);
	
}
