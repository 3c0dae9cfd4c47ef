// Stand-in for the Google Maps SDK (stubs/): the map renderer can't run here, so this is a plain map with camera math.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final MapSurface surface;
    final int color;
    final float width;
    private List<LatLng> points;

    Polyline(MapSurface surface, PolylineOptions options) {
        this.surface = surface;
        color = options.color;
        width = options.width;
        points = options.points;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        surface.invalidate();
    }

    public void remove() {
        surface.polylines.remove(this);
        surface.invalidate();
    }
}
