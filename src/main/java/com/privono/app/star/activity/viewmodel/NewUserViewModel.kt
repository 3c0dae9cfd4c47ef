/*
 * Holds a user name for the view model's lifetime, set and read through plain accessors; nothing
 * else is stored.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class NewUserViewModel(application: Application) : AndroidViewModel(application) {
    private var userName: String? = null
    
    fun getUserName(): String? = userName
    fun setUserName(userName: String?) {
        this.userName = userName
    }
}
