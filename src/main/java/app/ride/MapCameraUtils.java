/*
 * A static helper that moves a Google Map camera to a point at a given zoom. The private
 * constructor prevents instances.
 */
package app.ride;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public final class MapCameraUtils {
    private MapCameraUtils() {
    }

    /** Centres the map on the point at the zoom level, without animation. */
    public static void moveCamera(GoogleMap map, LatLng target, int zoom) {
        // The int zoom is widened to the float that newLatLngZoom takes, and moveCamera jumps
        // without animating.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }
}
