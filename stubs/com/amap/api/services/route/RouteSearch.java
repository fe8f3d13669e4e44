// Stand-in for the AMap search SDK's com.amap.api.services.route.RouteSearch (the route server
// can't be had here): a small working replacement. A driving route runs from the start through
// the via points to the end; its length is the sum of the legs (the project's GisToolSet, through
// PlaceList.distance) and its time that length at PlaceList.DRIVE_SPEED. Answers on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    /** Result code of a query that lacks its start or end point. */
    private static final int CODE_INVALID_PARAMS = 1901;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedBy;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedByPoints;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener l) {
        listener = l;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        final DriveRouteResult result;
        final int code;
        if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
            result = null;
            code = CODE_INVALID_PARAMS;
        } else {
            List<LatLonPoint> points = new ArrayList<LatLonPoint>();
            points.add(query.fromAndTo.from);
            if (query.passedBy != null) points.addAll(query.passedBy);
            points.add(query.fromAndTo.to);
            double length = 0;
            for (int i = 1; i < points.size(); i++) {
                LatLonPoint a = points.get(i - 1), b = points.get(i);
                length += PlaceList.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            }
            result = new DriveRouteResult(Collections.singletonList(
                    new DrivePath((float) length, Math.round(length / PlaceList.DRIVE_SPEED))));
            code = 1000;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onDriveRouteSearched(result, code);
            }
        });
    }
}
