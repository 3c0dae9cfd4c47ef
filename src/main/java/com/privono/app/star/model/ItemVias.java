/*
 * Plain value holder for a code and a name, with an optional poi string and an order number. It
 * has no Gson or Realm annotations and no no-argument constructor.
 */
package com.privono.app.star.model;

public class ItemVias {

    private String code;
    private String name;
    private String poi;
    private long orderNo;

    /**
     * Leaves orderNo at 0 and poi null.
     */
    public ItemVias(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * This is the only constructor that sets orderNo; the others leave it at 0.
     */
    public ItemVias(long orderNo, String code, String name) {
        this.orderNo = orderNo;
        this.code = code;
        this.name = name;
    }

    /**
     * poi is set only here, and orderNo stays 0.
     */
    public ItemVias(String code, String name, String poi) {
        this.code = code;
        this.name = name;
        this.poi = poi;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public String getPoi() {
        return poi;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }
}
