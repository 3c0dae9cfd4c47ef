/*
 * cardsLiveData is the repository singleton's own cards object, so this view model shares it with
 * every other user of that repository.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Card
import app.star.repository.AccountRepository
import app.ride.ChangeTrackingLiveData

/**
 * Passes each card operation to the AccountRepository singleton. Results arrive through the
 * returned LiveData.
 */
class CardManageViewModel(application: Application) : AndroidViewModel(application) {

    private val memberRepository: AccountRepository = AccountRepository.getInstance(application)
    /**
     * Assigned in the init block at the end of the class. This works because memberRepository is
     * declared earlier, and property initializers and init blocks run in declaration order.
     */
    val cardsLiveData: MutableLiveData<List<Card?>?>

    fun addCard(): ChangeTrackingLiveData<NResponse> {
        return memberRepository.addCard()
    }

    fun getCards(): ChangeTrackingLiveData<NResponse> {
        return memberRepository.fetchCards()
    }

    fun removeCard(cardId: Int): ChangeTrackingLiveData<NResponse> {
        return memberRepository.removeCard(cardId)
    }

    /**
     * Returns nothing; unlike the other calls, it gives the screen no response to observe.
     */
    fun saveCards(cards: List<Card>?) {
        memberRepository.setCards(cards)
    }

    fun setPrimaryCard(cardId: Int): ChangeTrackingLiveData<NResponse> {
        return memberRepository.setPrimaryCard(cardId)
    }

    init {
        cardsLiveData = memberRepository.cards
    }
}
