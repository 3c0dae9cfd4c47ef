/*
 * Holds one price entry for a single car type: its type code, commission cost, commission rate and
 * system price. All are ints that default to 0, with no checks.
 */
package com.privono.app.star.model;

public class PriceCarType {

    private int carType;
    private int commisionCost;
    private int commisionRate;
    private int systemPrice;

    public int getCarType() {
        return carType;
    }

    public int getCommisionCost() {
        return commisionCost;
    }

    public int getCommisionRate() {
        return commisionRate;
    }

    public int getSystemPrice() {
        return systemPrice;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setCommisionCost(int commisionCost) {
        this.commisionCost = commisionCost;
    }

    public void setCommisionRate(int commisionRate) {
        this.commisionRate = commisionRate;
    }

    public void setSystemPrice(int systemPrice) {
        this.systemPrice = systemPrice;
    }
}
