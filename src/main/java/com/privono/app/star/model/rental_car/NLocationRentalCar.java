package com.privono.app.star.model.rental_car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pickup or delivery point of a rental detail.
 */
public class NLocationRentalCar implements Parcelable {
    private String name;
    private String addr;
    private double lat;
    private double lon;

    public NLocationRentalCar() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.addr);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected NLocationRentalCar(Parcel in) {
        this.name = in.readString();
        this.addr = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
    }

    public static final Creator<NLocationRentalCar> CREATOR = new Creator<NLocationRentalCar>() {
        @Override
        public NLocationRentalCar createFromParcel(Parcel in) {
            return new NLocationRentalCar(in);
        }

        @Override
        public NLocationRentalCar[] newArray(int size) {
            return new NLocationRentalCar[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setName(String name) {
        this.name = name;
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
}
