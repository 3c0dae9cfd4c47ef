// Stand-in for the Google Maps SDK (stubs/): the map renderer can't run here, so this is a plain map with camera math.
package com.google.android.gms.maps;

/** The map's control and gesture switches; the plain map honours the scroll gesture (dragging moves the camera). */
public final class UiSettings {
    /**
     * Only the scroll flag changes behaviour. No zoom controls, compass or my-location button are
     * ever drawn, and pinch, tilt and rotate gestures aren't handled, whatever these flags say.
     */
    private boolean zoomControls = true, compass = true, myLocationButton = true, scroll = true, zoom = true, tilt = true, rotate = true;

    UiSettings() {
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scroll;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoom;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tilt;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tilt = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotate;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }
}
