/*
 * Feeds the start page. It exposes the order repository's alert and dialog LiveData, counts stored
 * messages for the saved member's phone number, and fetches order counts and order lists with
 * replies on ChangeTrackingLiveData. saveOrder writes orders into the Realm opened at
 * construction, which onCleared closes.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ride.ChangeTrackingLiveData
import app.star.repository.AccountRepository
import app.star.repository.MessageRepository
import app.star.repository.OrderRepository
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import io.realm.Realm

class StartPageViewModel(application: Application) : AndroidViewModel(application) {
    private val memberRepository: AccountRepository = AccountRepository.getInstance(application)
    private val orderRepository = OrderRepository.getInstance(application)
    private val pushMessageRepository: MessageRepository = MessageRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()
    /**
     * Whatever LiveData the repository's alert returns is exposed as it is, typed as mutable, so
     * the screen can also set values on it.
     */
    val newNotiLiveData: MutableLiveData<Boolean> = orderRepository.alert

    private val order = orderRepository.getActiveOrder(realm)
    val activeOrderLiveData: MutableLiveData<Boolean> = orderRepository.getDialog()

    /**
     * Taken once when the view model is built, so getNotificationCount keeps counting for this
     * number even if the saved member changes later.
     */
    private val phoneNumber = memberRepository.getSavedMember(realm).phoneNumber

    fun getNotificationCount(): Long {
        return pushMessageRepository.countMessages(realm, phoneNumber)

    }

    fun getOrdersCount(): ChangeTrackingLiveData<NResponse> {
        return memberRepository.getOrdersCount()
    }

    fun getOrdersList(): ChangeTrackingLiveData<NResponse> = orderRepository.fetchOrders()

    /**
     * Writes on this view model's Realm, so call it on the thread that created the view model and
     * before onCleared.
     */
    fun saveOrder(order: Order?) {
        orderRepository.saveOrder(realm, order)
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

}
