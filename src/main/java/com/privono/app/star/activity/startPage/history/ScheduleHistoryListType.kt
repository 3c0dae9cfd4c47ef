package com.privono.app.star.activity.startPage.history

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.OrderHistory

/**
 * Generic list token; loadOrders uses it to parse the reservations.
 */
class ScheduleHistoryListType : TypeToken<List<OrderHistory>>()
