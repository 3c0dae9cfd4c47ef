/*
 * Hides HomeActivity's coupon info view 5000 ms after starting; the one-second ticks do nothing.
 */
package com.privono.app.star.activity

import android.os.CountDownTimer
import android.view.View

class CouponTimer internal constructor(private val activity: HomeActivity) : CountDownTimer(5000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        activity.countDownTimer!!.cancel()
        activity.layoutInfoCouponBinding.infoCoupon.visibility = View.GONE
    }
}
