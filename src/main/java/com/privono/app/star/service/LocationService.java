/*
 * A started, unbound Android service that listens to both the GPS and the network location
 * providers and rebroadcasts each reported fix inside the app's own package. onStartCommand
 * registers the service as listener on the system LocationManager, each onLocationChanged call
 * sends a broadcast carrying the Location, and onDestroy unregisters the listener. The
 * locationManager field is the state shared between starting and stopping.
 */
package com.privono.app.star.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

public class LocationService extends Service implements LocationListener {

    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service only runs when it is started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startLocationUpdates();
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is not read here.
        return Service.START_STICKY;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here stops callbacks to a destroyed service.
        stopLocationUpdates();

    }

    @Override
    public void onLocationChanged(Location location) {
        sendLocationBroadcast(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    private void sendLocationBroadcast(Location location) {
        Intent intent = new Intent();
        // Receivers must register for this exact action string and read the fix from the
        // "location" extra.
        intent.setAction("LocationService.ACTION_CHANGE");
        // Restricting the package keeps the broadcast, and the location in it, inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("location", location);
        sendBroadcast(intent);

    }

    private void stopLocationUpdates() {
        // Guards against onDestroy running before any start registered the listener.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Both providers use a 200 ms minimum interval and a 0.001 m minimum distance, so fixes arrive
     * about as often as the providers report them, and both feed the same onLocationChanged.
     */
    private void startLocationUpdates() {

        // Kept in the field so stopLocationUpdates can remove this same listener later.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        //GPS_PROVIDER LocationManager.GPS_PROVIDER로도 쓸 수 있음
        locationManager.requestLocationUpdates("gps", 200L, 0.001F, this);

        //NETWORK_PROVIDER
        locationManager.requestLocationUpdates("network", 200L, 0.001F, this);
    }

}
