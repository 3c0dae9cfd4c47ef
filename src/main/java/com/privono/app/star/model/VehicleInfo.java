/*
 * Holds a vehicle's description: brand, int type, model code, colour, year, seat capacity and
 * plate string. It can be filled through the seven-argument constructor or through the no-argument
 * constructor plus setters.
 */
package com.privono.app.star.model;

public class VehicleInfo {
    private String brand;
    private String color;
    private int type;
    /**
     * Year and seat capacity are kept as strings, so no numeric range or format is enforced here.
     */
    private String manufacturedYear;
    private String modelCode;
    private String rcertNoPlate;
    private String seatCapacity;

    /**
     * Parameter order differs from field order: type comes second, and seatCapacity comes before
     * rcertNoPlate. Swapping two of the String arguments still compiles and silently stores values
     * in the wrong fields.
     */
    public VehicleInfo(String brand, int type, String modelCode, String color, String manufacturedYear,  String seatCapacity, String rcertNoPlate) {
        this.brand = brand;
        this.type = type;
        this.modelCode = modelCode;
        this.color = color;
        this.manufacturedYear = manufacturedYear;
        this.seatCapacity = seatCapacity;
        this.rcertNoPlate = rcertNoPlate;
    }

    /**
     * Leaves every String null and type 0 until setters fill them.
     */
    public VehicleInfo() {

    }

    public String getBrand() {
        return brand;
    }

    public String getColor() {
        return color;
    }

    public String getManufacturedYear() {
        return manufacturedYear;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getRcertNoPlate() {
        return rcertNoPlate;
    }

    public String getSeatCapacity() {
        return seatCapacity;
    }

    public int getType() {
        return type;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setManufacturedYear(String manufacturedYear) {
        this.manufacturedYear = manufacturedYear;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setRcertNoPlate(String rcertNoPlate) {
        this.rcertNoPlate = rcertNoPlate;
    }

    public void setSeatCapacity(String seatCapacity) {
        this.seatCapacity = seatCapacity;
    }

    public void setType(int type) {
        this.type = type;
    }
}
