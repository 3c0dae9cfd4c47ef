/*
 * Forwards point, order-state, coupon and event requests to the order and coupon repositories,
 * each returning that repository's ChangeTrackingLiveData. It also reads the active order once at
 * construction, using a Realm that stays open until onCleared.
 */
package com.privono.app.star.activity.startPage.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.CouponRepository
import app.star.repository.OrderRepository
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import io.realm.Realm

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val realm: Realm = Realm.getDefaultInstance()
    private val orderRepository: OrderRepository
    private val couponEventRepository: CouponRepository
    private var currentOrder: Order?


    init {
        orderRepository = OrderRepository.getInstance(application)
        couponEventRepository = CouponRepository.getInstance(application)
        // Kotlin runs property initializers and init blocks in declaration order, so realm is
        // already open here; the active order may be null.
        currentOrder = orderRepository.getActiveOrder(realm)
    }


    fun customerPoint(): ChangeTrackingLiveData<NResponse> = orderRepository.fetchCustomerPoint()

    fun ordersState(orderNo: Long): ChangeTrackingLiveData<NResponse> {
        return orderRepository.changeOrderState(orderNo)
    }

    fun coupon(): ChangeTrackingLiveData<NResponse> = couponEventRepository.getCoupon()

    fun event(): ChangeTrackingLiveData<NResponse> = couponEventRepository.getEvent()

    /**
     * Returns the value looked up in init; nothing in this class reassigns it.
     */
    fun getCurrentOrder() = currentOrder

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }


}
