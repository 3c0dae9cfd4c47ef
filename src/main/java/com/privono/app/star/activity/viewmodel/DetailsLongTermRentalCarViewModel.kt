/*
 * Lets the long-term rental detail screen cancel a contract by number through the
 * RentalCarRepository singleton; the result arrives through the returned LiveData.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.privono.app.star.connection.NResponse
import app.star.repository.RentalCarRepository
import app.ride.ChangeTrackingLiveData

class DetailsLongTermRentalCarViewModel(app: Application) :
    AndroidViewModel(app) {

    private val rentalCarRepository: RentalCarRepository = RentalCarRepository.getInstance(app)

    fun cancelContract(contractNo: Int): ChangeTrackingLiveData<NResponse> {
        return rentalCarRepository.cancelContract(contractNo)
    }
}
