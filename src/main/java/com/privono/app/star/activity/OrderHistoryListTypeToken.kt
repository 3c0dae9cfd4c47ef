/*
 * Captures the generic List<OrderHistory> type so Gson can deserialize order history arrays.
 */
package com.privono.app.star.activity

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.OrderHistory

class OrderHistoryListTypeToken : TypeToken<List<OrderHistory>>()
