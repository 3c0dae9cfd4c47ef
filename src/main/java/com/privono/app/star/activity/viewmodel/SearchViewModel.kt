/*
 * Backs a place search screen. searchPlaces asks MapWebRepository for autocomplete results as an
 * RxJava Single. Chosen places and addresses are written to Realm through MapRepository and
 * AddressRepository, and addAddress sends an address through AddressRepository with the reply on
 * ChangeTrackingLiveData. Saved addresses and search history are read back as RealmResults from
 * the same Realm, which onCleared closes.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.star.repository.AccountRepository
import app.star.repository.AddressRepository
import app.star.repository.MapRepository
import app.star.repository.MapWebRepository
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.MapRespone
import com.privono.app.star.model.Member
import com.privono.app.star.model.UserAddress
import io.realm.Realm
import io.realm.RealmResults
import io.reactivex.Single

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Plain flags that the screen sets and reads; nothing in this class acts on them.
     */
    var showAddresses: Boolean = false
    var showMap: Boolean = false
    var showHistory: Boolean = false

    private val mapRepository: MapWebRepository = MapWebRepository.getInstance(application)
    private val addressRepository: AddressRepository = AddressRepository.getInstance(application)
    private val historySearchRepository: MapRepository = MapRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()
    private val member: Member? = AccountRepository.getInstance(application).getSavedMember(realm)
    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    /**
     * Returns the repository's Single as it is. The caller subscribes and chooses threads, because
     * this method adds no schedulers.
     */
    fun searchPlaces(searchPhrase: String?): Single<List<MapRespone>> {
        return mapRepository.autoCompleteMapRequest(searchPhrase)
    }

    /**
     * Writes through this view model's Realm. Realm instances are confined to their thread, so
     * call this on the thread that built the view model and before onCleared.
     */
    fun storeAddress(address: UserAddress?) {
        addressRepository.saveAddress(realm, address)
    }
    fun saveHistorySearch(respone: MapRespone?) {
        historySearchRepository.saveMap(realm, respone)
    }

    fun addAddress(userAddress: UserAddress?): ChangeTrackingLiveData<NResponse> {
        return addressRepository.addAddress(userAddress)
    }

    /**
     * Each read of the property runs the repository query again on this Realm. The returned
     * RealmResults can no longer be used once onCleared closes the Realm.
     */
    val allAddresses: RealmResults<UserAddress>
        get() = addressRepository.getAddresses(realm)
    val allHistorySearch: RealmResults<MapRespone>
        get() = historySearchRepository.getMaps(realm)

}
