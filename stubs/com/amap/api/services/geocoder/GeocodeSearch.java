// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (the geocoding
// server can't be had here): a small working replacement over the stand-in's place list
// (PlaceList). A name is located among the places of the asked city; a point is described by the
// nearest place: its full address within the query's radius, else only its province and city,
// and nothing beyond CITY_RANGE metres. Answers come on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final double CITY_RANGE = 60000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
        listener = l;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
        for (PlaceList.Place p : PlaceList.find(query.locationName, null)) {
            if (PlaceList.inCity(p, query.city)) list.add(new GeocodeAddress(p.point(), p.city));
        }
        final OnGeocodeSearchListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGeocodeSearched(new GeocodeResult(list), 1000);
            }
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address = describe(query);
        final OnGeocodeSearchListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
            }
        });
    }

    static RegeocodeAddress describe(RegeocodeQuery q) {
        double lat = q.point.getLatitude(), lon = q.point.getLongitude();
        PlaceList.Place p = PlaceList.nearest(lat, lon, CITY_RANGE);
        if (p == null) {
            return new RegeocodeAddress(null, null, null, null);
        }
        if (PlaceList.distance(lat, lon, p.lat, p.lon) <= q.radius) {
            return new RegeocodeAddress(p.formatAddress(), p.province, p.cityCode, p.adCode);
        }
        String area = p.province + (p.city.equals(p.province) ? "" : p.city);
        return new RegeocodeAddress(area, p.province, p.cityCode, p.adCode.substring(0, 4) + "00");
    }
}
