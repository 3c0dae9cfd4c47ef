/*
 * Exposes order-history and reservation-list requests from the shared OrderRepository as
 * ChangeTrackingLiveData of NResponse. A default Realm is opened at construction and closed in
 * onCleared.
 */
package com.privono.app.star.activity.startPage.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.OrderRepository
import com.privono.app.star.connection.NResponse
import io.realm.Realm

class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val orderRepository: OrderRepository
    private val realm: Realm

    init {
        orderRepository = OrderRepository.getInstance(application)
        realm = Realm.getDefaultInstance()
    }

    /**
     * Day, page and count go straight to the repository, and the caller observes the LiveData it
     * returns; nothing is cached here.
     */
    fun ordersHistory(day: Int, page: Int, count: Int): ChangeTrackingLiveData<NResponse> {
        return orderRepository.getCustomersHistory(day, page, count)
    }


    fun reservationList(): ChangeTrackingLiveData<NResponse>{
        return orderRepository.fetchReservationList()
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
}
