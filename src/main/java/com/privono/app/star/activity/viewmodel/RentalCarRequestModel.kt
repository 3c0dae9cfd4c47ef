/*
 * Holds a rental car request's price, coupon and pickup and return ids. requestRentalCar sends a
 * RentalCarOrder to RentalCarRepository, with the reply on ChangeTrackingLiveData. No Realm is
 * opened here.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.RentalCarRepository
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Coupon
import com.privono.app.star.model.rental_car.RentalCarOrder

class RentalCarRequestModel (application: Application) : AndroidViewModel(application) {
    private val rentalCarRepository: RentalCarRepository = RentalCarRepository.getInstance(application)
    /**
     * The literal 0.00 makes price a Double. The two ids below are nullable Ints that start at 0,
     * not null.
     */
    var price = 0.00
    var coupon: Coupon? = null
    var pickupId: Int? = 0
    var returnId: Int? = 0

    fun requestRentalCar(orderRentalCar: RentalCarOrder?): ChangeTrackingLiveData<NResponse> {
        return rentalCarRepository.addRentalOrder(orderRentalCar)
    }

}
