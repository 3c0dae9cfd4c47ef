// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm;

import com.privono.app.star.model.rental_car.RentalPackage;

/** Accessor pairs of the model's fields, which Realm's generated proxy overrides; the model implements them. */
public interface com_privono_app_star_model_OrderRealmProxyInterface {
    String realmGet$addr(); void realmSet$addr(String addr);
    int realmGet$allianceNo(); void realmSet$allianceNo(int allianceNo);
    int realmGet$carType(); void realmSet$carType(int carType);
    int realmGet$cardVat(); void realmSet$cardVat(int cardVat);
    int realmGet$cardVatType(); void realmSet$cardVatType(int cardVatType);
    String realmGet$completeDate(); void realmSet$completeDate(String completeDate);
    String realmGet$customerPhoneNo(); void realmSet$customerPhoneNo(String customerPhoneNo);
    int realmGet$customerType(); void realmSet$customerType(int customerType);
    double realmGet$discountAmount(); void realmSet$discountAmount(double discountAmount);
    float realmGet$distance(); void realmSet$distance(float distance);
    String realmGet$drivingDate(); void realmSet$drivingDate(String drivingDate);
    int realmGet$duration(); void realmSet$duration(int duration);
    String realmGet$endAddr(); void realmSet$endAddr(String endAddr);
    double realmGet$endLat(); void realmSet$endLat(double endLat);
    double realmGet$endLon(); void realmSet$endLon(double endLon);
    String realmGet$endName(); void realmSet$endName(String endName);
    long realmGet$extraFee(); void realmSet$extraFee(long extraFee);
    String realmGet$id(); void realmSet$id(String id);
    boolean realmGet$includeVat(); void realmSet$includeVat(boolean includeVat);
    String realmGet$interprovincial(); void realmSet$interprovincial(String interprovincial);
    boolean realmGet$isActive(); void realmSet$isActive(boolean isActive);
    double realmGet$lat(); void realmSet$lat(double lat);
    double realmGet$lon(); void realmSet$lon(double lon);
    String realmGet$manualState(); void realmSet$manualState(String manualState);
    String realmGet$name(); void realmSet$name(String name);
    long realmGet$orderNo(); void realmSet$orderNo(long orderNo);
    double realmGet$payAmount(); void realmSet$payAmount(double payAmount);
    double realmGet$payPoint(); void realmSet$payPoint(double payPoint);
    int realmGet$payType(); void realmSet$payType(int payType);
    String realmGet$phoneNo(); void realmSet$phoneNo(String phoneNo);
    int realmGet$pointType(); void realmSet$pointType(int pointType);
    int realmGet$productType(); void realmSet$productType(int productType);
    int realmGet$promoNo(); void realmSet$promoNo(int promoNo);
    int realmGet$referrerNo(); void realmSet$referrerNo(int referrerNo);
    RentalPackage realmGet$rentalPackage(); void realmSet$rentalPackage(RentalPackage rentalPackage);
    String realmGet$reserveState(); void realmSet$reserveState(String reserveState);
    String realmGet$startAddr(); void realmSet$startAddr(String startAddr);
    String realmGet$startDate(); void realmSet$startDate(String startDate);
    double realmGet$startLat(); void realmSet$startLat(double startLat);
    double realmGet$startLon(); void realmSet$startLon(double startLon);
    String realmGet$startName(); void realmSet$startName(String startName);
    int realmGet$state(); void realmSet$state(int state);
    String realmGet$subMemo(); void realmSet$subMemo(String subMemo);
    int realmGet$suggestedFare(); void realmSet$suggestedFare(int suggestedFare);
    int realmGet$systemPrice(); void realmSet$systemPrice(int systemPrice);
    int realmGet$transportType(); void realmSet$transportType(int transportType);
    int realmGet$viaPrice(); void realmSet$viaPrice(int viaPrice);
    RealmList realmGet$vias(); void realmSet$vias(RealmList vias);
    String realmGet$withoutDriver(); void realmSet$withoutDriver(String withoutDriver);
    int realmGet$workState(); void realmSet$workState(int workState);
}
