/*
 * Collects a short-term rental car reservation: pickup and return places, dates and time,
 * passenger and child counts, memo, coupon and an agreement flag. submitRentalCar sends an
 * OrderRentalCar to RentalCarRepository's package request, with the reply on
 * ChangeTrackingLiveData. The saved member is read once from a Realm opened at construction and
 * closed in onCleared.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.ride.DateUtils
import app.star.repository.AccountRepository
import app.star.repository.RentalCarRepository
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Coupon
import com.privono.app.star.model.OrderRentalCar
import com.privono.app.star.model.PointLocation
import io.realm.Realm

class ReserveTripViewModel(application: Application) : AndroidViewModel(application) {
    private val rentalCarRepository: RentalCarRepository = RentalCarRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()
    var pickupLocation: PointLocation? = null
    var returnLocation: PointLocation?= null
    var pickupDate: String? = null
    var returnDate: String? = null
    var pickupTime: String? = null
    var passengerCount = 0
    var childCount = 0
    val rentalDuration = 0
    /**
     * Starts as the current date and time, formatted year-month-day hours:minutes:seconds and
     * taken once at construction. The !! throws NullPointerException if DateUtils returns null,
     * which makes creating the view model fail.
     */
    var memo: String = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss")!!
    var coupon: Coupon? = null
    var returnHour = -1
    /**
     * The InterprovincialType code (inside/outside the province) the packages are requested for.
     */
    var returnTime: String? = null
    /**
     * Day offset from today (0 = today ... 6) chosen in the time picker.
     */
    var selectedDay = 0
    private var status: String = "N"
    var agreed = true

    /**
     * Read at construction, after realm has been initialised because it is declared earlier.
     */
    val member = AccountRepository.getInstance(application).getSavedMember(realm)

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    /**
     * The order, which may be null, goes to the repository's package request. The caller observes
     * the returned LiveData for the reply.
     */
    fun submitRentalCar(orderRentalCar: OrderRentalCar?): ChangeTrackingLiveData<NResponse> {
        return rentalCarRepository.getPackageRentalCar(orderRentalCar)
    }


    /**
     * Starts at -1, the same as returnHour, until the screen sets it.
     */
    var pickupHour = -1

}
