/*
 * Backs the splash screen. Each server call goes straight to the account repository and returns
 * its LiveData. The stored member and addresses come from a Realm instance opened with the model
 * and closed in onCleared.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.ride.PreferenceStore
import app.star.repository.AccountRepository
import app.star.repository.AddressRepository
import com.google.gson.JsonElement
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Member
import com.privono.app.star.model.UserAddress
import io.realm.Realm

/** Splash screen data: server config, the stored member, referrer and login checks. */
class WelcomeViewModel(app: Application) : AndroidViewModel(app) {
    private val accountRepository = AccountRepository.getInstance(app)
    private val addressRepository = AddressRepository.getInstance(app)
    private val realm = Realm.getDefaultInstance()

    fun getConfig(): LiveData<NResponse> = accountRepository.checkIn()

    fun getMember(): Member? = accountRepository.getSavedMember(realm)

    /**
     * Gets the referrer number for a phone; getReferrer and getPayTypes need such a number
     * alongside the phone.
     */
    fun getReferrerNo(phone: String): LiveData<NResponse> = accountRepository.getReferrer(phone)

    fun getReferrer(phone: String, referrerNo: Int): LiveData<NResponse> =
        accountRepository.getTermShow(phone, referrerNo)

    fun getPayTypes(phone: String, referrerNo: Int): LiveData<NResponse> =
        accountRepository.getPayType(phone, referrerNo)

    /**
     * The member is looked up by phone number alone.
     */
    fun getMemberByPhone(phone: String): LiveData<NResponse> = accountRepository.login(phone)

    fun saveAddress(address: UserAddress) {
        // Written through this model's Realm instance.
        addressRepository.saveAddress(realm, address)
    }

    fun getTopicResult(): LiveData<NResponse> = accountRepository.push()

    /** The banks list from the server config, kept as JSON text. */
    fun saveBanks(banks: JsonElement?) {
        // A null banks element passes null to putString; otherwise its JSON text is stored.
        PreferenceStore.getInstance(getApplication()).putString("PREF_BANKS", banks?.toString())
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
}
