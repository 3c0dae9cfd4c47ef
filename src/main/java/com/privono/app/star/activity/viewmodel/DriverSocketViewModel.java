/*
 * Holds what every driver screen shares: the two repositories, and a Realm instance with the
 * active and latest orders read from it at construction. It also holds the STOMP client for the
 * live-location feed. connectSocket builds the client on first use and connects it.
 * disconnectSocket and onCleared close the connection but keep the client, so a later
 * connectSocket reconnects the same one. The Realm instance lives as long as the model.
 */
package com.privono.app.star.activity.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.privono.app.star.app.ApplicationController;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.model.Order;

import app.star.repository.MapWebRepository;
import app.star.repository.OrderRepository;
import io.realm.Realm;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;

/**
 * What the driver screens share: the stored orders, the driver's state call, the live-location
 * socket and the driver's phone number.
 */
public abstract class DriverSocketViewModel extends AndroidViewModel {
    /** The driver-position feed (STOMP over websocket). */
    private static final String SOCKET_URL = "wss://api.example/rc/c/ws";
    protected final OrderRepository orderRepository;
    protected final MapWebRepository mapRepository;
    /**
     * Opened on the thread that builds the model and closed in onCleared; both orders below are
     * read through it.
     */
    private final Realm realm = Realm.getDefaultInstance();
    protected final Order activeOrder;
    private final Order pendingOrder;
    private StompClient webSocket;
    /** The driver's phone number, dialled by the call button. */
    private String orderAddress;
    /** The driverNo of the last state reply. */
    private int stateIndex;

    public DriverSocketViewModel(@NonNull Application application) {
        super(application);
        orderRepository = OrderRepository.getInstance(application);
        mapRepository = MapWebRepository.getInstance(application);
        // Both orders are read once here, when the model is built.
        activeOrder = orderRepository.getActiveOrder(realm);
        pendingOrder = orderRepository.getLatestOrder(realm);
    }

    public Order getPendingOrder() {
        return pendingOrder;
    }

    /** Driver, vehicle, rating, position and fees of the order. */
    public LiveData<NResponse> requestAssignedState(long orderNo) {
        return orderRepository.assignOrderState(orderNo);
    }

    public void connectSocket() {
        // Built once and then reused; serverUrl lets the star.server property point the feed at
        // another host.
        if (webSocket == null) {
            webSocket = Stomp.over(Stomp.ConnectionProvider.OKHTTP, ApplicationController.serverUrl(SOCKET_URL));
        }
        // Connects on every call, including after disconnectSocket.
        webSocket.connect();
    }

    public void disconnectSocket() {
        // Before the first connectSocket there is no client, and nothing happens.
        if (webSocket != null) {
            webSocket.disconnect();
        }
    }

    public StompClient getWebSocket() {
        // Null until connectSocket first runs.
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

    @Override
    protected void onCleared() {
        // Closes the socket and the Realm this model opened; neither is reopened afterwards.
        disconnectSocket();
        realm.close();
        super.onCleared();
    }
}
