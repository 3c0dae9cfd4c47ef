/*
 * Rental charge units, coded by the strings HOURLY and DAILY.
 */
package app.ride;

// 렌터카 요금 유형
public enum PricingUnit {
    HOUR("HOURLY"),
    DAY("DAILY");

    private String code;
    PricingUnit(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

}
