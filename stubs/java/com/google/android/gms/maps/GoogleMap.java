// Stand-in for the Google Maps SDK (stubs/): the map renderer can't run here, so this is a plain map with camera math.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapSurface;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * The map: keeps the camera, the settings and the listeners, and draws its markers and polylines on
 * a plain view (MapSurface). Camera moves are instant; after a move (or a batch of moves in one
 * main-loop turn) the move and idle listeners are called from the main looper, as the real map
 * does once it has rendered.
 */
public class GoogleMap {
    static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final MapSurface surface;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private boolean buildingsEnabled = true, indoorEnabled = true, myLocationEnabled, cameraEventPending;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;

    GoogleMap(Context context) {
        surface = new MapSurface(context, this);
    }

    public Marker addMarker(MarkerOptions options) {
        return surface.addMarker(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return surface.addPolyline(options);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            camera = new CameraPosition(update.target, update.zoom);
        } else {
            // The zoom at which the bounds just fill the area less the padding on each side.
            LatLngBounds b = update.bounds;
            double x1 = Projection.x(b.southwest.longitude), x2 = Projection.x(b.northeast.longitude);
            double y1 = Projection.y(b.northeast.latitude), y2 = Projection.y(b.southwest.latitude);
            double tile = Projection.TILE_DP * surface.getResources().getDisplayMetrics().density;
            double scale = Math.min((update.width - 2 * update.padding) / ((x2 - x1) * tile), (update.height - 2 * update.padding) / ((y2 - y1) * tile));
            float zoom = scale > 0 ? (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2))) : MIN_ZOOM;
            camera = new CameraPosition(Projection.latLng((x1 + x2) / 2, (y1 + y2) / 2), zoom);
        }
        cameraMoved();
    }

    /** Moves are instant here, so the animation ends where moveCamera would. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera, surface.getResources().getDisplayMetrics().density, surface.getWidth(), surface.getHeight(), padding);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        surface.invalidate();
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    /**
     * The buildings and indoor flags are only stored, because this map has no such layers to show.
     */
    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * The flag is only stored: no location dot is drawn and no permission is checked, while the
     * SDK throws a SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    /** Moves are instant here, so none is ever cancelled by a later one. */
    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        surface.markerClickListener = listener;
    }

    /** Redraws, and calls the move and idle listeners once the main looper gets to it. */
    void cameraMoved() {
        surface.invalidate();
        if (cameraEventPending) {
            return;
        }
        cameraEventPending = true;
        // Each batch of moves gives one move call and one idle call, while the SDK calls
        // onCameraMove repeatedly during an animated move.
        handler.post(() -> {
            cameraEventPending = false;
            if (moveListener != null) {
                moveListener.onCameraMove();
            }
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
        });
    }
}
