/*
 * Supplies the notifications screen with the saved member, a shared new-notification flag and two
 * Realm message queries. The Realm opened in init serves the member lookup and both queries, and
 * is closed in onCleared, after which the returned RealmResults can no longer be read.
 */
package com.privono.app.star.activity.startPage.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.star.repository.AccountRepository
import app.star.repository.MessageRepository
import app.star.repository.OrderRepository
import com.privono.app.star.model.Member
import com.privono.app.star.model.Message
import io.realm.Realm
import io.realm.RealmResults

class NotificationsViewModel(application: Application) : AndroidViewModel(application) {
    private val pushMessageRepository: MessageRepository
    private val realm: Realm
    val member: Member
    val newNotiLiveData: MutableLiveData<Boolean>

    init {
        pushMessageRepository = MessageRepository.getInstance(application)
        val memberRepository = AccountRepository.getInstance(application)
        val orderRepository = OrderRepository.getInstance(application)
        realm = Realm.getDefaultInstance()
        member = memberRepository.getSavedMember(realm)
        // This is the same LiveData object the order repository holds, so values set on it there
        // reach observers of this field.
        newNotiLiveData = orderRepository.alert
    }

    /**
     * The argument is the phone number string the fragment passes; it is matched by key here and
     * by value in getAllMessages.
     */
    fun getImportantMessages(member: String?): RealmResults<Message> {
        return pushMessageRepository.findMessagesByKey(realm, member)
    }


    fun getAllMessages(member: String?): RealmResults<Message> {
        return pushMessageRepository.findMessagesByValue(realm, member)
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

}
