/*
 * Backs the account screen. It reads the stored member through its own Realm instance, and fetches
 * points, uploads an avatar and logs out through the repositories, whose replies come as
 * ChangeTrackingLiveData. After logout, the three clear methods wipe local state separately: the
 * Realm records, the cache files and the preferences.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ride.ChangeTrackingLiveData
import app.ride.PreferenceStore
import app.star.repository.AccountRepository
import app.star.repository.OrderRepository
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Member
import db.RealmHelper
import io.realm.Realm

/**
 * Account screen: the saved member, the point balance, avatar upload and logout, and the local
 * clean-up after logout.
 */
class UserInfoViewModel(application: Application) : AndroidViewModel(application) {
    private val memberRepository: AccountRepository = AccountRepository.getInstance(application)
    private val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()

    override fun onCleared() {
        // The Realm opened with the model closes with it.
        realm.close()
        super.onCleared()
    }

    fun getMember(): Member? = memberRepository.getSavedMember(realm)

    fun getPoints(): ChangeTrackingLiveData<NResponse> = orderRepository.fetchCustomerPoint()

    fun logout(): ChangeTrackingLiveData<NResponse> = memberRepository.logout()

    fun uploadAvatar(path: String): ChangeTrackingLiveData<NResponse> = memberRepository.uploadAvatar(path)

    /** Drops the signed-in member with the addresses and orders stored for them. */
    fun clearSession() {
        // Members, addresses and orders are cleared in turn through the same Realm instance.
        RealmHelper.members(realm).clear()
        RealmHelper.addresses(realm).clear()
        RealmHelper.getOrderDao(realm).clear()
    }

    fun clearCache() {
        // listFiles gives null when the cache directory can't be listed, and then nothing is
        // deleted; the directory itself stays and only its contents go.
        getApplication<Application>().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Forgets the access token and every other stored setting. */
    fun clearPreferences() {
        PreferenceStore.getInstance(getApplication()).clear()
    }
}
