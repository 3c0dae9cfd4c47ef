/*
 * Card payment confirmation states, each carrying a fixed numeric code.
 */
package app.ride;

// 카드 결제 확인 여부
public enum ConfirmStatus {

    BYUL(10261),
    OK(10262);

    private int code;
    ConfirmStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }


}
