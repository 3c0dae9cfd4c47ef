/*
 * Holds the phone-authentication countdown and saves the member through AccountRepository.
 * startCountdown resets the counter to the stored start value and posts it. A background Timer
 * then lowers and posts the counter each second until cancelTimer or onCleared stops it.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.privono.app.star.model.Member
import io.realm.Realm
import app.star.repository.AccountRepository
import app.ride.PreferenceStore
import java.util.Timer
import java.util.TimerTask

class AuthenticationViewModel(app: Application) : AndroidViewModel(app) {

    private val phoneAuthTime: Int =
        PreferenceStore.getInstance(app).getInt("PREF_PHONE_AUTH_TIME")
    val countdownLiveData = MutableLiveData<Int>()

    private var timer: Timer? = null
    private var countdown = 0
    private val memberRepository: AccountRepository = AccountRepository.getInstance(app)
    private val realm = Realm.getDefaultInstance()

    fun saveMember(member: Member?) {
        memberRepository.saveMember(realm, member)
    }

    fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
        }
    }

    override fun onCleared() {
        cancelTimer()
        realm.close()
        super.onCleared()
    }

    fun startCountdown() {
        // Stops any running timer first, so two tasks never decrement the same counter.
        cancelTimer()

        countdown = phoneAuthTime
        // postValue is used here and in the task because the task runs on the Timer's own thread.
        // With a start of 60, observers get 60 now, 59 after one second, and so on.
        countdownLiveData.postValue(countdown)

        // A cancelled Timer cannot be scheduled again, so each start creates a new one.
        timer = Timer()
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                countdown--
                countdownLiveData.postValue(countdown)
            }
        }, 1000L, 1000L)
    }

}
