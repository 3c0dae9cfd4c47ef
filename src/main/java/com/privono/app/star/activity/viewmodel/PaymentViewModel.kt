/*
 * Gives a payment screen the saved-card calls of AccountRepository. getCards fetches cards with
 * the reply on ChangeTrackingLiveData, and saveCards hands a list back to the repository. The
 * Realm opened here is closed only in onCleared.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.AccountRepository
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Card
import io.realm.Realm

class PaymentViewModel(application: Application) : AndroidViewModel(application) {
    private val memberRepository: AccountRepository = AccountRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    fun getCards(): ChangeTrackingLiveData<NResponse> {
        return memberRepository.fetchCards()
    }

    /**
     * A null list is passed through unchanged; the repository decides what to do with it.
     */
    fun saveCards(list: List<Card>?) {
        memberRepository.setCards(list)
    }
}
