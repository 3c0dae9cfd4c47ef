/*
 * Coupon discount kinds, a fixed amount or a percentage, each with an integer code.
 */
package app.ride;

// 쿠폰 할인 방식 (Coupon.type)
public enum DiscountType {
    VALUE(10421),
    PERCENT(10422);

    private int code;

    DiscountType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
