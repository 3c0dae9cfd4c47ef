/*
 * Forwards coupon entry and the coupon and event lookups to the CouponRepository singleton,
 * returning its LiveData for the screen to observe.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.privono.app.star.connection.NResponse
import app.star.repository.CouponRepository
import app.ride.ChangeTrackingLiveData

class CouponEventViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set in the init block, which runs during construction, so it is ready before any method can
     * be called.
     */
    private val couponEventRepository: CouponRepository

    fun addCoupon(code: String): ChangeTrackingLiveData<NResponse> {
        return couponEventRepository.addCoupon(code)
    }

    fun getCoupons(): ChangeTrackingLiveData<NResponse> {
        return couponEventRepository.coupon
    }

    fun getEvents(): ChangeTrackingLiveData<NResponse> {
        return couponEventRepository.event
    }

    init {
        couponEventRepository = CouponRepository.getInstance(application)
    }
}
