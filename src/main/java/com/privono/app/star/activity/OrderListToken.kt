package com.privono.app.star.activity

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.Order

/**
 * Keeps List<Order> as a runtime Type so Gson keeps the element type.
 */
class OrderListToken internal constructor() : TypeToken<List<Order>>()
