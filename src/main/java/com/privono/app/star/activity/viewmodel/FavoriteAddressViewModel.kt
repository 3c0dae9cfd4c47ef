/*
 * Forwards address work to the shared AddressRepository for an address screen. Remote adds come
 * back as ChangeTrackingLiveData. Saves and the address list go through one Realm that is opened
 * at construction and closed in onCleared. Results from getAllAddresses belong to that Realm and
 * must not be read after the view model is cleared.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.UserAddress
import app.ride.ChangeTrackingLiveData
import io.realm.Realm
import io.realm.RealmResults
import app.star.repository.AddressRepository

class FavoriteAddressViewModel(application: Application) : AndroidViewModel(application) {
    private val addressRepository: AddressRepository = AddressRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()
    
    fun addAddress(userAddress: UserAddress?): ChangeTrackingLiveData<NResponse> {
        return addressRepository.addAddress(userAddress)
    }
    
    fun saveAddress(address: UserAddress?) {
        addressRepository.saveAddress(realm, address)
    }
    
    fun getAllAddresses(): RealmResults<UserAddress> {
        return addressRepository.getAddresses(realm)
    }
    
    fun deleteAddress(address: UserAddress?) {
        addressRepository.setAddress(address)
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
}
