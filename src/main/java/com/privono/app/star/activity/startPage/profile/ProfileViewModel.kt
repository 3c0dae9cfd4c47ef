/*
 * Gives the profile screen the saved member and a point-balance request, both taken from
 * repository singletons.
 */
package com.privono.app.star.activity.startPage.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.privono.app.star.connection.NResponse
import io.realm.Realm
import app.star.repository.AccountRepository
import app.star.repository.OrderRepository
import app.ride.ChangeTrackingLiveData

class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    /**
     * Evaluated once, when the view model is created, using a default Realm instance obtained
     * here.
     */
    val member = AccountRepository.getInstance(application).getSavedMember(Realm.getDefaultInstance())

    /**
     * Each access calls orderRepository.fetchCustomerPoint() again, so read it once per observer.
     */
    val customerPoint:ChangeTrackingLiveData<NResponse>
        get() = orderRepository.fetchCustomerPoint()
}
