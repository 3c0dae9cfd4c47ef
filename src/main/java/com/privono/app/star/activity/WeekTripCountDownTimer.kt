/*
 * After a half-second delay, switches the order-detail not-go dialog into weekly mode. It sets the
 * page to the week-trip code and clears the custom date and pending list. It then copies
 * qualifying orders from orderHistories into orderHistoryNewList and their numbers into
 * orderNoList. The only-order option and confirm button are re-enabled, and the countdown is
 * cancelled, only when orderHistories is non-null and non-empty.
 */
package com.privono.app.star.activity

import android.os.CountDownTimer
import com.privono.app.star.R
import com.privono.app.star.model.OrderHistoryNew
import app.ride.DateUtils
import app.ride.TextFormatter
import app.ride.TripType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class WeekTripCountDownTimer(private val activity: OrderHistoryDetailActivity) : CountDownTimer(500, 100) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        activity.viewModel!!.page = TripType.WEEK_TRIP.code
        activity.dialogNotGo.textDateCustom.text = activity.resources.getString(R.string.text_none)
        activity.viewModel!!.listOrderNotGo = emptyList()

        val currentDate = Calendar.getInstance().time
        val end7Date = DateUtils.getWeekEndDate(currentDate)!!

        activity.orderHistoryNewList = mutableListOf()
        activity.orderNoList = mutableListOf()
        // Both lists were just replaced, so this check always passes.
        if (activity.orderNoList!!.isEmpty()) {
            activity.orderHistories?.let {
                if (it.size > 0) {
                    // Keep only the orders that start between now and the end of the week
                    it.forEachIndexed { index, _ ->
                        val dateFormat = SimpleDateFormat(
                            DateUtils.dateFormat,
                            Locale.getDefault()
                        )
                        // Start dates are read as UTC using DateUtils.dateFormat before being
                        // compared with the current instant.
                        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        val date = dateFormat.parse(it[index].startDate)
                        // Both bounds are exclusive: an order starting exactly now, or exactly at
                        // the week-end date, is left out.
                        if (date != null && currentDate.time < date.time && date.time < end7Date.time) {
                            (activity.orderHistoryNewList as ArrayList<OrderHistoryNew>).add(OrderHistoryNew(
                                it[index].orderNo,
                                it[index].startDate))
                        }
                    }
                    (activity.orderHistoryNewList as ArrayList<OrderHistoryNew>).forEachIndexed { index, _ ->
                        activity.orderNoList!!.add((activity.orderHistoryNewList as ArrayList<OrderHistoryNew>)[index].orderNo)
                    }
                    activity.dialogNotGo.viewOnlyOrder.isEnabled = true
                    TextFormatter.enableButton(activity.applicationContext, activity.dialogNotGo.buttonConfirm)
                    activity.cancelCountDown()
                }
            }
        }
    }
}
