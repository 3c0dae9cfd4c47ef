/*
 * Codes a waypoint's progress as an int, and getCode and getValue are interchangeable.
 */
package app.ride;

// 법인차량 경유지 진행 상태 (viaState)
public enum ViaState {
    IN_COMING(10371),
    ARRIVED(10372);

    private int code;

    ViaState(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return this.code;
    }
}
