/*
 * Supports rating a finished order. The active and latest orders are read once from a Realm when
 * the view model is built, and completeOrder sends the order number with its rating. The Realm is
 * closed in onCleared.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.OrderRepository
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import io.realm.Realm

class RatingViewModel(application: Application) : AndroidViewModel(application) {
    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()


    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    /**
     * Both properties are declared after realm because Kotlin runs initializers in declaration
     * order; moving them above the realm field would read it before it is set. They are never
     * refreshed afterwards.
     */
    val activeOrder: Order? = orderRepository.getActiveOrder(realm)
    val order: Order? = orderRepository.getLatestOrder(realm)

    fun completeOrder(orderNo: Int, rating: Float): ChangeTrackingLiveData<NResponse> {
        return orderRepository.completeOrder(orderNo, rating)
    }
}
