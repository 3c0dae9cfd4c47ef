// Stand-in for the Google Maps SDK (stubs/): the map renderer can't run here, so this is a plain map with camera math.
package com.google.android.gms.maps.model;

/**
 * This marker supports only position, rotation and removal. The SDK's marker also has a title, an
 * info window, visibility and alpha.
 */
public final class Marker {
    private final MapSurface surface;
    final BitmapDescriptor icon;
    final float zIndex, anchorU, anchorV;
    private LatLng position;
    private float rotation;

    Marker(MapSurface surface, MarkerOptions options) {
        this.surface = surface;
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        surface.invalidate();
    }

    /** Degrees clockwise, about the anchor. */
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        surface.invalidate();
    }

    public void remove() {
        surface.markers.remove(this);
        surface.invalidate();
    }
}
