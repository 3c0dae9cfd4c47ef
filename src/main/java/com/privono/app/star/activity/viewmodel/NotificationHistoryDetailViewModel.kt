/*
 * Reads one stored push message by id, using a Realm instance the view model holds for its whole
 * life and closes in onCleared.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.star.repository.MessageRepository
import com.privono.app.star.model.Message
import io.realm.Realm

class NotificationHistoryDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val pushMessageRepository: MessageRepository = MessageRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()

    /**
     * The lookup runs on this view model's own Realm, so it has to happen before onCleared closes
     * that Realm.
     */
    fun getMessage(id: String?): Message {
        return pushMessageRepository.findMessage(realm, id)
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
}
