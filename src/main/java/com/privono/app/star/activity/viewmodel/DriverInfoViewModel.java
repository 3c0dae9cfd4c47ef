/*
 * Backs the ride screens with order cancellation, routes, address lookup and the positions those
 * screens keep between uses. Calls pass straight to the order and map repositories inherited from
 * DriverSocketViewModel, which also supplies the active order and the socket. The location fields
 * are plain holders the screen sets and reads back. They are kept here so they outlive a screen
 * rebuilt on rotation.
 */
package com.privono.app.star.activity.viewmodel;

import android.app.Application;
import android.location.Address;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.NaverResponse;
import com.privono.app.star.model.Order;

import java.util.List;

import io.reactivex.Single;

/**
 * A ride with a driver (on the way, then on the trip): the cancel calls, directions and the points
 * the screen draws, besides what all driver screens share.
 */
public class DriverInfoViewModel extends DriverSocketViewModel {
    private final MutableLiveData<Boolean> showDriverPopup = new MutableLiveData<>();
    private LatLng currentLocation;
    private LatLng driverLocation;
    /**
     * These use the directions client's own LatLng type, not the Android maps type used for the
     * screen positions above.
     */
    private com.google.maps.model.LatLng startLatLng;
    private com.google.maps.model.LatLng endLatLng;

    public DriverInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public Order getCurrentOrder() {
        // The active order, read from Realm when the model was built.
        return activeOrder;
    }

    public LiveData<Boolean> getShowDriverPopup() {
        return showDriverPopup;
    }

    public LiveData<NResponse> requestCancelOrder(long orderNo) {
        // Cancels the order on the server; the LiveData carries the reply.
        return orderRepository.cancelOrder(orderNo);
    }

    public void setCancelOrderByDriver(boolean cancelled) {
        // postValue lets any thread set the repository's flag; observers receive it on the main
        // thread.
        orderRepository.getIsCancelOrderByDriver().postValue(cancelled);
    }

    public Single<DirectionsResult> getDirections(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination, TravelMode mode) {
        // A null waypoint list asks for a direct route from origin to destination.
        return mapRepository.getDirections(origin, destination, null, mode);
    }

    public LiveData<NaverResponse> getNaverDirections(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination) {
        // Requests the same direct route from the Naver directions service.
        return mapRepository.getDirectionsNaver(origin, destination, null);
    }

    public Single<List<Address>> getAddresses(LatLng target) {
        // Looks up the addresses at the target; the Single emits the list.
        return mapRepository.addresses(target);
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setDriverLocation(LatLng driverLocation) {
        this.driverLocation = driverLocation;
    }

    public void setStartLatLng(com.google.maps.model.LatLng startLatLng) {
        this.startLatLng = startLatLng;
    }

    public com.google.maps.model.LatLng getEndLatLng() {
        return endLatLng;
    }

    public void setEndLatLng(com.google.maps.model.LatLng endLatLng) {
        this.endLatLng = endLatLng;
    }
}
