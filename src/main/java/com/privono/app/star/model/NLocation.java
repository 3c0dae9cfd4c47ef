package com.privono.app.star.model;

/**
 * A point sent to the server (vias, home address). Plain copy of NLocationVias without Realm.
 */
public class NLocation {
    private double lat;
    private double lon;
    private String name;
    private String addr;

    public NLocation(double lat, double lon, String name, String addr) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
