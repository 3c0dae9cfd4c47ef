/*
 * Codes commute direction as an int, and getCode and getValue return that same value.
 */
package app.ride;

// 법인차량 운행 방향 (transportType): 출근 / 퇴근
public enum TransportType {
    WORK_TRIP(10361),
    RETURN_TRIP(10362);

    private int code;

    TransportType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return this.code;
    }
}
