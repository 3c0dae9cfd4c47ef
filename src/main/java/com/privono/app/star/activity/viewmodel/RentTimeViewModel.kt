/*
 * Keeps the chosen rental and return times, dates and duration for a time-picking screen. It also
 * holds the saved member, read once from a Realm that onCleared closes.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.star.repository.AccountRepository
import io.realm.Realm

class RentTimeViewModel(application: Application) : AndroidViewModel(application) {
    private val realm: Realm = Realm.getDefaultInstance()
    var rentTime: Int = 0
    var rentDate: String? = null

    var returnTime: Int = 0
    var returnDate: String? = null
    var rentDuration: Int = 0
    private var selectedIndex: Int = -1
    var rentType: String = "N"
    var enabled = true

    /**
     * Read when the view model is built, which is safe only because realm is declared, and so
     * initialised, above this line.
     */
    val member = AccountRepository.getInstance(application).getSavedMember(realm)
    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
}
