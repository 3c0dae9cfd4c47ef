/*
 * Connects an order history detail screen to OrderRepository. The latest order is read directly
 * from a Realm opened at construction. Fetching reservations, cancelling an order and updating
 * order states are requests whose replies arrive through ChangeTrackingLiveData. The Realm stays
 * open until onCleared closes it.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.OrderRepository
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import com.privono.app.star.model.OrderHistoryNew
import io.realm.Realm

class OrderHistoryDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()

    /**
     * Mutable page counter that starts at 1; nothing in this class advances it, so the screen
     * decides its value.
     */
    var page: Int = 1

    fun getOrder(): Order? {
        return orderRepository.getLatestOrder(realm)
    }

    fun getReservationList(): ChangeTrackingLiveData<NResponse> {
        return orderRepository.fetchReservationList()
    }

    fun cancelOrder(orderNo: Long): ChangeTrackingLiveData<NResponse> {
        return orderRepository.cancelOrder(orderNo)
    }

    /**
     * The whole list of order numbers, null entries included, goes to the repository together with
     * a single work state value.
     */
    fun requestUpdateOrderState(orderNo: List<Long?>, workState: Int): ChangeTrackingLiveData<NResponse> {
        return orderRepository.updateOrdersState(orderNo, workState)
    }

    /**
     * Held only as screen state; this class never fills or reads it.
     */
    var listOrderNotGo: List<OrderHistoryNew>? = null

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
}
