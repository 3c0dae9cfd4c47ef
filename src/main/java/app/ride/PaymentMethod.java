/*
 * Payment methods, each with a fixed numeric code; the codes are not consecutive, so ordinals
 * cannot stand in for them.
 */
package app.ride;

// 결제 방법
public enum PaymentMethod {
    CASH(10191),                    // 현금
    CARD(10192),                    // 카드
    CORP_PAYMENT(10196),            // 기업
    CARD_IPAY(10198);               // (티머니)실카드결제

    private int code;
    PaymentMethod(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }


}
