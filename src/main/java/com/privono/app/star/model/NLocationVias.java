/*
 * Stores one via point of a route as a Realm object, made of coordinates, a name and an address,
 * keyed by a random UUID string. The public getters and setters never touch the fields directly
 * but go through the realmGet$/realmSet$ pairs, which Realm's generated proxy overrides so that a
 * managed instance reads and writes its database row.
 */
package com.privono.app.star.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_privono_app_star_model_NLocationViasRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.UUID;

public class NLocationVias extends RealmObject implements com_privono_app_star_model_NLocationViasRealmProxyInterface {
    private String addr;
    /**
     * Realm primary key; both constructors fill it with a fresh UUID, so two instances share a key
     * only if setId is given a duplicate.
     */
    @PrimaryKey
    private String id;
    private double lat;
    private double lon;
    private String name;

    public NLocationVias() {
        // True only for Realm's generated proxy subclass; it runs first so the proxy's context is
        // in place before realmSet$id is called.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(UUID.randomUUID().toString());
    }

    /**
     * lat and lon are stored with no range check; the no-argument constructor leaves them at 0.0
     * and leaves name and addr null.
     */
    public NLocationVias(double lat, double lon, String name, String addr) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(UUID.randomUUID().toString());
        realmSet$lat(lat);
        realmSet$lon(lon);
        realmSet$name(name);
        realmSet$addr(addr);
    }

    public String getAddr() {
        return realmGet$addr();
    }

    public String getId() {
        return realmGet$id();
    }

    public double getLat() {
        return realmGet$lat();
    }

    public double getLon() {
        return realmGet$lon();
    }

    public String getName() {
        return realmGet$name();
    }

    public String realmGet$addr() {
        return this.addr;
    }

    public String realmGet$id() {
        return this.id;
    }

    public double realmGet$lat() {
        return this.lat;
    }

    public double realmGet$lon() {
        return this.lon;
    }

    public String realmGet$name() {
        return this.name;
    }

    public void realmSet$addr(String addr) {
        this.addr = addr;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void setAddr(String addr) {
        realmSet$addr(addr);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public void setLon(double lon) {
        realmSet$lon(lon);
    }

    public void setName(String name) {
        realmSet$name(name);
    }
}
