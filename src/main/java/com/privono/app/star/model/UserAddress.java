/*
 * Stores one saved address as a Realm record: the address text, a coordinate pair and a name,
 * keyed by an int type. Getters and setters only copy values, except getLatLng, which joins the
 * two stored coordinates into a map position.
 */
package com.privono.app.star.model;

import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserAddress extends RealmObject{

    private String addr;
    private double lat;
    private double lon;

    /**
     * Realm primary key, so a Realm holds at most one address per type value.
     */
    @PrimaryKey
    private int type;
    private String name;


    public String getAddr() {
        return addr;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Builds a new LatLng on each call from lat and lon; LatLng clamps latitude to -90..90 and
     * wraps longitude, so lon 190 reads back as -170.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
