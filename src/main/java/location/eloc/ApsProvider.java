/*
 * Keeps one process-wide instance, created by the first getInstance call with that call's context.
 * Later calls return the same instance and ignore their context. Construction runs initAps once,
 * and LocListenerExpand calls initAps again on each start.
 */
package location.eloc;

import android.content.Context;
import android.location.Location;

public class ApsProvider {

	private static final String LOG_TAG = "ApsProvider";
	private static final String PRODUCT_NAME = "evleria";
	private static final String LICENCE = "YOUR_LICENCE_KEY";

	private static ApsProvider instance = null;

	private boolean booleanOpenGps = true;

	private ApsProvider(Context mContext) {
		initAps(mContext);
	}

	public void initAps(Context mContext) {
	}

	public static ApsProvider getInstance(Context mContext) {
		if (instance == null) {
			instance = new ApsProvider(mContext);
		}

		return instance;
	}

	public Location geoAps() {
		return null;
	}

	public void onDestroy() {
	}

}
