/*
 * Carries a price quote as mutable fields, with a getter and setter for each and no logic of its
 * own. No constructor is declared, so Java's default one leaves every field at 0, 0.0f, false or
 * null until the setters run. Per-car-type prices sit in the prices list of PriceCarType entries,
 * and flat values such as systemPrice, viaPrice and minPrice sit beside them. Nothing keeps the
 * list and the flat values in agreement.
 */
package com.privono.app.star.model;

import java.util.List;

public class OrderPrice  {

    /**
     * cardList, cardRate and the commission fields are Strings even where they hold numbers. Any
     * arithmetic on them needs parsing first, and a non-numeric value fails at that point rather
     * than when it is set.
     */
    private String cardList;
    private String cardRate;
    private String commissionCost;
    private String commissionRate;
    private String commissionType;
    /**
     * corpCardVat and corpVatType are ints and corpIncludeVat is a boolean. The class does not
     * apply any VAT; it only stores these values.
     */
    private int corpCardVat;
    private boolean corpIncludeVat;
    private String corpPayType;
    private int corpVatType;
    private String corpYN;
    /**
     * distance is a float with no unit fixed here, and the class never uses it to compute a price.
     */
    private float distance;
    private int minLimit;
    private String minPoint;
    private int minPrice;
    private String personalCorpYN;
    private int point;
    private String pointPersonalYN;
    /**
     * setPrices keeps the list by reference and getPrices returns it as is, so changes through
     * either side affect the same entries. It is null until set.
     */
    private List<PriceCarType> prices;
    private String regCorpCardYN;
    private int systemPrice;
    private int viaPrice;
    /**
     * vias here is a single String, unlike the List<NLocationVias> used by OrderHistory and
     * OrderRentalCar.
     */
    private String vias;

    public String getCardList() {
        return cardList;
    }

    public String getCardRate() {
        return cardRate;
    }

    public String getCommissionCost() {
        return commissionCost;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public int getCorpCardVat() {
        return corpCardVat;
    }

    public String getCorpPayType() {
        return corpPayType;
    }

    public int getCorpVatType() {
        return corpVatType;
    }

    public String getCorpYN() {
        return corpYN;
    }

    public float getDistance() {
        return distance;
    }

    public int getMinLimit() {
        return minLimit;
    }

    public String getMinPoint() {
        return minPoint;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public String getPersonalCorpYN() {
        return personalCorpYN;
    }

    public int getPoint() {
        return point;
    }

    public String getPointPersonalYN() {
        return pointPersonalYN;
    }

    public List<PriceCarType> getPrices() {
        return prices;
    }

    public String getRegCorpCardYN() {
        return regCorpCardYN;
    }

    public int getSystemPrice() {
        return systemPrice;
    }

    public int getViaPrice() {
        return viaPrice;
    }

    public String getVias() {
        return vias;
    }

    public boolean isCorpIncludeVat() {
        return corpIncludeVat;
    }

    public void setCardList(String cardList) {
        this.cardList = cardList;
    }

    public void setCardRate(String cardRate) {
        this.cardRate = cardRate;
    }

    public void setCommissionCost(String commissionCost) {
        this.commissionCost = commissionCost;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }

    public void setCorpCardVat(int corpCardVat) {
        this.corpCardVat = corpCardVat;
    }

    public void setCorpIncludeVat(boolean corpIncludeVat) {
        this.corpIncludeVat = corpIncludeVat;
    }

    public void setCorpPayType(String corpPayType) {
        this.corpPayType = corpPayType;
    }

    public void setCorpVatType(int corpVatType) {
        this.corpVatType = corpVatType;
    }

    public void setCorpYN(String corpYN) {
        this.corpYN = corpYN;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
    }

    public void setMinPoint(String minPoint) {
        this.minPoint = minPoint;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setPersonalCorpYN(String personalCorpYN) {
        this.personalCorpYN = personalCorpYN;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointPersonalYN(String pointPersonalYN) {
        this.pointPersonalYN = pointPersonalYN;
    }

    public void setPrices(List<PriceCarType> prices) {
        this.prices = prices;
    }

    public void setRegCorpCardYN(String regCorpCardYN) {
        this.regCorpCardYN = regCorpCardYN;
    }

    public void setSystemPrice(int systemPrice) {
        this.systemPrice = systemPrice;
    }

    public void setViaPrice(int viaPrice) {
        this.viaPrice = viaPrice;
    }

    public void setVias(String vias) {
        this.vias = vias;
    }
}
