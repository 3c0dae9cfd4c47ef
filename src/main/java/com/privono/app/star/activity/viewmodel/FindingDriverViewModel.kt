/*
 * Runs a waiting-for-driver screen. It reads the active order once from a Realm opened at
 * construction, sends order requests and cancellations through OrderRepository, and runs a
 * one-second countdown that observers follow through remainingSecondsLiveData. The driver-cancel
 * flag is the LiveData object the repository hands out, so postCancelByDriver writes into that
 * shared object. onCleared cancels the timer, then detaches listeners from the cached order, and
 * only then closes the Realm that order belongs to.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import app.ride.ChangeTrackingLiveData
import io.realm.Realm
import java.util.Timer
import java.util.TimerTask
import app.star.repository.OrderRepository

class FindingDriverViewModel(application: Application) : AndroidViewModel(application) {
    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()
    
    private val remainingSecondsLiveData: MutableLiveData<Int> = MutableLiveData()
    private var countDownTimer: Timer? = null
    private var remainingSeconds = 0
    private var searchActive = true
    private var order: Order? = orderRepository.getActiveOrder(realm)
    private val cancelByDriverLiveData: MutableLiveData<Boolean> = orderRepository.getIsCancelOrderByDriver()
    
    fun stopCountDown() {
        countDownTimer?.cancel()
    }
    
    // Counts down from 180 seconds, posting the remaining time once per second.
    fun startCountDown() {
        // Cancels any earlier timer first, so two timers never decrement the same counter. A
        // cancelled Timer cannot be scheduled again, which is why a new one is built below.
        stopCountDown()
        remainingSeconds = 180
        remainingSecondsLiveData.postValue(remainingSeconds)
        countDownTimer = Timer()
        // The first tick comes after one second, so observers see 180 at once and 179 a second
        // later. Ticks run on the Timer's own thread, hence postValue. Nothing stops at zero, so
        // the values go negative until stopCountDown or onCleared cancels the timer.
        countDownTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                remainingSeconds--
                remainingSecondsLiveData.postValue(remainingSeconds)
            }
        }, 1000, 1000)
    }
    
    fun saveOrder(order: Order?) {
        orderRepository.replaceOrder(realm, order)
    }
    
    fun getRemainingSecondsLiveData(): MutableLiveData<Int> = remainingSecondsLiveData
    
    fun getOrder(): Order? = order
    
    fun getCancelByDriverLiveData(): MutableLiveData<Boolean> = cancelByDriverLiveData
    
    fun isSearchActive(): Boolean = searchActive
    
    fun requestOrder(order: Order?): ChangeTrackingLiveData<NResponse> {
        return orderRepository.addOrder(order)
    }
    
    fun cancelOrder(orderNo: Long): ChangeTrackingLiveData<NResponse> {
        return orderRepository.cancelOrder(orderNo)
    }
    
    fun setSearchActive(active: Boolean) {
        searchActive = active
    }
    
    fun postCancelByDriver(cancelled: Boolean) {
        cancelByDriverLiveData.postValue(cancelled)
    }
    
    override fun onCleared() {
        stopCountDown()
        order?.removeAllChangeListeners()
        realm.close()
        super.onCleared()
    }
}
