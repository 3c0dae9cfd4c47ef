/*
 * Receives reverse-geocoding results for a known device Location, stores the country code and
 * coordinates in preferences, and sets that spot as HomeActivity's pickup location.
 */
package com.privono.app.star.activity

import android.location.Address
import android.location.Location
import com.privono.app.star.model.PointLocation
import io.reactivex.observers.DisposableSingleObserver
import app.ride.PreferenceStore

class CountryLocationCallback internal constructor(private val activity: HomeActivity,
                                                   private val location: Location) : DisposableSingleObserver<List<Address>>() {

    public override fun onSuccess(list: List<Address>) {
        if (list.isNotEmpty()) {
            // Only the first address is used; the stored coordinates come from the device Location
            // passed in, not from the address.
            activity.countryCode = list[0].countryCode
            PreferenceStore.getInstance(activity.application).putString("CountryCode", activity.countryCode)
            PreferenceStore.getInstance(activity.application).putDouble("currentLat", location.latitude)
            PreferenceStore.getInstance(activity.application).putDouble("currentLng", location.longitude)
            val address = list[0].getAddressLine(0)
            // The short form is the text before the first comma, e.g. "A, B, C" gives "A"; with no
            // comma it is the whole line.
            val shortAddress = address.split(",").toTypedArray()[0]
            val curLocation = PointLocation(address, shortAddress, location.latitude, location.longitude)
            activity.viewModel!!.pickupLocation = curLocation
            activity.applyPointLocation(curLocation, true)
        }
        // The loading dialog closes whether or not an address was found.
        activity.dismissLoadingDialog()
    }

    public override fun onError(e: Throwable) {
        // On error only the loading dialog closes; the country code, preferences and pickup
        // location stay unchanged.
        activity.dismissLoadingDialog()
    }

}
