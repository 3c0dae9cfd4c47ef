/*
 * Gives each of the three discount ticket kinds a fixed integer code, and getCode is the enum's
 * only accessor.
 */
package app.ride;

// 할인티켓 구분
public enum PromoType {

    /**
     * Codes run 10411 to 10413, and no reverse lookup is defined.
     */
    POINT(10411),                    //포인트
    DISCOUNT_FULL(10412),            //소진될때 까지 할인(횟수)
    DISCOUNT_PERCENT(10413);         //할인금액 가져옴

    private int code;

    PromoType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
