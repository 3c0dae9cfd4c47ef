/*
 * Supplies Gson with the generic List<UserAddress> type for address deserialization.
 */
package com.privono.app.star.activity

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.UserAddress

internal class UserAddressListType : TypeToken<List<UserAddress>>()
