/*
 * Backs the company-car screen with rider state updates, routes through stops, the driver's
 * position, and the start, end and stop points drawn on the map. Server calls return LiveData or a
 * Single from the inherited repositories. postDriverLocation and getActiveOrderLiveData go through
 * LiveData held by the order repository rather than by this model. The point fields are holders
 * the screen fills and reads back, kept here so they outlive a screen rebuilt on rotation.
 */
package com.privono.app.star.activity.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.NaverResponse;
import com.privono.app.star.model.Order;
import com.privono.app.star.model.PointLocation;

import java.util.List;

import io.reactivex.Single;

/**
 * Company-car trip with the driver on the way: the rider's state calls, directions, and the start,
 * stop and end points the screen draws, besides what all driver screens share.
 */
public class DriverStartCompanyCarViewModel extends DriverSocketViewModel {
    /**
     * Start and end of the route, with the stops between them in pointLocations; each is null
     * until the screen sets it.
     */
    private PointLocation pointLocationStart;
    private PointLocation pointLocationEnd;
    private List<PointLocation> pointLocations;

    public DriverStartCompanyCarViewModel(@NonNull Application application) {
        super(application);
    }

    public Order getAssignedOrder() {
        // The active order, read from Realm at construction.
        return activeOrder;
    }

    public LiveData<Boolean> getActiveOrderLiveData() {
        return orderRepository.getDialog();
    }

    /** Sends the rider's workState (got in, got off, not go) for the order. */
    public LiveData<NResponse> requestUpdateState(long orderNo, int state) {
        // state is the rider's workState code; the reply arrives in the LiveData.
        return orderRepository.updateOrderState(orderNo, state);
    }

    public void postDriverLocation(LatLng latLng) {
        // postValue may be called off the main thread; observers of the repository's location get
        // the latest value on it.
        orderRepository.getLocation().postValue(latLng);
    }

    public Single<DirectionsResult> getDirections(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination,
                                                  List<com.google.maps.model.LatLng> waypoints, TravelMode mode) {
        // Waypoints are visited between origin and destination in the order given; null means a
        // direct route.
        return mapRepository.getDirections(origin, destination, waypoints, mode);
    }

    public LiveData<NaverResponse> getNaverDirections(com.google.maps.model.LatLng origin, com.google.maps.model.LatLng destination,
                                                      List<com.google.maps.model.LatLng> waypoints) {
        // Sends the same route request, stops included, to the Naver service.
        return mapRepository.getDirectionsNaver(origin, destination, waypoints);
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
}
