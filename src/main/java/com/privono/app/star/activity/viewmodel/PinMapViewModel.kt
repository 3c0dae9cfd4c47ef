package com.privono.app.star.activity.viewmodel

import android.app.Application
import android.location.Address
import androidx.lifecycle.AndroidViewModel
import app.star.repository.MapRepository2
import com.google.android.gms.maps.model.LatLng
import reactive.ApiSingle

class PinMapViewModel(application: Application) : AndroidViewModel(application) {
    private val mapRepository: MapRepository2 = MapRepository2.getInstance(application)

    /**
     * Returns the repository's ApiSingle as is; a null target is passed on unchanged.
     */
    fun getAddresses(target: LatLng?): ApiSingle<List<Address>> {
        return mapRepository.addresses(target)
    }
}
