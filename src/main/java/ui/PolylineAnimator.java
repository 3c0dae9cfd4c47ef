/*
 * Holds the last pair of polylines and their animator; a non-null animator means lines are on the
 * map. start removes that pair before adding a new one. clear removes the pair and resets the
 * animator, so a later start has nothing to remove.
 */
package ui;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route as a light line with a dark line growing over it from start to end. Each start
 * replaces the route drawn before; nothing is drawn while the map is null.
 */
public class PolylineAnimator {
    private static final long DURATION_MS = 1500;
    private Polyline lightLine;
    private Polyline darkLine;
    private ValueAnimator animator;

    public void start(GoogleMap map, List<LatLng> points, int colorLight, int colorDark, int width) {
        if (map == null) return;
        if (animator != null) {
            animator.cancel();
            lightLine.remove();
            darkLine.remove();
        }
        // The points are copied, so later changes to the caller's list cannot alter the sublists
        // being animated.
        List<LatLng> route = new ArrayList<>(points);
        lightLine = map.addPolyline(new PolylineOptions().addAll(route).color(colorLight).width(width));
        darkLine = map.addPolyline(new PolylineOptions().color(colorDark).width(width));
        // The value runs from 0 to the point count, so the dark line shows the first n points.
        // With 10 points over 1500 ms it gains about one point every 150 ms and ends covering the
        // whole route.
        animator = ValueAnimator.ofInt(0, route.size());
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> darkLine.setPoints(route.subList(0, (int) animation.getAnimatedValue())));
        animator.start();
    }

    /** Removes the route drawn last, if any. */
    public void clear() {
        if (animator != null) {
            animator.cancel();
            lightLine.remove();
            darkLine.remove();
            animator = null;
        }
    }
}
