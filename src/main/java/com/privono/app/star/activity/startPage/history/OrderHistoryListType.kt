/*
 * Gson type token that fetchOrderHistory uses to parse past orders.
 */
package com.privono.app.star.activity.startPage.history

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.OrderHistory

class OrderHistoryListType : TypeToken<List<OrderHistory>>()
