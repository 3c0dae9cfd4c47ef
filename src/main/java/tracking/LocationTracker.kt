/*
 * Keeps the last fix and at most one running animator. Each update stores the new fix as the next
 * start point before any animation runs, so the path stays continuous even while the marker is
 * null.
 */
package tracking

import android.animation.ValueAnimator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import location.LocationPoint

/**
 * Moves a marker along its fixes: each update slides it in a straight line from the previous fix
 * to the new one, over the new point's time. A null marker (map not ready) only keeps the fixes.
 */
class LocationTracker(private val marker: Marker?, private var lastPoint: LocationPoint) {
    private var animator: ValueAnimator? = null

    fun updateLocation(point: LocationPoint) {
        val from = lastPoint
        lastPoint = point
        // Cancelling stops the old slide where it is, and the new slide begins at the previous
        // fix, so a marker caught halfway from A to B jumps to B and then slides to C.
        animator?.cancel()
        marker ?: return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = point.time
            addUpdateListener {
                val fraction = it.animatedFraction.toDouble()
                // Linear interpolation: at fraction 0.5, between lat 10.0 and 10.2, the marker
                // sits at 10.1.
                marker.position = LatLng(from.lat + (point.lat - from.lat) * fraction, from.lon + (point.lon - from.lon) * fraction)
            }
            start()
        }
    }
}
