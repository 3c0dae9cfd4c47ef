/*
 * Takes reverse-geocoding results, makes the first address the pickup location using that
 * address's own coordinates, and shows it on the pickup label. Empty results, a missing address
 * line and errors change nothing.
 */
package com.privono.app.star.activity

import android.location.Address
import com.privono.app.star.model.PointLocation
import io.reactivex.observers.DisposableSingleObserver
import app.ride.TextFormatter

class LocationGeocodeCallback internal constructor(private val activity: HomeActivity) :
    DisposableSingleObserver<List<Address>>() {

    override fun onSuccess(addresses: List<Address>) {
        if (addresses.isNotEmpty()) {
            val address = addresses[0].getAddressLine(0)
            if (address != null) {
                // The short name is the text before the first comma.
                val shortAddr = address.split(",")
                    .toTypedArray()[0]
                val loc = PointLocation(address, shortAddr, addresses[0].latitude, addresses[0].longitude)
                activity.viewModel!!.pickupLocation = loc
                activity.viewModel!!.isEditing = true
                TextFormatter.setPointLocationText(loc, activity.content.pickUpLabel)
            }
        }
    }

    override fun onError(e: Throwable) {

    }
}
