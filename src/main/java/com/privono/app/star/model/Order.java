/*
 * Represents one order as a Realm object: current, pickup and destination coordinates with names
 * and addresses, a list of via points, pricing and payment figures, state codes, and dates kept as
 * Strings. Every field has a realmGet$/realmSet$ pair that Realm's generated proxy overrides, and
 * each public getter or setter only forwards to that pair, so the same calls work on an unmanaged
 * instance and on one stored in the database. There is no logic beyond the constructor, which
 * assigns a random UUID as the primary key; no field is validated or derived from another.
 */
package com.privono.app.star.model;

import com.privono.app.star.model.rental_car.RentalPackage;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_privono_app_star_model_OrderRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.UUID;

/**
 * Implements Realm's generated proxy interface, whose realmGet$/realmSet$ methods are the only
 * accessors that touch the fields; adding, renaming or retyping a field changes the stored schema,
 * so an existing database then needs a Realm migration.
 */
public class Order extends RealmObject implements com_privono_app_star_model_OrderRealmProxyInterface {
    /**
     * addr, lat, lon and name form one location kept apart from the start* and end* groups;
     * nothing in this class copies one group into another.
     */
    private String addr;
    /**
     * The int identifiers and type codes (allianceNo, carType, customerType, payType and the rest)
     * default to 0 when never set, so a stored 0 cannot be told apart from unset.
     */
    private int allianceNo;
    private int carType;
    private int cardVat;
    private int cardVatType;
    private String completeDate;
    /**
     * Kept apart from phoneNo; neither number is formatted or checked here.
     */
    private String customerPhoneNo;
    private int customerType;
    /**
     * Money figures use mixed types: discountAmount, payAmount and payPoint are double, extraFee
     * is long, and suggestedFare, systemPrice, viaPrice and cardVat are int. Sums promote to the
     * widest operand, e.g. systemPrice 12000 + viaPrice 3000 stays int 15000, adding extraFee 500L
     * gives long 15500, and adding discountAmount gives a double.
     */
    private double discountAmount;
    /**
     * Single-precision float with about seven significant digits, so a value like 12345.678 is
     * kept only approximately.
     */
    private float distance;
    /**
     * Dates here (drivingDate, completeDate, startDate) are plain Strings; no format is parsed or
     * checked.
     */
    private String drivingDate;
    private int duration;
    private String endAddr;
    private double endLat;
    private double endLon;
    private String endName;
    private long extraFee;
    /**
     * Primary key: each constructor call fills it with a fresh random UUID string, and setId can
     * overwrite it. Realm's copyToRealm rejects a second object whose key already exists, while
     * copyToRealmOrUpdate overwrites the stored one.
     */
    @PrimaryKey
    private String id;
    private boolean includeVat;
    private String interprovincial;
    /**
     * Read by both getIsActive and isActive and written by both setActive and setIsActive; all
     * four reach this one field.
     */
    private boolean isActive;
    /**
     * Unset coordinates stay 0.0, so a stored 0.0/0.0 cannot be told apart from never set; the
     * same holds for the start and end pairs.
     */
    private double lat;
    private double lon;
    private String manualState;
    private String name;
    /**
     * A numeric order number kept apart from id; it is not the primary key, so nothing here keeps
     * it unique.
     */
    private long orderNo;
    private double payAmount;
    private double payPoint;
    private int payType;
    private String phoneNo;
    private int pointType;
    private int productType;
    private int promoNo;
    private int referrerNo;
    /**
     * On an unmanaged instance getRentalPackage returns the same object last passed to
     * setRentalPackage, or null if none was.
     */
    private RentalPackage rentalPackage;
    private String reserveState;
    private String startAddr;
    private String startDate;
    private double startLat;
    private double startLon;
    private String startName;
    /**
     * State is spread over int fields (state, workState) and String fields (manualState,
     * reserveState); none is derived from another here.
     */
    private int state;
    private String subMemo;
    private int suggestedFare;
    private int systemPrice;
    private int transportType;
    private int viaPrice;
    /**
     * Has no initializer, so on a new unmanaged Order getVias returns null until setVias supplies
     * a list; check for null before iterating.
     */
    private RealmList<NLocationVias> vias;
    private String withoutDriver;
    private int workState;

    /**
     * Other fields keep Java defaults after construction: 0 for numbers, false for booleans, and
     * null for Strings, rentalPackage and vias.
     */
    public Order() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(UUID.randomUUID().toString());
        realmSet$id(UUID.randomUUID().toString());
    }

    /**
     * Each public getter returns its realmGet$ counterpart rather than the field, so on a managed
     * Order the proxy's override supplies the stored value; a getter that read the field directly
     * would return the Java default instead.
     */
    public String getAddr() {
        return realmGet$addr();
    }

    public int getAllianceNo() {
        return realmGet$allianceNo();
    }

    public int getCarType() {
        return realmGet$carType();
    }

    public int getCardVat() {
        return realmGet$cardVat();
    }

    public int getCardVatType() {
        return realmGet$cardVatType();
    }

    public String getCompleteDate() {
        return realmGet$completeDate();
    }

    public String getCustomerPhoneNo() {
        return realmGet$customerPhoneNo();
    }

    public int getCustomerType() {
        return realmGet$customerType();
    }

    public double getDiscountAmount() {
        return realmGet$discountAmount();
    }

    public float getDistance() {
        return realmGet$distance();
    }

    public String getDrivingDate() {
        return realmGet$drivingDate();
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public String getEndAddr() {
        return realmGet$endAddr();
    }

    public double getEndLat() {
        return realmGet$endLat();
    }

    public double getEndLon() {
        return realmGet$endLon();
    }

    public String getEndName() {
        return realmGet$endName();
    }

    public long getExtraFee() {
        return realmGet$extraFee();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getInterprovincial() {
        return realmGet$interprovincial();
    }

    public boolean getIsActive() {
        return realmGet$isActive();
    }

    public double getLat() {
        return realmGet$lat();
    }

    public double getLon() {
        return realmGet$lon();
    }

    public String getManualState() {
        return realmGet$manualState();
    }

    public String getName() {
        return realmGet$name();
    }

    public long getOrderNo() {
        return realmGet$orderNo();
    }

    public double getPayAmount() {
        return realmGet$payAmount();
    }

    public double getPayPoint() {
        return realmGet$payPoint();
    }

    public int getPayType() {
        return realmGet$payType();
    }

    public String getPhoneNo() {
        return realmGet$phoneNo();
    }

    public int getPointType() {
        return realmGet$pointType();
    }

    public int getProductType() {
        return realmGet$productType();
    }

    public int getPromoNo() {
        return realmGet$promoNo();
    }

    public int getReferrerNo() {
        return realmGet$referrerNo();
    }

    public RentalPackage getRentalPackage() {
        return realmGet$rentalPackage();
    }

    public String getReserveState() {
        return realmGet$reserveState();
    }

    public String getStartAddr() {
        return realmGet$startAddr();
    }

    public String getStartDate() {
        return realmGet$startDate();
    }

    public double getStartLat() {
        return realmGet$startLat();
    }

    public double getStartLon() {
        return realmGet$startLon();
    }

    public String getStartName() {
        return realmGet$startName();
    }

    public int getState() {
        return realmGet$state();
    }

    public String getSubMemo() {
        return realmGet$subMemo();
    }

    public int getSuggestedFare() {
        return realmGet$suggestedFare();
    }

    public int getSystemPrice() {
        return realmGet$systemPrice();
    }

    public int getTransportType() {
        return realmGet$transportType();
    }

    public int getViaPrice() {
        return realmGet$viaPrice();
    }

    /**
     * Returns the raw RealmList from realmGet$vias as RealmList<NLocationVias> through an
     * unchecked conversion; the element type holds only if lists are written through setVias.
     */
    public RealmList<NLocationVias> getVias() {
        return realmGet$vias();
    }

    public String getWithoutDriver() {
        return realmGet$withoutDriver();
    }

    public int getWorkState() {
        return realmGet$workState();
    }

    /**
     * Same field as getIsActive; includeVat, by contrast, is read only through isIncludeVat.
     */
    public boolean isActive() {
        return realmGet$isActive();
    }

    public boolean isIncludeVat() {
        return realmGet$includeVat();
    }

    /**
     * The realmGet$ methods read the Java fields directly, which serves an unmanaged Order;
     * Realm's proxy subclass overrides them to read the database row.
     */
    public String realmGet$addr() {
        return this.addr;
    }

    public int realmGet$allianceNo() {
        return this.allianceNo;
    }

    public int realmGet$carType() {
        return this.carType;
    }

    public int realmGet$cardVat() {
        return this.cardVat;
    }

    public int realmGet$cardVatType() {
        return this.cardVatType;
    }

    public String realmGet$completeDate() {
        return this.completeDate;
    }

    public String realmGet$customerPhoneNo() {
        return this.customerPhoneNo;
    }

    public int realmGet$customerType() {
        return this.customerType;
    }

    public double realmGet$discountAmount() {
        return this.discountAmount;
    }

    public float realmGet$distance() {
        return this.distance;
    }

    public String realmGet$drivingDate() {
        return this.drivingDate;
    }

    public int realmGet$duration() {
        return this.duration;
    }

    public String realmGet$endAddr() {
        return this.endAddr;
    }

    public double realmGet$endLat() {
        return this.endLat;
    }

    public double realmGet$endLon() {
        return this.endLon;
    }

    public String realmGet$endName() {
        return this.endName;
    }

    public long realmGet$extraFee() {
        return this.extraFee;
    }

    /**
     * Returns whatever id was last set, by default the UUID from the constructor.
     */
    public String realmGet$id() {
        return this.id;
    }

    public boolean realmGet$includeVat() {
        return this.includeVat;
    }

    public String realmGet$interprovincial() {
        return this.interprovincial;
    }

    public boolean realmGet$isActive() {
        return this.isActive;
    }

    public double realmGet$lat() {
        return this.lat;
    }

    public double realmGet$lon() {
        return this.lon;
    }

    public String realmGet$manualState() {
        return this.manualState;
    }

    public String realmGet$name() {
        return this.name;
    }

    public long realmGet$orderNo() {
        return this.orderNo;
    }

    public double realmGet$payAmount() {
        return this.payAmount;
    }

    public double realmGet$payPoint() {
        return this.payPoint;
    }

    public int realmGet$payType() {
        return this.payType;
    }

    public String realmGet$phoneNo() {
        return this.phoneNo;
    }

    public int realmGet$pointType() {
        return this.pointType;
    }

    public int realmGet$productType() {
        return this.productType;
    }

    public int realmGet$promoNo() {
        return this.promoNo;
    }

    public int realmGet$referrerNo() {
        return this.referrerNo;
    }

    public RentalPackage realmGet$rentalPackage() {
        return this.rentalPackage;
    }

    public String realmGet$reserveState() {
        return this.reserveState;
    }

    public String realmGet$startAddr() {
        return this.startAddr;
    }

    public String realmGet$startDate() {
        return this.startDate;
    }

    public double realmGet$startLat() {
        return this.startLat;
    }

    public double realmGet$startLon() {
        return this.startLon;
    }

    public String realmGet$startName() {
        return this.startName;
    }

    public int realmGet$state() {
        return this.state;
    }

    public String realmGet$subMemo() {
        return this.subMemo;
    }

    public int realmGet$suggestedFare() {
        return this.suggestedFare;
    }

    public int realmGet$systemPrice() {
        return this.systemPrice;
    }

    public int realmGet$transportType() {
        return this.transportType;
    }

    public int realmGet$viaPrice() {
        return this.viaPrice;
    }

    /**
     * Declared with the raw RealmList type; getVias supplies the element type.
     */
    public RealmList realmGet$vias() {
        return this.vias;
    }

    public String realmGet$withoutDriver() {
        return this.withoutDriver;
    }

    public int realmGet$workState() {
        return this.workState;
    }

    /**
     * The realmSet$ methods store their argument unchanged with no validation; on a managed Order
     * the proxy's override writes the database instead, and Realm then requires an open write
     * transaction.
     */
    public void realmSet$addr(String addr) {
        this.addr = addr;
    }

    public void realmSet$allianceNo(int allianceNo) {
        this.allianceNo = allianceNo;
    }

    public void realmSet$carType(int carType) {
        this.carType = carType;
    }

    public void realmSet$cardVat(int cardVat) {
        this.cardVat = cardVat;
    }

    public void realmSet$cardVatType(int cardVatType) {
        this.cardVatType = cardVatType;
    }

    public void realmSet$completeDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public void realmSet$customerPhoneNo(String customerPhoneNo) {
        this.customerPhoneNo = customerPhoneNo;
    }

    public void realmSet$customerType(int customerType) {
        this.customerType = customerType;
    }

    public void realmSet$discountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void realmSet$distance(float distance) {
        this.distance = distance;
    }

    public void realmSet$drivingDate(String drivingDate) {
        this.drivingDate = drivingDate;
    }

    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    public void realmSet$endAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public void realmSet$endLat(double endLat) {
        this.endLat = endLat;
    }

    public void realmSet$endLon(double endLon) {
        this.endLon = endLon;
    }

    public void realmSet$endName(String endName) {
        this.endName = endName;
    }

    public void realmSet$extraFee(long extraFee) {
        this.extraFee = extraFee;
    }

    /**
     * Overwrites the primary key; two Orders with the same id collide when both are copied into
     * Realm.
     */
    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$includeVat(boolean includeVat) {
        this.includeVat = includeVat;
    }

    public void realmSet$interprovincial(String interprovincial) {
        this.interprovincial = interprovincial;
    }

    public void realmSet$isActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    public void realmSet$manualState(String manualState) {
        this.manualState = manualState;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$orderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void realmSet$payAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void realmSet$payPoint(double payPoint) {
        this.payPoint = payPoint;
    }

    public void realmSet$payType(int payType) {
        this.payType = payType;
    }

    public void realmSet$phoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void realmSet$pointType(int pointType) {
        this.pointType = pointType;
    }

    public void realmSet$productType(int productType) {
        this.productType = productType;
    }

    public void realmSet$promoNo(int promoNo) {
        this.promoNo = promoNo;
    }

    public void realmSet$referrerNo(int referrerNo) {
        this.referrerNo = referrerNo;
    }

    /**
     * Stores the reference as given, and null is stored as is.
     */
    public void realmSet$rentalPackage(RentalPackage rentalPackage) {
        this.rentalPackage = rentalPackage;
    }

    public void realmSet$reserveState(String reserveState) {
        this.reserveState = reserveState;
    }

    public void realmSet$startAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public void realmSet$startDate(String startDate) {
        this.startDate = startDate;
    }

    public void realmSet$startLat(double startLat) {
        this.startLat = startLat;
    }

    public void realmSet$startLon(double startLon) {
        this.startLon = startLon;
    }

    public void realmSet$startName(String startName) {
        this.startName = startName;
    }

    public void realmSet$state(int state) {
        this.state = state;
    }

    public void realmSet$subMemo(String subMemo) {
        this.subMemo = subMemo;
    }

    public void realmSet$suggestedFare(int suggestedFare) {
        this.suggestedFare = suggestedFare;
    }

    public void realmSet$systemPrice(int systemPrice) {
        this.systemPrice = systemPrice;
    }

    public void realmSet$transportType(int transportType) {
        this.transportType = transportType;
    }

    public void realmSet$viaPrice(int viaPrice) {
        this.viaPrice = viaPrice;
    }

    /**
     * The raw parameter accepts any RealmList; setVias is the typed entry point.
     */
    public void realmSet$vias(RealmList vias) {
        this.vias = vias;
    }

    public void realmSet$withoutDriver(String withoutDriver) {
        this.withoutDriver = withoutDriver;
    }

    public void realmSet$workState(int workState) {
        this.workState = workState;
    }

    /**
     * setActive and setIsActive both write isActive; calling either one is enough.
     */
    public void setActive(boolean isActive) {
        realmSet$isActive(isActive);
    }

    public void setAddr(String addr) {
        realmSet$addr(addr);
    }

    public void setAllianceNo(int allianceNo) {
        realmSet$allianceNo(allianceNo);
    }

    public void setCarType(int carType) {
        realmSet$carType(carType);
    }

    public void setCardVat(int cardVat) {
        realmSet$cardVat(cardVat);
    }

    public void setCardVatType(int cardVatType) {
        realmSet$cardVatType(cardVatType);
    }

    public void setCompleteDate(String completeDate) {
        realmSet$completeDate(completeDate);
    }

    public void setCustomerPhoneNo(String customerPhoneNo) {
        realmSet$customerPhoneNo(customerPhoneNo);
    }

    public void setCustomerType(int customerType) {
        realmSet$customerType(customerType);
    }

    public void setDiscountAmount(double discountAmount) {
        realmSet$discountAmount(discountAmount);
    }

    public void setDistance(float distance) {
        realmSet$distance(distance);
    }

    public void setDrivingDate(String drivingDate) {
        realmSet$drivingDate(drivingDate);
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    public void setEndAddr(String endAddr) {
        realmSet$endAddr(endAddr);
    }

    /**
     * No range check; a latitude outside -90 to 90 is stored unchanged.
     */
    public void setEndLat(double endLat) {
        realmSet$endLat(endLat);
    }

    public void setEndLon(double endLon) {
        realmSet$endLon(endLon);
    }

    public void setEndName(String endName) {
        realmSet$endName(endName);
    }

    /**
     * A long parameter, so an int argument widens silently; there is no sign check, so a negative
     * fee is stored too.
     */
    public void setExtraFee(long extraFee) {
        realmSet$extraFee(extraFee);
    }

    /**
     * Replaces the random UUID assigned in the constructor.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public void setIncludeVat(boolean includeVat) {
        realmSet$includeVat(includeVat);
    }

    public void setInterprovincial(String interprovincial) {
        realmSet$interprovincial(interprovincial);
    }

    public void setIsActive(boolean isActive) {
        realmSet$isActive(isActive);
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public void setLon(double lon) {
        realmSet$lon(lon);
    }

    public void setManualState(String manualState) {
        realmSet$manualState(manualState);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOrderNo(long orderNo) {
        realmSet$orderNo(orderNo);
    }

    /**
     * Stored as given with no rounding; a sum like 0.1 + 0.2 arrives as 0.30000000000000004, so
     * compare amounts with a tolerance.
     */
    public void setPayAmount(double payAmount) {
        realmSet$payAmount(payAmount);
    }

    public void setPayPoint(double payPoint) {
        realmSet$payPoint(payPoint);
    }

    public void setPayType(int payType) {
        realmSet$payType(payType);
    }

    public void setPhoneNo(String phoneNo) {
        realmSet$phoneNo(phoneNo);
    }

    public void setPointType(int pointType) {
        realmSet$pointType(pointType);
    }

    public void setProductType(int productType) {
        realmSet$productType(productType);
    }

    public void setPromoNo(int promoNo) {
        realmSet$promoNo(promoNo);
    }

    public void setReferrerNo(int referrerNo) {
        realmSet$referrerNo(referrerNo);
    }

    public void setRentalPackage(RentalPackage rentalPackage) {
        realmSet$rentalPackage(rentalPackage);
    }

    public void setReserveState(String reserveState) {
        realmSet$reserveState(reserveState);
    }

    public void setStartAddr(String startAddr) {
        realmSet$startAddr(startAddr);
    }

    /**
     * Stored as given with no parsing, so an unreadable date string is noticed only by whatever
     * reads it later.
     */
    public void setStartDate(String startDate) {
        realmSet$startDate(startDate);
    }

    public void setStartLat(double startLat) {
        realmSet$startLat(startLat);
    }

    public void setStartLon(double startLon) {
        realmSet$startLon(startLon);
    }

    public void setStartName(String startName) {
        realmSet$startName(startName);
    }

    public void setState(int state) {
        realmSet$state(state);
    }

    public void setSubMemo(String subMemo) {
        realmSet$subMemo(subMemo);
    }

    /**
     * An int parameter: a fare above 2147483647 cannot be passed without a narrowing cast, which
     * would wrap it.
     */
    public void setSuggestedFare(int suggestedFare) {
        realmSet$suggestedFare(suggestedFare);
    }

    public void setSystemPrice(int systemPrice) {
        realmSet$systemPrice(systemPrice);
    }

    public void setTransportType(int transportType) {
        realmSet$transportType(transportType);
    }

    public void setViaPrice(int viaPrice) {
        realmSet$viaPrice(viaPrice);
    }

    /**
     * Keeps the given list reference; passing null makes getVias return null again on an unmanaged
     * Order.
     */
    public void setVias(RealmList<NLocationVias> vias) {
        realmSet$vias(vias);
    }

    public void setWithoutDriver(String withoutDriver) {
        realmSet$withoutDriver(withoutDriver);
    }

    /**
     * Like every setter here, it only forwards to its realmSet$ method; on a managed Order it must
     * run inside a Realm write transaction.
     */
    public void setWorkState(int workState) {
        realmSet$workState(workState);
    }
}
