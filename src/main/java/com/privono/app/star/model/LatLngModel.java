/*
 * Stores a latitude and longitude as two doubles and converts them to and from two LatLng types.
 * One is com.google.maps.model.LatLng, with fields lat and lng; the other is the Android
 * com.google.android.gms.maps.model.LatLng, with latitude and longitude. Each getter builds a
 * fresh object, so changing this model later won't change an object already returned.
 */
package com.privono.app.star.model;

import com.google.maps.model.LatLng;

public class LatLngModel {
    private double lat;
    private double lon;

    public LatLngModel(){}

    public LatLngModel(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * A null argument here, or in the next constructor, throws NullPointerException.
     */
    public LatLngModel(LatLng latLng){
        this.lat = latLng.lat;
        this.lon = latLng.lng;
    }

    public LatLngModel(com.google.android.gms.maps.model.LatLng latLng) {
        this.lat = latLng.latitude;
        this.lon = latLng.longitude;
    }

    public double getLat()
    {
        return lat;
    }

    public double getLon()
    {
        return lon;
    }

    public com.google.android.gms.maps.model.LatLng getLatlng(){
        return new com.google.android.gms.maps.model.LatLng(this.lat, this.lon);
    }

    public LatLng getLatlngGMS(){
        return new LatLng(this.lat, this.lon);
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public void setLon(double lon)
    {
        this.lon = lon;
    }

}
