/*
 * Holds one order's history record as plain mutable fields, each read and written through its own
 * getter and setter, with no validation or computation anywhere in the class. Data comes in only
 * through the setters or the two constructors and goes out through the getters, so whatever fills
 * an instance decides every value. Dates are kept as unparsed Strings and amounts as ints. The
 * nested RentalPackage, VehicleInfo and vias list are held by reference and may be null until set.
 */
package com.privono.app.star.model;

import com.privono.app.star.model.rental_car.RentalPackage;

import java.util.List;

public class OrderHistory {

    /**
     * The fee and amount fields are independent ints. Nothing here derives payAmount from
     * additionalFee, discountAmount, supportAmount or the others, so any total must be computed by
     * the caller and can disagree with its parts.
     */
    private int additionalFee;
    private int  carType;
    private int cardCommission;
    /**
     * completeDate, drivingDate, orderDate and startDate are free-form Strings with no format
     * check, so comparing or sorting them needs parsing by the caller.
     */
    private String completeDate;
    /**
     * customerRating is a float but driverRating is an int, so only the customer rating can hold a
     * fraction such as 4.5.
     */
    private float customerRating;
    private int customerType;
    private int discountAmount;
    private String driverImage;
    private String driverName;
    private String driverPhoneNo;
    private int driverRating;
    private int driverRatingTurns;
    private String driverVendor;
    private String drivingDate;
    private int duration;
    private String endAddr;
    private String endName;
    /**
     * interprovincial is held as a String, not a boolean, so callers compare its text rather than
     * test a flag.
     */
    private String interprovincial;
    /**
     * Kept as a long, so order numbers above 2147483647, the int limit, are stored without
     * overflow.
     */
    private long orderNo;

    /**
     * Leaves every field at its Java default: 0 for the numeric fields, false for presentOnBoard
     * and null for every String, object and list.
     */
    public OrderHistory() {
    }

    /**
     * Sets only orderNo and startDate. For example, new OrderHistory(42L, s) still returns 0 from
     * getPayAmount() and null from getVias().
     */
    public OrderHistory(long orderNo, String startDate) {
        this.orderNo = orderNo;
        // startDate is declared further down the class, which Java allows, because field order
        // does not matter for assignments inside a constructor.
        this.startDate = startDate;
    }

    private String orderDate;
    private int overRentalPackageFee;
    private int passengerState;
    private int payAmount;
    private int payPoint;
    private int payType;
    private String phoneNo;
    /**
     * Defaults to false until setPresentOnBoard is called, and is read through isPresentOnBoard
     * rather than a get method.
     */
    private boolean presentOnBoard;
    private int productType;
    private RentalPackage rentalPackage;
    private String saleVendor;
    private String startAddr;
    private String startDate;
    private String startName;
    private int state;
    private String stateComment;
    private int suggestedFare;
    private int supportAmount;
    private int systemPrice;
    private VehicleInfo vehicleInfo;
    /**
     * viaCount and vias are separate fields, and setting one never updates the other. viaCount can
     * therefore differ from vias.size() if only one of them is set.
     */
    private int viaCount;
    private List<NLocationVias> vias;

    public int getAdditionalFee() {
        return additionalFee;
    }

    public int getCarType() {
        return carType;
    }

    public int getCardCommission() {
        return cardCommission;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public float getCustomerRating() {
        return customerRating;
    }

    public int getCustomerType() {
        return customerType;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhoneNo() {
        return driverPhoneNo;
    }

    public int getDriverRating() {
        return driverRating;
    }

    public int getDriverRatingTurns() {
        return driverRatingTurns;
    }

    public String getDriverVendor() {
        return driverVendor;
    }

    public String getDrivingDate() {
        return drivingDate;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getEndName() {
        return endName;
    }

    public String getInterprovincial() {
        return interprovincial;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public int getOverRentalPackageFee() {
        return overRentalPackageFee;
    }

    public int getPassengerState() {
        return passengerState;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getPayPoint() {
        return payPoint;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getProductType() {
        return productType;
    }

    public RentalPackage getRentalPackage() {
        return rentalPackage;
    }

    public String getSaleVendor() {
        return saleVendor;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartName() {
        return startName;
    }

    public int getState() {
        return state;
    }

    public String getStateComment() {
        return stateComment;
    }

    public int getSuggestedFare() {
        return suggestedFare;
    }

    public int getSupportAmount() {
        return supportAmount;
    }

    public int getSystemPrice() {
        return systemPrice;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public int getViaCount() {
        return viaCount;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object's vias. Returns null if setVias was never called.
     */
    public List<NLocationVias> getVias() {
        return vias;
    }

    /**
     * withoutDriver is a String, not a boolean, and is declared at the very end of the class. It
     * stays null until setWithoutDriver runs.
     */
    public String getWithoutDriver() {
        return withoutDriver;
    }

    public boolean isPresentOnBoard() {
        return presentOnBoard;
    }

    public void setAdditionalFee(int additionalFee) {
        this.additionalFee = additionalFee;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setCardCommission(int cardCommission) {
        this.cardCommission = cardCommission;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public void setCustomerRating(float customerRating) {
        this.customerRating = customerRating;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhoneNo(String driverPhoneNo) {
        this.driverPhoneNo = driverPhoneNo;
    }

    public void setDriverRating(int driverRating) {
        this.driverRating = driverRating;
    }

    public void setDriverRatingTurns(int driverRatingTurns) {
        this.driverRatingTurns = driverRatingTurns;
    }

    public void setDriverVendor(String driverVendor) {
        this.driverVendor = driverVendor;
    }

    public void setDrivingDate(String drivingDate) {
        this.drivingDate = drivingDate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setInterprovincial(String interprovincial) {
        this.interprovincial = interprovincial;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setOverRentalPackageFee(int overRentalPackageFee) {
        this.overRentalPackageFee = overRentalPackageFee;
    }

    public void setPassengerState(int passengerState) {
        this.passengerState = passengerState;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayPoint(int payPoint) {
        this.payPoint = payPoint;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPresentOnBoard(boolean presentOnBoard) {
        this.presentOnBoard = presentOnBoard;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Stores the reference as given and accepts null, so later changes to the passed RentalPackage
     * are visible through getRentalPackage.
     */
    public void setRentalPackage(RentalPackage rentalPackage) {
        this.rentalPackage = rentalPackage;
    }

    public void setSaleVendor(String saleVendor) {
        this.saleVendor = saleVendor;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    /**
     * state is an int with no range check, so any value, including a negative one, is stored as
     * given.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setStateComment(String stateComment) {
        this.stateComment = stateComment;
    }

    public void setSuggestedFare(int suggestedFare) {
        this.suggestedFare = suggestedFare;
    }

    public void setSupportAmount(int supportAmount) {
        this.supportAmount = supportAmount;
    }

    public void setSystemPrice(int systemPrice) {
        this.systemPrice = systemPrice;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public void setViaCount(int viaCount) {
        this.viaCount = viaCount;
    }

    /**
     * Keeps the caller's list rather than a copy, accepts null and leaves viaCount unchanged.
     */
    public void setVias(List<NLocationVias> vias) {
        this.vias = vias;
    }

    public void setWithoutDriver(String withoutDriver) {
        this.withoutDriver = withoutDriver;
    }

    private String withoutDriver;
}
