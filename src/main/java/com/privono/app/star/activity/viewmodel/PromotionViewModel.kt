/*
 * Routes a promotion screen's requests to two repositories. Adding and listing coupons go to
 * CouponRepository, and the customer point fetch goes to OrderRepository. No Realm is held, so
 * onCleared has nothing to close.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.CouponRepository
import app.star.repository.OrderRepository
import com.privono.app.star.connection.NResponse

class PromotionViewModel(application: Application) : AndroidViewModel(application) {
    private val couponEventRepository: CouponRepository = CouponRepository.getInstance(application)
    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)

    /**
     * The code string, which may be null, is passed on untouched. The reply to each call arrives
     * on the returned ChangeTrackingLiveData.
     */
    fun addCoupon(code: String?): ChangeTrackingLiveData<NResponse> {
        return couponEventRepository.addCoupon(code)
    }

    fun getCustomerPoint(): ChangeTrackingLiveData<NResponse> {
        return orderRepository.fetchCustomerPoint()
    }

    fun getCoupon(): ChangeTrackingLiveData<NResponse> {
        return couponEventRepository.getCoupon()
    }
}
