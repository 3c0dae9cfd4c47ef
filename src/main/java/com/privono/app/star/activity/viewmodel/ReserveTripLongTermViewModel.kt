/*
 * Carries a long-term trip reservation form between screens: pickup and return places, dates,
 * hours, duration, promo code and rent type. It reads the saved member once from a Realm that
 * onCleared closes.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.star.repository.AccountRepository
import com.privono.app.star.model.PointLocation
import io.realm.Realm

class ReserveTripLongTermViewModel(application: Application) : AndroidViewModel(application) {
    private val realm: Realm = Realm.getDefaultInstance()
    var pickupLocation: PointLocation? = null
    var returnLocation: PointLocation?= null

    var startDate: String? = null
    var endDate: String? = null

    var startHour = -1
    var endHour = -1
    var duration: Int = 0
    var promoCode: String? = null
    var rentType: String = "N"

    /**
     * Private and read at construction, so realm must stay declared above it for initialisation
     * order.
     */
    private val member = AccountRepository.getInstance(application).getSavedMember(realm)

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

}
