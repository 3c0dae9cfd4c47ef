/*
 * Keeps a phone number set through setPhoneNo, plus a Realm opened at construction that stays open
 * for the view model's life and is closed in onCleared.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.realm.Realm

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private val realm: Realm = Realm.getDefaultInstance()
    private var phoneNo: String? = null
    
    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
    
    fun setPhoneNo(phoneNo: String?) {
        this.phoneNo = phoneNo
    }
}
