/*
 * Loads message defaults through MessagingDefaultRepository, and sends pushes or assigned-state
 * requests for an order number through OrderRepository. Two orders are read once from a Realm
 * opened at construction, one via getActiveOrder and one via getLatestOrder. Their getters return
 * them as they are.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import app.ride.ChangeTrackingLiveData
import io.realm.Realm
import app.star.repository.MessagingDefaultRepository
import app.star.repository.OrderRepository

class MessagingViewModel(application: Application) : AndroidViewModel(application) {
    private val messagingRepository: MessagingDefaultRepository = MessagingDefaultRepository.getInstance(application)
    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    
    private val realm: Realm = Realm.getDefaultInstance()
    /**
     * Both reads depend on the realm declared above. The objects stay bound to it and must not be
     * used after onCleared closes it.
     */
    private val pendingOrder: Order? = orderRepository.getActiveOrder(realm)
    private val assignedOrder: Order? = orderRepository.getLatestOrder(realm)
    
    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
    
    fun getPendingOrder(): Order? = pendingOrder
    fun getAssignedOrder(): Order? = assignedOrder
    
    fun getMessagingDefault(): ChangeTrackingLiveData<NResponse> = messagingRepository.fetchMessagingDefault()
    
    fun sendMessagingPush(orderNo: Long): ChangeTrackingLiveData<NResponse> {
        return orderRepository.sendMessagingPush(orderNo)
    }
    
    fun getOrderStateAssigned(orderNo: Long): ChangeTrackingLiveData<NResponse> {
        return orderRepository.assignOrderState(orderNo)
    }
}
