/*
 * Lets a screen show the saved member and send a new user name and email through
 * AccountRepository, with the reply on ChangeTrackingLiveData. The member is read once from a
 * Realm that onCleared closes.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.AccountRepository
import com.privono.app.star.connection.NResponse
import io.realm.Realm

class UpdateEmailViewModel(application: Application) : AndroidViewModel(application) {
    private val memberRepository: AccountRepository = AccountRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    /**
     * Initialised after realm because it is declared below it; it is not reloaded after
     * updateUserInfo succeeds.
     */
    val member = memberRepository.getSavedMember(realm)

    fun updateUserInfo(userName: String?, email: String?): ChangeTrackingLiveData<NResponse> {
        return memberRepository.updateUserInfo(userName, email)
    }
}
