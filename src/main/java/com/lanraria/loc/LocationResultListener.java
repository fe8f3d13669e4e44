/*
 * Callback that receives a single AMapLocation result through onLocation.
 */
package com.lanraria.loc;

import com.amap.api.location.AMapLocation;

public interface LocationResultListener {
	void onLocation(AMapLocation location);
}
