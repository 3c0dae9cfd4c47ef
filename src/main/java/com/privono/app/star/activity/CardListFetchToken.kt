/*
 * Captures List<Card> as a runtime type so Gson can deserialize card lists.
 */
package com.privono.app.star.activity

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.Card

class CardListFetchToken internal constructor() : TypeToken<List<Card>>()
