// Stand-in for the Google Maps SDK (stubs/): the map renderer can't run here, so this is a plain map with camera math.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Web-Mercator projection of the current camera onto the map view: the world is 256 dp wide at
 * zoom 0 and doubles with each zoom level; the camera target sits at the centre of the padded view.
 */
public final class Projection {
    static final double TILE_DP = 256;
    private final CameraPosition camera;
    private final double world, centreX, centreY;

    /**
     * This projection is flat and always north-up, while the SDK's projection also accounts for
     * bearing and tilt.
     */
    Projection(CameraPosition camera, float density, int width, int height, int[] padding) {
        this.camera = camera;
        world = TILE_DP * density * Math.pow(2, camera.zoom);
        centreX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centreY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(centreX + (x(location.longitude) - x(camera.target.longitude)) * world),
                (int) Math.round(centreY + (y(location.latitude) - y(camera.target.latitude)) * world));
    }

    public LatLng fromScreenLocation(Point point) {
        return latLng(x(camera.target.longitude) + (point.x - centreX) / world, y(camera.target.latitude) + (point.y - centreY) / world);
    }

    /** Longitude to the world's x in 0..1. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to the world's y in 0..1 (north up). */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
