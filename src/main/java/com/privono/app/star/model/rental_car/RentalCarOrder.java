/*
 * Holds a new rental order built in the app, a contract request with a list of Details, and
 * carries it between Android components as a Parcelable. The public no-argument constructor plus
 * setters fill it, writeToParcel writes the fields and then the list, and the Parcel constructor
 * reads them back in the same order. Unlike Contracts it has customerPhoneNo but no contract
 * number, state, cancel date, URL or withoutDriver, and its parcel order is different.
 */
package com.privono.app.star.model.rental_car;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RentalCarOrder implements Parcelable {
    private int rentalPlan;
    private String contractDate;
    private int rentalWeeks;
    private String reserveState;
    private int contractTarget;
    private String phoneNo;
    /**
     * Kept separately from phoneNo; both are written to and read from the parcel.
     */
    private String customerPhoneNo;
    private int carType;
    private int payType;
    private String memo;
    /**
     * Null until setDetails runs. Writing null through writeList and reading it back gives an
     * empty list, so a round trip turns null into empty.
     */
    private List<Details> details= null;

    /**
     * Leaves details null and every other field 0 or null; setters fill the order.
     */
    public RentalCarOrder() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rentalPlan);
        dest.writeString(this.contractDate);
        dest.writeInt(this.rentalWeeks);
        dest.writeString(this.reserveState);
        dest.writeInt(this.contractTarget);
        dest.writeString(this.phoneNo);
        dest.writeString(this.customerPhoneNo);
        dest.writeInt(this.carType);
        dest.writeInt(this.payType);
        dest.writeString(this.memo);
        dest.writeList(details);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read order mirrors writeToParcel: int, String, int, String, int, two Strings, two ints,
     * String, then the list. Any change must be made on both sides.
     */
    protected RentalCarOrder(Parcel in) {
        this.rentalPlan = in.readInt();
        this.contractDate = in.readString();
        this.rentalWeeks = in.readInt();
        this.reserveState = in.readString();
        this.contractTarget = in.readInt();
        this.phoneNo = in.readString();
        this.customerPhoneNo = in.readString();
        this.carType = in.readInt();
        this.payType = in.readInt();
        this.memo = in.readString();
        // A fresh list is needed because readList adds elements into the list passed to it.
        this.details = new ArrayList<>();
        // The Details loader lets each element be rebuilt through Details.CREATOR.
        in.readList(details, Details.class.getClassLoader());
    }

    public static final Creator<RentalCarOrder> CREATOR = new Creator<RentalCarOrder>() {
        @Override
        public RentalCarOrder createFromParcel(Parcel in) {
            return new RentalCarOrder(in);
        }

        @Override
        public RentalCarOrder[] newArray(int size) {
            return new RentalCarOrder[size];
        }
    };

    public int getCarType() {
        return carType;
    }

    public String getContractDate() {
        return contractDate;
    }

    public int getContractTarget() {
        return contractTarget;
    }

    public String getCustomerPhoneNo() {
        return customerPhoneNo;
    }

    /**
     * Can return null on an order that was built directly and never given details. It returns the
     * stored list itself, not a copy.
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

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setContractDate(String contractDate) {
        this.contractDate = contractDate;
    }

    public void setContractTarget(int contractTarget) {
        this.contractTarget = contractTarget;
    }

    public void setCustomerPhoneNo(String customerPhoneNo) {
        this.customerPhoneNo = customerPhoneNo;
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
}
