package com.privono.app.star.activity.startPage.history

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.OrderHistory

/**
 * Generic list token; fetchOrderHistory uses it to parse past orders.
 */
class ScheduleHistoryListType : TypeToken<List<OrderHistory>>()
