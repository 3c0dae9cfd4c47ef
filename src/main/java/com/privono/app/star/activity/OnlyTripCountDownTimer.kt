/*
 * After a half-second delay, puts the order-detail activity's not-go dialog into single-trip mode,
 * targeting only the current order, resetting the date text and pending list, and re-enabling
 * confirm and the weekly option.
 */
package com.privono.app.star.activity

import android.os.CountDownTimer
import com.privono.app.star.R
import app.ride.TextFormatter
import app.ride.TripType

class OnlyTripCountDownTimer(private val activity: OrderHistoryDetailActivity) : CountDownTimer(500, 100) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        activity.viewModel!!.page = TripType.ONLY_TRIP.code
        activity.orderNoList = mutableListOf()
        // The list was just replaced, so this check always passes and it ends up holding exactly
        // one order number.
        if (activity.orderNoList!!.isEmpty()) {
            activity.orderNoList!!.add(activity.orderHistory!!.orderNo)
        }
        activity.dialogNotGo.textDateCustom.text = activity.resources.getString(R.string.text_none)
        activity.viewModel!!.listOrderNotGo = emptyList()
        TextFormatter.enableButton(activity.applicationContext, activity.dialogNotGo.buttonConfirm)
        activity.dialogNotGo.viewWeeklyOrder.isEnabled = true
        activity.cancelCountDown()
    }
}
