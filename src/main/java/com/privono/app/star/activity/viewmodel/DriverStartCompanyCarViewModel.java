package com.privono.app.star.activity.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;
import com.privono.app.star.app.ApplicationController;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.NaverResponse;
import com.privono.app.star.model.Order;
import com.privono.app.star.model.PointLocation;

import java.util.List;

import app.star.repository.MapRepository2;
import app.star.repository.OrderRepository;
import io.reactivex.Single;
import io.realm.Realm;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;

/**
 * Company-car trip with the driver on the way: the stored orders, the driver's state calls, the
 * live-location socket, directions, and the start, stop and end points the screen draws.
 */
public class DriverStartCompanyCarViewModel extends AndroidViewModel {
    /** The driver-position feed (STOMP over websocket). */
    private static final String SOCKET_URL = "wss://api.example/rc/c/ws";
    private final OrderRepository orderRepository;
    private final MapRepository2 mapRepository;
    private final Realm realm = Realm.getDefaultInstance();
    private final Order assignedOrder;
    private final Order pendingOrder;
    private StompClient webSocket;
    /** The driver's phone number, dialled by the call button. */
    private String orderAddress;
    /** The driverNo of the last state reply, which also names the location topic. */
    private int stateIndex;
    private PointLocation pointLocationStart;
    private PointLocation pointLocationEnd;
    private List<PointLocation> pointLocations;

    public DriverStartCompanyCarViewModel(@NonNull Application application) {
        super(application);
        orderRepository = OrderRepository.getInstance(application);
        mapRepository = MapRepository2.getInstance(application);
        assignedOrder = orderRepository.getActiveOrder(realm);
        pendingOrder = orderRepository.getLatestOrder(realm);
    }

    public Order getAssignedOrder() {
        return assignedOrder;
    }

    public Order getPendingOrder() {
        return pendingOrder;
    }

    public LiveData<Boolean> getActiveOrderLiveData() {
        return orderRepository.getIsActiveOrderLiveData();
    }

    public LiveData<NResponse> requestAssignedState(long orderNo) {
        return orderRepository.assignOrderState(orderNo);
    }

    /** Sends the rider's workState (got in, got off, not go) for the order. */
    public LiveData<NResponse> requestUpdateState(long orderNo, int state) {
        return orderRepository.updateOrderState(orderNo, state);
    }

    public void postDriverLocation(LatLng latLng) {
        orderRepository.getLocation().postValue(latLng);
    }

    public Single<DirectionsResult> getDirections(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination,
                                                  List<com.google.maps.model.LatLng> waypoints, TravelMode mode) {
        return mapRepository.getDirections(origin, destination, waypoints, mode);
    }

    public LiveData<NaverResponse> getNaverDirections(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination,
                                                      List<com.google.maps.model.LatLng> waypoints) {
        return mapRepository.getDirectionsNaver(origin, destination, waypoints);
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

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public void setStateIndex(int stateIndex) {
        this.stateIndex = stateIndex;
    }

    public PointLocation getPointLocationStart() {
        return pointLocationStart;
    }

    public void setPointLocationStart(PointLocation pointLocationStart) {
        this.pointLocationStart = pointLocationStart;
    }

    public PointLocation getPointLocationEnd() {
        return pointLocationEnd;
    }

    public void setPointLocationEnd(PointLocation pointLocationEnd) {
        this.pointLocationEnd = pointLocationEnd;
    }

    public List<PointLocation> getPointLocations() {
        return pointLocations;
    }

    public void setPointLocations(List<PointLocation> pointLocations) {
        this.pointLocations = pointLocations;
    }

    @Override
    protected void onCleared() {
        disconnectSocket();
        realm.close();
        super.onCleared();
    }
}
