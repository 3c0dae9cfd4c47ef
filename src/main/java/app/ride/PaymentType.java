/*
 * Maps the two customer kinds to integer codes, which can be read through either getCode or
 * getValue.
 */
package app.ride;

// 고객 구분 (customerType): 개인 / 법인
public enum PaymentType {
    GENERAL(10111),
    CORP(10112);

    private int code;

    PaymentType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return this.code;
    }
}
