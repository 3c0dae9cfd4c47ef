/*
 * Holds the single-letter codes for trips inside or outside the province. getCode and getValue
 * return the same string, which ScheduleHistoryAdapter compares without regard to case.
 */
package app.ride;

// 시내/시외 구분 (interprovincial)
public enum InterprovincialType {
    INSIDE("N"),
    OUTSIDE("Y");

    private String code;

    InterprovincialType(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public String getValue() {
        return this.code;
    }
}
