package com.privono.app.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.ride.DiscountType;

/**
 * A coupon as the server lists it. type is a DiscountType code: VALUE takes promoValue as an
 * amount, any other type as a percentage capped by maxDiscountAmt. productType and payType hold
 * CarServiceType and PaymentMethod codes, -1 meaning all.
 */
public class Coupon implements Parcelable {
    private int promoNo;
    private String promoCode;
    private int promoValue;
    private double maxDiscountAmt;
    private int type;
    private List<Integer> productType = new ArrayList<>();
    private List<Integer> payType = new ArrayList<>();
    private String reserveState;
    private String startDate;
    private String endDate;
    private String description;
    private String thumbnail;
    private boolean isNewCustomer;
    private boolean isPublic;

    /**
     * Gson builds coupons through this constructor, so both lists start empty when the server
     * leaves them out.
     */
    public Coupon() {
    }

    /**
     * The discount on a fare: the amount itself for VALUE coupons, never more than the fare;
     * otherwise promoValue percent of the fare, capped by maxDiscountAmt when that is positive.
     */
    public int calculateDiscountAmount(int fare) {
        if (type == DiscountType.VALUE.getCode()) {
            return Math.min(promoValue, fare);
        }
        int discount = fare * promoValue / 100;
        return maxDiscountAmt > 0 ? (int) Math.min(discount, maxDiscountAmt) : discount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.promoNo);
        dest.writeString(this.promoCode);
        dest.writeInt(this.promoValue);
        dest.writeDouble(this.maxDiscountAmt);
        dest.writeInt(this.type);
        dest.writeList(this.productType);
        dest.writeList(this.payType);
        dest.writeString(this.reserveState);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.description);
        dest.writeString(this.thumbnail);
        dest.writeByte(this.isNewCustomer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPublic ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Coupon(Parcel in) {
        this.promoNo = in.readInt();
        this.promoCode = in.readString();
        this.promoValue = in.readInt();
        this.maxDiscountAmt = in.readDouble();
        this.type = in.readInt();
        in.readList(this.productType, Integer.class.getClassLoader());
        in.readList(this.payType, Integer.class.getClassLoader());
        this.reserveState = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.description = in.readString();
        this.thumbnail = in.readString();
        this.isNewCustomer = in.readByte() != 0;
        this.isPublic = in.readByte() != 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public int getPromoNo() {
        return promoNo;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public int getPromoValue() {
        return promoValue;
    }

    public double getMaxDiscountAmt() {
        return maxDiscountAmt;
    }

    public int getType() {
        return type;
    }

    public List<Integer> getProductType() {
        return productType;
    }

    public List<Integer> getPayType() {
        return payType;
    }

    public String getReserveState() {
        return reserveState;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isNewCustomer() {
        return isNewCustomer;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
