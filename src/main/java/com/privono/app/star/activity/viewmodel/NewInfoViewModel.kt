/*
 * Handles a sign-up step. joinMember sends member details through AccountRepository and returns
 * the response as ChangeTrackingLiveData, and saveMember writes a member into a Realm held from
 * construction until onCleared. It also holds a csid value set by setCsid and two flags read
 * through getters.
 */
package com.privono.app.star.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Member
import app.ride.ChangeTrackingLiveData
import io.realm.Realm
import app.star.repository.AccountRepository

class NewInfoViewModel(application: Application) : AndroidViewModel(application) {
    private val memberRepository: AccountRepository = AccountRepository.getInstance(application)
    private val realm: Realm = Realm.getDefaultInstance()
    
    private var isManualState = false
    private var isCarTypeVan = false
    private var csid: String? = null
    
    fun saveMember(member: Member?) {
        memberRepository.saveMember(realm, member)
    }

    /**
     * Sends the csid argument, not the field set by setCsid; the caller chooses which value to
     * pass.
     */
    fun joinMember(phoneNo: String?, userName: String?, email: String?, 
                   manualState: Boolean, carTypeVan: Boolean, recommender: String?, csid: String?): ChangeTrackingLiveData<NResponse> {
        return memberRepository.join(phoneNo, userName, email, manualState, carTypeVan, recommender, csid)
    }
    
    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
    
    fun isManualState(): Boolean = isManualState
    
    fun isCarTypeVan(): Boolean = isCarTypeVan
    
    fun getCsid(): String? = csid
    fun setCsid(csid: String?) {
        this.csid = csid
    }
}
