package com.privono.app.star.activity.viewmodel;

import android.app.Application;
import android.location.Address;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;
import com.privono.app.star.app.ApplicationController;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.NaverResponse;
import com.privono.app.star.model.Order;

import java.util.List;

import app.star.repository.MapRepository2;
import app.star.repository.OrderRepository;
import io.reactivex.Single;
import io.realm.Realm;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;

/**
 * A ride with a driver (on the way, then on the trip): the stored order, the driver's details
 * call, the live-location socket, directions and the points the screen draws.
 */
public class DriverInfoViewModel extends AndroidViewModel {
    /** The driver-position feed (STOMP over websocket). */
    private static final String SOCKET_URL = "wss://api.example/rc/c/ws";
    private final OrderRepository orderRepository;
    private final MapRepository2 mapRepository;
    private final Realm realm = Realm.getDefaultInstance();
    private final Order currentOrder;
    private final Order pendingOrder;
    private final MutableLiveData<Boolean> showDriverPopup = new MutableLiveData<>();
    private StompClient webSocket;
    private LatLng currentLocation;
    private LatLng driverLocation;
    private com.google.maps.model.LatLng startLatLng;
    private com.google.maps.model.LatLng endLatLng;
    /** The driver's phone number, dialled by the call button. */
    private String orderAddress;
    /** The driverNo of the last details reply, which also names the location topic. */
    private int stateIndex;

    public DriverInfoViewModel(@NonNull Application application) {
        super(application);
        orderRepository = OrderRepository.getInstance(application);
        mapRepository = MapRepository2.getInstance(application);
        currentOrder = orderRepository.getActiveOrder(realm);
        pendingOrder = orderRepository.getLatestOrder(realm);
    }

    public Order getCurrentOrder() {
        return currentOrder;
    }

    public Order getPendingOrder() {
        return pendingOrder;
    }

    public LiveData<Boolean> getShowDriverPopup() {
        return showDriverPopup;
    }

    /** Driver, vehicle, rating, position and fees of the order. */
    public LiveData<NResponse> requestAssignedState(long orderNo) {
        return orderRepository.assignOrderState(orderNo);
    }

    public LiveData<NResponse> requestCancelOrder(long orderNo) {
        return orderRepository.cancelOrder(orderNo);
    }

    public void setCancelOrderByDriver(boolean cancelled) {
        orderRepository.getIsCancelOrderByDriver().postValue(cancelled);
    }

    public Single<DirectionsResult> getDirections(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination, TravelMode mode) {
        return mapRepository.getDirections(origin, destination, null, mode);
    }

    public LiveData<NaverResponse> getNaverDirections(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination) {
        return mapRepository.getDirectionsNaver(origin, destination, null);
    }

    public Single<List<Address>> getAddresses(LatLng target) {
        return mapRepository.addresses(target);
    }

    public void connectSocket() {
        if (webSocket == null) {
            webSocket = Stomp.over(Stomp.ConnectionProvider.OKHTTP, ApplicationController.serverUrl(SOCKET_URL));
        }
        webSocket.connect();
    }

    public void disconnectSocket() {
        if (webSocket != null) {
            webSocket.disconnect();
        }
    }

    public StompClient getWebSocket() {
        return webSocket;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public LatLng getDriverLocation() {
        return driverLocation;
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

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public int getStateIndex() {
        return stateIndex;
    }

    public void setStateIndex(int stateIndex) {
        this.stateIndex = stateIndex;
    }

    @Override
    protected void onCleared() {
        disconnectSocket();
        realm.close();
        super.onCleared();
    }
}
