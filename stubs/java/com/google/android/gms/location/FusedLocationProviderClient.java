// Stand-in for Play services fused location (stubs/): Play services can't run here, so the last location comes from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.FUSED_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = context.getSystemService(LocationManager.class);
    }

    /**
     * The newest last-known fix of the fused, GPS and network providers; null when none has one.
     * Fails with the SecurityException when location access is not granted.
     */
    public Task<Location> getLastLocation() {
        try {
            Location latest = null;
            for (String provider : PROVIDERS) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            }
            return Tasks.forResult(latest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
