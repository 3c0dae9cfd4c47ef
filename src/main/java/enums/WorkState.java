/*
 * Ties each of three work states to a fixed integer code, which getCode reads back; there is no
 * lookup from a code back to its constant.
 */
package enums;

// 법인차량 탑승자 상태 (workState). DO_NOT_GO는 app.ride.PassengerState.DO_NOT_GO와 같은 코드.
public enum WorkState {
    DO_NOT_GO(10342),
    IN_THE_CAR(10343),
    GET_OFF(10344);

    private int code;

    WorkState(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
