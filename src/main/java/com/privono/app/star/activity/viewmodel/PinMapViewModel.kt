package com.privono.app.star.activity.viewmodel

import android.app.Application
import android.location.Address
import androidx.lifecycle.AndroidViewModel
import app.star.repository.MapWebRepository
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single

class PinMapViewModel(application: Application) : AndroidViewModel(application) {
    private val mapRepository: MapWebRepository = MapWebRepository.getInstance(application)

    /**
     * Returns the repository's Single as is; a null target is passed on unchanged.
     */
    fun getAddresses(target: LatLng?): Single<List<Address>> {
        return mapRepository.addresses(target)
    }
}
