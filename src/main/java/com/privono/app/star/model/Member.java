/*
 * A Realm-stored profile keyed by phoneNumber. It holds contact fields and device details
 * (osVersion, model, appVersion). It also holds three places, start, destination and home, each an
 * address string plus a lat/lon pair, along with point fields, two dates and a hotkey. Only the
 * no-argument constructor exists, so callers fill the object through setters, and once Realm
 * manages it those setters must run inside a write transaction. No method parses or checks any
 * value.
 */
package com.privono.app.star.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Member extends RealmObject{

    /**
     * This is the primary key. Saving a second Member with the same number through
     * copyToRealmOrUpdate overwrites the first instead of adding a row.
     */
    @PrimaryKey
    private String phoneNumber;
    /**
     * These numbers are stored as separate strings alongside phoneNumber, and nothing here keeps
     * them in step.
     */
    private String cphoneNumber;
    private String gphoneNumber;

    private String email;
    private String name;

    private String osVersion;
    private String model;
    /**
     * Nothing in this class compares appVersion with serverAppVersion; the two are set
     * independently.
     */
    private int appVersion;

    /**
     * Each place pairs a free-text address with coordinates. The doubles default to 0.0, so an
     * unset place reads as latitude 0, longitude 0 rather than as missing.
     */
    private String startAddr;
    private double startlat;
    private double startlon;

    private String destination;
    private double endlat;
    private double endlon;

    /**
     * The field and its accessors keep the spelling homeAdress. Realm names the column after the
     * field, so renaming it changes the stored schema.
     */
    private String homeAdress;
    private double homelat;
    private double homelon;

    /**
     * point is held as text and usePoint as a long, so combining them needs point parsed into a
     * number first.
     */
    private String point;
    private long usePoint;
    private String fbPoint;
    private String fbPointShare;

    private String pointType;
    /**
     * Both dates are stored exactly as given, with no format enforced.
     */
    private String regDate;
    private String updateDate;

    private int serverAppVersion;
    private String remark;

    private String hotkey;

    /**
     * Realm needs this public no-argument constructor to create and load objects.
     */
    public Member() {
    }


    public int getAppVersion() {
        return appVersion;
    }

    public String getCphoneNumber() {
        return cphoneNumber;
    }

    public String getDestination() {
        return destination;
    }

    public String getEmail() {
        return email;
    }

    public double getEndlat() {
        return endlat;
    }

    public double getEndlon() {
        return endlon;
    }

    public String getFbPoint() {
        return fbPoint;
    }

    public String getFbPointShare() {
        return fbPointShare;
    }

    public String getGphoneNumber() {
        return gphoneNumber;
    }

    public String getHomeAdress() {
        return homeAdress;
    }

    public double getHomelat() {
        return homelat;
    }

    public double getHomelon() {
        return homelon;
    }

    public String getHotkey() {
        return hotkey;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPoint() {
        return point;
    }

    public String getPointType() {
        return pointType;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getRemark() {
        return remark;
    }

    public int getServerAppVersion() {
        return serverAppVersion;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public double getStartlat() {
        return startlat;
    }

    public double getStartlon() {
        return startlon;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public long getUsePoint() {
        return usePoint;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setCphoneNumber(String cphoneNumber) {
        this.cphoneNumber = cphoneNumber;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndlat(double endlat) {
        this.endlat = endlat;
    }

    public void setEndlon(double endlon) {
        this.endlon = endlon;
    }

    public void setFbPoint(String fbPoint) {
        this.fbPoint = fbPoint;
    }

    public void setFbPointShare(String fbPointShare) {
        this.fbPointShare = fbPointShare;
    }

    public void setGphoneNumber(String gphoneNumber) {
        this.gphoneNumber = gphoneNumber;
    }

    public void setHomeAdress(String homeAdress) {
        this.homeAdress = homeAdress;
    }

    public void setHomelat(double homelat) {
        this.homelat = homelat;
    }

    public void setHomelon(double homelon) {
        this.homelon = homelon;
    }

    public void setHotkey(String hotkey) {
        this.hotkey = hotkey;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServerAppVersion(int serverAppVersion) {
        this.serverAppVersion = serverAppVersion;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public void setStartlat(double startlat) {
        this.startlat = startlat;
    }

    public void setStartlon(double startlon) {
        this.startlon = startlon;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUsePoint(long usePoint) {
        this.usePoint = usePoint;
    }
}
