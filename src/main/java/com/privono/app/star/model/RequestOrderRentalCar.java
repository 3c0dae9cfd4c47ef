/*
 * Stores one rental-car request entry as a Realm object that is also Serializable. It holds a day
 * value, pickup time and place, rent time and drop-off place, plus a String primary key.
 */
package com.privono.app.star.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.UUID;

public class RequestOrderRentalCar extends RealmObject implements Serializable {
    private int dayOffWeek;
    private String dropOffAt;
    /**
     * Each constructor fills id with a fresh random UUID string, so new instances get distinct
     * primary keys without any counter.
     */
    @PrimaryKey
    private String id;
    private String pickupAt;
    private String pickupTime;
    private String rentTime;

    /**
     * Realm creates instances through a public no-argument constructor, so this one must stay.
     */
    public RequestOrderRentalCar() {
        id = UUID.randomUUID().toString();
    }

    public RequestOrderRentalCar(int dayOffWeek, String pickupTime, String pickupAt, String rentTime, String dropOffAt) {
        this.id = UUID.randomUUID().toString();
        this.dayOffWeek = dayOffWeek;
        this.pickupTime = pickupTime;
        this.pickupAt = pickupAt;
        this.rentTime = rentTime;
        this.dropOffAt = dropOffAt;
    }

    public int getDayOffWeek() {
        return dayOffWeek;
    }

    public String getDropOffAt() {
        return dropOffAt;
    }

    public String getId() {
        return id;
    }

    public String getPickupAt() {
        return pickupAt;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getRentTime() {
        return rentTime;
    }

    public void setDayOffWeek(int dayOffWeek) {
        this.dayOffWeek = dayOffWeek;
    }

    public void setDropOffAt(String dropOffAt) {
        this.dropOffAt = dropOffAt;
    }

    /**
     * Replacing the generated id with a key already in use makes this object clash with the stored
     * object that has that key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setPickupAt(String pickupAt) {
        this.pickupAt = pickupAt;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setRentTime(String rentTime) {
        this.rentTime = rentTime;
    }
}
