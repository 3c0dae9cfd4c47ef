/*
 * Describes a rental package (duration, car type, distance, base price and overage prices, name
 * and type string) that can be stored in Realm and passed as a Parcelable. Details embeds one
 * package, so the package is written inside each Details parcel. Its writeToParcel and Parcel
 * constructor handle six ints then two Strings in one fixed order.
 */
package com.privono.app.star.model.rental_car;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RentalPackage extends RealmObject implements Parcelable {
    private int duration;
    private int carType;
    private int distance;
    /**
     * Two separate overage rates: one for time beyond duration and one for distance beyond
     * distance. Nothing here computes a charge from them.
     */
    private int overDurationPrice;
    private int overDistancePrice;
    private int price;
    /**
     * Realm primary key, so a Realm holds at most one package per name.
     */
    @PrimaryKey
    private String name;
    private String type;

    /**
     * Realm needs a public no-argument constructor. Details also calls it for its default package.
     */
    public RentalPackage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six ints come first in declaration order, then name and type. The Parcel constructor
        // depends on this order.
        dest.writeInt(this.duration);
        dest.writeInt(this.carType);
        dest.writeInt(this.distance);
        dest.writeInt(this.overDurationPrice);
        dest.writeInt(this.overDistancePrice);
        dest.writeInt(this.price);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the six ints, then name, then type, the same sequence writeToParcel writes.
     */
    protected RentalPackage(Parcel in) {
        this.duration = in.readInt();
        this.carType = in.readInt();
        this.distance = in.readInt();
        this.overDurationPrice = in.readInt();
        this.overDistancePrice = in.readInt();
        this.price = in.readInt();
        this.name = in.readString();
        this.type = in.readString();
    }

    /**
     * Used by Details when it calls readParcelable with this class's loader.
     */
    public static final Creator<RentalPackage> CREATOR = new Creator<RentalPackage>() {
        @Override
        public RentalPackage createFromParcel(Parcel in) {
            return new RentalPackage(in);
        }

        @Override
        public RentalPackage[] newArray(int size) {
            return new RentalPackage[size];
        }
    };

    public int getCarType() {
        return carType;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public int getOverDistancePrice() {
        return overDistancePrice;
    }

    public int getOverDurationPrice() {
        return overDurationPrice;
    }

    public int getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverDistancePrice(int overDistancePrice) {
        this.overDistancePrice = overDistancePrice;
    }

    public void setOverDurationPrice(int overDurationPrice) {
        this.overDurationPrice = overDurationPrice;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }
}
