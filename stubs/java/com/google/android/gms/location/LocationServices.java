// Stand-in for Play services fused location (stubs/): Play services can't run here, so the last location comes from Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {
    private LocationServices() {
    }

    /**
     * Only the Activity overload exists here; the SDK also accepts a Context.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
