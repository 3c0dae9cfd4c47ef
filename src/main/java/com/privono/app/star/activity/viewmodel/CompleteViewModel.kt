/*
 * Gives the completion screen the active and latest orders from the default Realm, and a request
 * for an assigned order's state.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import io.realm.Realm
import app.star.repository.OrderRepository
import app.ride.ChangeTrackingLiveData

class CompleteViewModel(application: Application) : AndroidViewModel(application) {

    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    /**
     * Kept open until onCleared because order and pendingOrder were read through it, and Realm
     * objects can't be used after their instance closes.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    val order: Order? = orderRepository.getActiveOrder(realm)
    val pendingOrder: Order? = orderRepository.getLatestOrder(realm)

    fun getAssignedOrderState(orderNo: Long): ChangeTrackingLiveData<NResponse> {
        return orderRepository.assignOrderState(orderNo)
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
}
