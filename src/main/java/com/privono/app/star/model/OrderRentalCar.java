/*
 * Holds the fields of a rental-car order: start and end places, a start date, customer and product
 * types, and an optional list of vias. Every field is plain state, set and read through its own
 * setter and getter with no checks.
 */
package com.privono.app.star.model;

import java.util.List;

public class OrderRentalCar {

    private int customerType;
    private String endAddr;
    /**
     * End coordinates are Strings while start coordinates are doubles, so converting between them
     * needs parsing. An unset end coordinate stays null.
     */
    private String endLat;
    private String endLon;
    private String endName;
    private String interprovincial;
    private int productType;
    private String startAddr;
    /**
     * startDate is an unparsed String, and no format is checked.
     */
    private String startDate;
    /**
     * An unset start coordinate reads as 0.0, so a start left unset looks the same as a real point
     * at latitude 0, longitude 0.
     */
    private double startLat;
    private double startLon;
    private String startName;
    /**
     * Null until setVias runs; the setter stores the caller's list reference rather than a copy.
     */
    private List<NLocationVias> vias;

    public int getCustomerType() {
        return customerType;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public String getEndName() {
        return endName;
    }

    public String getInterprovincial() {
        return interprovincial;
    }

    public int getProductType() {
        return productType;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getStartDate() {
        return startDate;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public String getStartName() {
        return startName;
    }

    public List<NLocationVias> getVias() {
        return vias;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setInterprovincial(String interprovincial) {
        this.interprovincial = interprovincial;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setVias(List<NLocationVias> vias) {
        this.vias = vias;
    }
}
