// Stand-in for the AMap map SDK's com.amap.api.maps.model.Marker (SDK not served by any registry):
// a marker held by the map's renderer (com.amap.api.maps.AMap), which draws the visible ones.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final Runnable redraw;
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean visible;

    /** Made by AMap.addMarker; owner is the map's marker list, redraw repaints the map. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable redraw) {
        this.owner = owner;
        this.redraw = redraw;
        position = options.position;
        icon = options.icon;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    /** Draws this marker above the others. */
    public void setToTop() {
        if (owner.remove(this)) {
            owner.add(this);
        }
        redraw.run();
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }
}
