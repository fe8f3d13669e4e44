// Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy (SDK not served
// by any registry): hands on to android.location.LocationManager. "gps" listens to the GPS
// provider, "lbs" to the network provider (and to GPS too once setGpsEnable(true)). Each platform
// fix reaches the listener on the main thread as an AMapLocation named after its source ("gps" or
// "lbs"), with the province and city of the nearest place in the stand-in's place list when one
// is near.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    public static final String GPS_PROVIDER = "gps";
    public static final String NETWORK_PROVIDER = "lbs";
    private static final double CITY_RANGE = 60000;

    private final LocationManager manager;
    private final Map<AMapLocationListener, List<LocationListener>> requests = new HashMap<AMapLocationListener, List<LocationListener>>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        List<String> sources = new ArrayList<String>();
        if (GPS_PROVIDER.equals(provider)) {
            sources.add(LocationManager.GPS_PROVIDER);
        } else {
            sources.add(LocationManager.NETWORK_PROVIDER);
            if (gpsEnable) sources.add(LocationManager.GPS_PROVIDER);
        }
        List<LocationListener> platform = new ArrayList<LocationListener>();
        for (String source : sources) {
            final String tag = LocationManager.GPS_PROVIDER.equals(source) ? GPS_PROVIDER : NETWORK_PROVIDER;
            LocationListener l = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(convert(location, tag));
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                    listener.onStatusChanged(tag, status, extras);
                }

                @Override
                public void onProviderEnabled(String p) {
                    listener.onProviderEnabled(tag);
                }

                @Override
                public void onProviderDisabled(String p) {
                    listener.onProviderDisabled(tag);
                }
            };
            try {
                manager.requestLocationUpdates(source, minTime, minDistance, l, Looper.getMainLooper());
                platform.add(l);
                // A fix the platform already holds is handed on at once, as the SDK's first fix.
                final Location last = manager.getLastKnownLocation(source);
                if (last != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocationChanged(convert(last, tag));
                        }
                    });
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission, or no such provider on this device: no fixes from it.
            }
        }
        requests.put(listener, platform);
    }

    static AMapLocation convert(Location location, String provider) {
        AMapLocation l = new AMapLocation(location);
        l.setProvider(provider);
        PlaceList.Place p = PlaceList.nearest(location.getLatitude(), location.getLongitude(), CITY_RANGE);
        if (p != null) {
            l.setProvince(p.province);
            l.setCity(p.city);
        }
        return l;
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<LocationListener> platform = requests.remove(listener);
        if (platform != null) {
            for (LocationListener l : platform) manager.removeUpdates(l);
        }
    }

    public void destroy() {
        for (AMapLocationListener l : new ArrayList<AMapLocationListener>(requests.keySet())) removeUpdates(l);
    }
}
