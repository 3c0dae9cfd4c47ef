/*
 * Asks RentalCarRepository for long-term rentals through its one method and returns the
 * ChangeTrackingLiveData it gets back. It keeps no state of its own and opens no Realm.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.privono.app.star.connection.NResponse
import app.ride.ChangeTrackingLiveData
import app.star.repository.RentalCarRepository

class ListOrderRequestRentalCarViewModel(application: Application) : AndroidViewModel(application) {
    private val rentalCarRepository: RentalCarRepository = RentalCarRepository.getInstance(application)
    
    fun requestRentalCar(): ChangeTrackingLiveData<NResponse> {
        return rentalCarRepository.getLongTermRentals()
    }
}
