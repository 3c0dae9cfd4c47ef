/*
 * Represents a map point as an address, an optional name, an int type and a Google Maps LatLng
 * built from the given latitude and longitude.
 */
package com.privono.app.star.model;

import com.google.android.gms.maps.model.LatLng;

public class PointLocation {

    private String addr;
    private LatLng position;
    private String name;
    private int type;

    /**
     * Leaves position null and type 0. Only the two other constructors create a LatLng.
     */
    public PointLocation(){}

    /**
     * Leaves name null and type 0. LatLng itself clamps latitude to -90..90 and wraps longitude
     * into -180..180.
     */
    public PointLocation(String addr, double lat, double lon) {
        this.addr = addr;
        this.position = new LatLng(lat, lon);
    }

    public PointLocation(String addr, String name, double lat, double lon) {
        this.addr = addr;
        this.name = name;
        this.position = new LatLng(lat, lon);
    }

    public String getAddr() {
        return addr;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }
}
