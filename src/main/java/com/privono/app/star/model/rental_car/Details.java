/*
 * Describes one rental day or leg: weekday, pickup date, a string flag, pickup and delivery
 * locations, point and payment figures, promo number, duration and the chosen RentalPackage.
 * Parcelable support writes the scalars and nested Parcelables in one fixed order, and the Parcel
 * constructor reads them back in that order. Contracts and RentalCarOrder both carry lists of it.
 */
package com.privono.app.star.model.rental_car;

import android.os.Parcel;
import android.os.Parcelable;

public class Details implements Parcelable {
    private int dayOfWeek;
    private String pickupDate;
    private String interprovincial;
    /**
     * Both locations start as empty objects, so a new Details never returns null here. The Parcel
     * constructor replaces them with whatever was read, which is null if null was written.
     */
    private NLocationRentalCar pickup= new NLocationRentalCar(), delivery= new NLocationRentalCar();
    private int pointType;
    private int payPoint;
    private int payAmount;
    private int promoNo;
    private int duration;
    /**
     * Starts as an unmanaged empty package and is replaced on parcel read the same way as the
     * locations.
     */
    private RentalPackage rentalPackage= new RentalPackage();

    /**
     * Keeps the non-null defaults above and leaves every other field 0 or null.
     */
    public Details() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dayOfWeek);
        dest.writeString(this.pickupDate);
        dest.writeString(this.interprovincial);
        // writeParcelable writes the object's class name before its contents, which is why the
        // reader must pass a class loader.
        dest.writeParcelable(this.pickup, flags);
        dest.writeParcelable(this.delivery, flags);
        dest.writeInt(this.pointType);
        dest.writeInt(this.payPoint);
        dest.writeInt(this.payAmount);
        dest.writeInt(this.promoNo);
        dest.writeInt(this.duration);
        dest.writeParcelable(this.rentalPackage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order writeToParcel writes: int, two Strings, two locations, five
     * ints, then the package. Any mismatch misreads everything after it.
     */
    protected Details(Parcel in) {
        this.dayOfWeek = in.readInt();
        this.pickupDate = in.readString();
        this.interprovincial = in.readString();
        // The NLocationRentalCar loader resolves the class name written by writeParcelable, and
        // both locations use it.
        this.pickup = in.readParcelable(NLocationRentalCar.class.getClassLoader());
        this.delivery = in.readParcelable(NLocationRentalCar.class.getClassLoader());
        this.pointType = in.readInt();
        this.payPoint = in.readInt();
        this.payAmount = in.readInt();
        this.promoNo = in.readInt();
        this.duration = in.readInt();
        // Read last because rentalPackage is written last.
        this.rentalPackage = in.readParcelable(RentalPackage.class.getClassLoader());
    }

    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public NLocationRentalCar getDelivery() {
        return delivery;
    }

    public int getDuration() {
        return duration;
    }

    public String getInterprovincial() {
        return interprovincial;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getPayPoint() {
        return payPoint;
    }

    public NLocationRentalCar getPickup() {
        return pickup;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public int getPointType() {
        return pointType;
    }

    public int getPromoNo() {
        return promoNo;
    }

    public RentalPackage getRentalPackage() {
        return rentalPackage;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDelivery(NLocationRentalCar delivery) {
        this.delivery = delivery;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterprovincial(String interprovincial) {
        this.interprovincial = interprovincial;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayPoint(int payPoint) {
        this.payPoint = payPoint;
    }

    public void setPickup(NLocationRentalCar pickup) {
        this.pickup = pickup;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public void setPromoNo(int promoNo) {
        this.promoNo = promoNo;
    }

    public void setRentalPackage(RentalPackage rentalPackage) {
        this.rentalPackage = rentalPackage;
    }
}
