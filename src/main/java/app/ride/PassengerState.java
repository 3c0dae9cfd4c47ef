/*
 * Pairs the two boarding choices with integer codes, and getCode and getValue both return the same
 * code.
 */
package app.ride;

// 법인차량 탑승 여부 (passengerState; workState와 같은 코드)
public enum PassengerState {
    GO(10341),
    DO_NOT_GO(10342);

    private int code;

    PassengerState(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return this.code;
    }
}
