/*
 * Callback that receives one AMapLocation.
 */
package ea.location;

import com.amap.api.location.AMapLocation;

public interface LocationResultListener {
	void onLocation(AMapLocation location);
}
