// Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNavi (SDK not served by any
// registry; its routing server can't be had): a small working replacement. A drive route runs in
// straight legs from the start through the via points to the end; its length comes from the
// project's GisToolSet (through PlaceList.distance) and its time from PlaceList.DRIVE_SPEED, as
// in the stand-in RouteSearch. Guidance reports progress along that path: the emulator advances
// once a second at the set speed, GPS guidance follows the platform's GPS fixes. Every callback
// comes on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    /** Failure codes of calculateDriveRoute. */
    private static final int ERROR_START_POINT = 3;
    private static final int ERROR_END_POINT = 6;
    /** Like the routing server it replaces, a route answer comes a moment after the request. */
    private static final long ANSWER_DELAY = 500;

    private static AMapNavi instance;

    private interface Call {
        void on(AMapNaviListener l);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private AMapNaviPath path;
    /** Metres from the route start to each route point. */
    private double[] along;
    private int viaCount;
    private int viaPassed;
    private int mode;
    private boolean paused;
    private int emulatorSpeed = 60;
    private double travelled;
    private LocationListener gpsListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mode != EmulatorNaviMode || paused) return;
            progress(travelled + emulatorSpeed / 3.6);
            if (mode == EmulatorNaviMode) main.postDelayed(this, 1000);
        }
    };

    private AMapNavi(Context context) {
        this.context = context;
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    /** Stops guidance and forgets route and listeners; getInstance then makes a new one. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        path = null;
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
    }

    public void addAMapNaviListener(AMapNaviListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removeAMapNaviListener(AMapNaviListener l) {
        listeners.remove(l);
    }

    private void each(final Call call) {
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) call.on(l);
    }

    private void post(final Call call) {
        postDelayed(call, 0);
    }

    private void postDelayed(final Call call, long delay) {
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                each(call);
            }
        }, delay);
    }

    private static boolean valid(List<NaviLatLng> points) {
        if (points == null || points.isEmpty()) return false;
        for (NaviLatLng p : points) {
            if (p == null || Double.isNaN(p.getLatitude()) || Double.isNaN(p.getLongitude())
                    || Math.abs(p.getLatitude()) > 90 || Math.abs(p.getLongitude()) > 180) return false;
        }
        return true;
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return PlaceList.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /**
     * Plans the route from the first start point through via (may be null) to the last end point
     * and reports onCalculateRouteSuccess, or onCalculateRouteFailure when a point is missing or
     * invalid. The strategy does not change the straight-leg route.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> via, int strategy) {
        final int error = !valid(from) ? ERROR_START_POINT : !valid(to) ? ERROR_END_POINT
                : via != null && !via.isEmpty() && !valid(via) ? ERROR_END_POINT : 0;
        if (error != 0) {
            postDelayed(l -> l.onCalculateRouteFailure(error), ANSWER_DELAY);
            return false;
        }
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        points.add(from.get(0));
        if (via != null) points.addAll(via);
        points.add(to.get(to.size() - 1));
        setPath(points, via == null ? 0 : via.size());
        postDelayed(l -> l.onCalculateRouteSuccess(), ANSWER_DELAY);
        return true;
    }

    private void setPath(List<NaviLatLng> points, int vias) {
        along = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            along[i] = along[i - 1] + distance(points.get(i - 1), points.get(i));
        }
        double length = along[along.length - 1];
        path = new AMapNaviPath(points, (int) Math.round(length), (int) Math.round(length / PlaceList.DRIVE_SPEED));
        viaCount = vias;
        viaPassed = 0;
        travelled = 0;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    /** No traffic data is at hand: the stretch asked for is one stretch of unknown traffic. */
    public List<AMapTrafficStatus> getTrafficStatuses(int start, int end) {
        List<AMapTrafficStatus> list = new ArrayList<AMapTrafficStatus>();
        if (end > start) list.add(new AMapTrafficStatus(0, end - start));
        return list;
    }

    public void setEmulatorNaviSpeed(int kmPerHour) {
        emulatorSpeed = kmPerHour;
    }

    /** Starts guidance along the calculated route; false when there is none. */
    public boolean startNavi(final int naviMode) {
        if (path == null || (naviMode != GPSNaviMode && naviMode != EmulatorNaviMode)) return false;
        stopNavi();
        mode = naviMode;
        paused = false;
        travelled = 0;
        viaPassed = 0;
        post(l -> l.onStartNavi(naviMode));
        final String text = "开始导航,全程" + lengthText(path.getAllLength()) + ",大约需要" + timeText(path.getAllTime());
        post(l -> l.onGetNavigationText(1, text));
        if (naviMode == EmulatorNaviMode) {
            main.postDelayed(tick, 1000);
        } else {
            startGps();
        }
        return true;
    }

    private void startGps() {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final boolean open = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        post(l -> l.onGpsOpenStatus(open));
        gpsListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (mode == GPSNaviMode && !paused) progress(project(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                each(l -> l.onGpsOpenStatus(true));
            }

            @Override
            public void onProviderDisabled(String provider) {
                each(l -> l.onGpsOpenStatus(false));
            }
        };
        try {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // No location permission or no GPS on this device: guidance waits without progress.
            gpsListener = null;
        }
    }

    /** Metres along the route to the route point nearest to the given position. */
    private double project(double lat, double lon) {
        List<NaviLatLng> pts = path.getCoordList();
        double cos = Math.cos(Math.toRadians(lat));
        double best = Double.MAX_VALUE, result = travelled;
        for (int i = 1; i < pts.size(); i++) {
            NaviLatLng a = pts.get(i - 1), b = pts.get(i);
            double ax = a.getLongitude() * cos, ay = a.getLatitude();
            double dx = b.getLongitude() * cos - ax, dy = b.getLatitude() - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : ((lon * cos - ax) * dx + (lat - ay) * dy) / len2;
            t = Math.max(0, Math.min(1, t));
            NaviLatLng q = new NaviLatLng(ay + t * dy, a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
            double d = PlaceList.distance(lat, lon, q.getLatitude(), q.getLongitude());
            if (d < best) {
                best = d;
                result = along[i - 1] + t * (along[i] - along[i - 1]);
            }
        }
        return result;
    }

    /** The point at the given metres along the route. */
    private NaviLatLng pointAt(double metres) {
        List<NaviLatLng> pts = path.getCoordList();
        for (int i = 1; i < pts.size(); i++) {
            if (metres <= along[i] || i == pts.size() - 1) {
                double seg = along[i] - along[i - 1];
                double t = seg <= 0 ? 1 : Math.max(0, Math.min(1, (metres - along[i - 1]) / seg));
                NaviLatLng a = pts.get(i - 1), b = pts.get(i);
                return new NaviLatLng(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()),
                        a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
            }
        }
        return pts.get(0);
    }

    /** Moves the vehicle to the given metres along the route and reports it. */
    private void progress(double metres) {
        travelled = Math.min(metres, path.getAllLength());
        final AMapNaviLocation location = new AMapNaviLocation(pointAt(travelled));
        final int retain = (int) Math.round(path.getAllLength() - travelled);
        final NaviInfo info = new NaviInfo(retain);
        each(l -> l.onLocationChange(location));
        each(l -> l.onNaviInfoUpdate(info));
        while (viaPassed < viaCount && travelled >= along[viaPassed + 1]) {
            final int way = viaPassed++;
            each(l -> l.onArrivedWayPoint(way));
            each(l -> l.onGetNavigationText(1, "已到达途经点"));
        }
        if (retain <= 0) {
            final int ended = mode;
            stopNavi();
            each(l -> l.onGetNavigationText(1, "到达目的地附近,本次导航结束"));
            if (ended == EmulatorNaviMode) each(l -> l.onEndEmulatorNavi());
            each(l -> l.onArriveDestination());
        }
    }

    /** Plans again from the vehicle's position through the via points not yet passed. */
    public boolean reCalculateRoute(int strategy) {
        if (path == null) return false;
        List<NaviLatLng> pts = path.getCoordList();
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        points.add(pointAt(travelled));
        points.addAll(pts.subList(1 + viaPassed, pts.size()));
        setPath(points, viaCount - viaPassed);
        postDelayed(l -> l.onCalculateRouteSuccess(), ANSWER_DELAY);
        return true;
    }

    /** Speaks what is left of the route. */
    public void readNaviInfo() {
        if (path == null) return;
        final int retain = (int) Math.round(path.getAllLength() - travelled);
        final String text = "剩余" + lengthText(retain) + ",大约需要" + timeText((int) Math.round(retain / PlaceList.DRIVE_SPEED));
        post(l -> l.onGetNavigationText(1, text));
    }

    /** Speaks the traffic ahead, of which the stand-in has no data. */
    public void readTrafficInfo(int frontDistance) {
        post(l -> l.onGetNavigationText(2, "暂无前方路况信息"));
    }

    public void pauseNavi() {
        paused = true;
    }

    public void resumeNavi() {
        paused = false;
        if (mode == EmulatorNaviMode) {
            main.removeCallbacks(tick);
            main.postDelayed(tick, 1000);
        }
    }

    public void stopNavi() {
        mode = 0;
        main.removeCallbacks(tick);
        stopGPS();
    }

    public void stopGPS() {
        if (gpsListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsListener);
            gpsListener = null;
        }
    }

    private static String lengthText(int metres) {
        return metres < 1000 ? metres + "米" : (metres / 100) / 10.0 + "公里";
    }

    private static String timeText(int seconds) {
        int minutes = Math.max(1, (seconds + 59) / 60);
        return minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }
}
