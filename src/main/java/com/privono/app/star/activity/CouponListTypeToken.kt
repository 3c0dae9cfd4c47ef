/*
 * Captures the generic list-of-coupon type so Gson can deserialize coupon arrays.
 */
package com.privono.app.star.activity

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.Coupon

class CouponListTypeToken : TypeToken<List<Coupon?>?>() {

}
