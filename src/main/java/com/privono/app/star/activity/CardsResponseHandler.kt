/*
 * Turns a card-list response into HomeActivity's cardList, or shows the response's title and
 * message in a dialog when the request failed.
 */
package com.privono.app.star.activity

import com.privono.app.star.connection.NResponse
import com.google.gson.Gson

internal class CardsResponseHandler(private val activity: HomeActivity) :
    (NResponse) -> Unit {

    override fun invoke(response: NResponse) {
        handleResponse(response)
    }

    fun handleResponse(response: NResponse) {
        if (response.isSuccess) {
            // The "cards" element is turned back into JSON text and parsed as List<Card> through
            // the token's generic type.
            val jElement = response.payload["cards"]
            val gson = Gson()
            val token = CardListFetchToken().type
            activity.cardList = (gson.fromJson(jElement.toString(), token))
            val dialog = activity.bottomSheetDialog
            // A pending card load with an open sheet swaps that sheet for the payment sheet;
            // clearing the flag makes later responses only refresh the list.
            if (dialog != null && activity.isLoadingCards) {
                dialog.dismiss()
                activity.showPaymentSheet()
                activity.isLoadingCards = false
            }
        } else {
            activity.showMessageDialog(response.title, response.message)
        }
    }
}
