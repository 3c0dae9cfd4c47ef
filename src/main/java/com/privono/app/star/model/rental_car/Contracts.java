/*
 * Holds a rental contract record with a list of Details and moves it between Android components as
 * a Parcelable. writeToParcel writes the scalar fields and then the details list, and the Parcel
 * constructor reads them back in the same order; CREATOR is the entry point Android uses to
 * rebuild it. The only constructor reads from a Parcel, so code outside this package and its
 * subclasses gets instances through CREATOR. Its field set and parcel order differ from
 * RentalCarOrder, so one class's parcel cannot be read as the other.
 */
package com.privono.app.star.model.rental_car;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Contracts implements Parcelable {
    private int contractNo;
    private String phoneNo;
    private String reserveState;
    private int rentalPlan;
    private int rentalWeeks;
    private int contractTarget;
    private int state;
    private String contractDate;
    private String cancelDate;
    private String contractUrl;
    private int carType;
    private int payType;
    private String withoutDriver;
    private String memo;
    private List<Details> details;

    /**
     * Reads must match writeToParcel exactly in order and type. A field added, removed or moved on
     * only one side shifts every later read, so the Strings and ints after it come back wrong.
     */
    protected Contracts(Parcel in) {
        this.contractNo = in.readInt();
        this.phoneNo = in.readString();
        this.reserveState = in.readString();
        this.rentalPlan = in.readInt();
        this.rentalWeeks = in.readInt();
        this.contractTarget = in.readInt();
        this.state = in.readInt();
        this.contractDate = in.readString();
        this.cancelDate = in.readString();
        this.contractUrl = in.readString();
        this.carType = in.readInt();
        this.payType = in.readInt();
        this.withoutDriver = in.readString();
        this.memo = in.readString();
        // readList appends into the list it is given, so a fresh list is needed first. A null
        // details list, written by writeList as -1, comes back here as an empty list, not null.
        this.details = new ArrayList<>();
        // Supplying the Details class loader lets each nested element be found by class name and
        // rebuilt through Details.CREATOR.
        in.readList(details, Details.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contractNo);
        dest.writeString(this.phoneNo);
        dest.writeString(this.reserveState);
        dest.writeInt(this.rentalPlan);
        dest.writeInt(this.rentalWeeks);
        dest.writeInt(this.contractTarget);
        dest.writeInt(this.state);
        dest.writeString(this.contractDate);
        dest.writeString(this.cancelDate);
        dest.writeString(this.contractUrl);
        dest.writeInt(this.carType);
        dest.writeInt(this.payType);
        dest.writeString(this.withoutDriver);
        dest.writeString(this.memo);
        // writeList writes the size, then each element through writeValue, so each Details is
        // written as a Parcelable with its class name.
        dest.writeList(details);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this exact public static field named CREATOR to rebuild Contracts objects
     * and arrays of them.
     */
    public static final Creator<Contracts> CREATOR = new Creator<Contracts>() {
        @Override
        public Contracts createFromParcel(Parcel in) {
            return new Contracts(in);
        }

        @Override
        public Contracts[] newArray(int size) {
            return new Contracts[size];
        }
    };

    public String getCancelDate() {
        return cancelDate;
    }

    public int getCarType() {
        return carType;
    }

    public String getContractDate() {
        return contractDate;
    }

    public int getContractNo() {
        return contractNo;
    }

    public int getContractTarget() {
        return contractTarget;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it change this contract.
     */
    public List<Details> getDetails() {
        return details;
    }

    public String getMemo() {
        return memo;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getRentalPlan() {
        return rentalPlan;
    }

    public int getRentalWeeks() {
        return rentalWeeks;
    }

    public String getReserveState() {
        return reserveState;
    }

    public int getState() {
        return state;
    }

    public String getWithoutDriver() {
        return withoutDriver;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setContractDate(String contractDate) {
        this.contractDate = contractDate;
    }

    public void setContractNo(int contractNo) {
        this.contractNo = contractNo;
    }

    public void setContractTarget(int contractTarget) {
        this.contractTarget = contractTarget;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRentalPlan(int rentalPlan) {
        this.rentalPlan = rentalPlan;
    }

    public void setRentalWeeks(int rentalWeeks) {
        this.rentalWeeks = rentalWeeks;
    }

    public void setReserveState(String reserveState) {
        this.reserveState = reserveState;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWithoutDriver(String withoutDriver) {
        this.withoutDriver = withoutDriver;
    }
}
