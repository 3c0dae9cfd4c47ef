/*
 * Reads the fused location provider's cached last fix for the given activity, without asking for a
 * new fix, and passes it to a callback on success.
 */
package location

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import com.google.android.gms.location.LocationServices

class LocationHelper(activity: Activity) {
    private val client = LocationServices.getFusedLocationProviderClient(activity)

    /**
     * Hands the last known location to the callback; nothing is delivered when none is known or
     * location access is not granted.
     */
    @SuppressLint("MissingPermission")
    fun requestLastLocation(callback: (Location) -> Unit) {
        // Only a success listener is attached, so a failed task reaches no one.
        client.lastLocation.addOnSuccessListener { location -> location?.let(callback) }
    }
}
