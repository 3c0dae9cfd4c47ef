/*
 * Captures the generic List<Card> type so Gson can deserialize card arrays.
 */
package com.privono.app.star.activity

import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.Card

class CardListTypeToken : TypeToken<List<Card>>()
