// Stand-in for the AMap map SDK's com.amap.api.maps.AMap (SDK not served by any registry): the map
// renderer's state. It holds the camera, markers, layers and listeners the app sets, projects
// coordinates with Web Mercator for its view, and calls the listeners back.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.Poi;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    private static final float MAX_TILT = 60f;

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    private final Runnable redraw;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnPOIClickListener poiClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private MyTrafficStyle trafficStyle;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private float myLocationRotateAngle;

    /** The renderer of view; view is redrawn whenever the state changes. */
    public AMap(final View view) {
        this.view = view;
        redraw = new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        };
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * In this stub the flag is only stored and never read, while the SDK also shows the device's
     * location layer once it is enabled.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationRotateAngle(float angle) {
        myLocationRotateAngle = angle;
    }

    public void setOnPOIClickListener(OnPOIClickListener l) {
        poiClickListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener l) {
        mapLongClickListener = l;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraChangeListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        mapTouchListener = l;
    }

    /**
     * The style is only stored and never read in this stub; the SDK applies it to the traffic
     * layer it draws.
     */
    public void setMyTrafficStyle(MyTrafficStyle style) {
        trafficStyle = style;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        redraw.run();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    /** With moveToCenter the camera moves to show all the new markers. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (MarkerOptions o : options) {
            Marker marker = addMarker(o);
            added.add(marker);
            LatLng p = marker.getPosition();
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        if (moveToCenter && !added.isEmpty()) {
            double span = Math.max(maxLng - minLng, maxLat - minLat);
            float zoom = span <= 0 ? camera.zoom : (float) Math.floor(Math.log(360 / span) / Math.log(2)) - 1;
            moveCamera(CameraPosition.builder(camera)
                    .target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)).zoom(zoom).build());
        }
        return added;
    }

    public void clear() {
        markers.clear();
        redraw.run();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * In this stub the camera jumps at once and onCameraChange and onCameraChangeFinish fire back
     * to back, unlike the SDK, which animates the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update.change.apply(camera));
    }

    void moveCamera(CameraPosition p) {
        camera = new CameraPosition(p.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom)),
                Math.max(0, Math.min(MAX_TILT, p.tilt)), p.bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
        redraw.run();
    }

    // ---- Web Mercator projection around the camera target, for the view's own size ----

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom) * view.getResources().getDisplayMetrics().density;
    }

    private static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    PointF toScreen(LatLng p) {
        double w = worldSize();
        return new PointF((float) (view.getWidth() / 2.0 + (mercatorX(p.longitude) - mercatorX(camera.target.longitude)) * w),
                (float) (view.getHeight() / 2.0 + (mercatorY(p.latitude) - mercatorY(camera.target.latitude)) * w));
    }

    LatLng fromScreen(float x, float y) {
        double w = worldSize();
        double mx = mercatorX(camera.target.longitude) + (x - view.getWidth() / 2.0) / w;
        double my = mercatorY(camera.target.latitude) + (y - view.getHeight() / 2.0) / w;
        double lat = 90 - 360 * Math.atan(Math.exp((my - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, mx * 360 - 180);
    }

    // ---- input from the view ----

    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** A tap on a marker goes to the marker listener, any other tap to the map listener. */
    void onTap(float x, float y) {
        Marker hit = markerAt(x, y);
        if (hit != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(hit);
        } else if (hit == null && mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void onLongPress(float x, float y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(fromScreen(x, y));
        }
    }

    void onDrag(float dx, float dy) {
        moveCamera(CameraPosition.builder(camera)
                .target(fromScreen(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy)).build());
    }

    /** The topmost visible marker whose image covers (x, y); images stand on their point. */
    private Marker markerAt(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (!m.isVisible() || m.getPosition() == null) continue;
            PointF p = toScreen(m.getPosition());
            Bitmap b = m.getIcon() == null ? null : m.getIcon().getBitmap();
            float half = b == null ? 24 : b.getWidth() / 2f;
            float height = b == null ? 48 : b.getHeight();
            if (x >= p.x - half && x <= p.x + half && y >= p.y - height && y <= p.y) {
                return m;
            }
        }
        return null;
    }
}
