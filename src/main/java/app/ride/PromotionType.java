/*
 * Lists the services a coupon or filter can target, each with an integer code. A static map from
 * code back to constant is built once, when the class loads.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

// 서비스 필터 / 쿠폰 대상 서비스. ALL 외의 값은 주문의 productType (CarServiceType 코드)과 같다.
public enum PromotionType {
    ALL(0),
    BOOKING_ORDER(10123),               // CarServiceType.CAR_SHARING
    RENT_CAR_WITH_DRIVER(10124),        // CarServiceType.RENTAL_CAR
    RENT_CAR_WITHOUT_DRIVER(10126),
    COMPANY_CAR(10125);                 // CarServiceType.COMPANY_CAR

    private int value;
    private static final Map<Integer, PromotionType> lookup = new HashMap<>();

    static {
        for (PromotionType a : PromotionType.values()) {
            lookup.put(a.getValue(), a);
        }
    }

    PromotionType(int value) {
        this.value = value;
    }

    /**
     * Returns the map built in the static block, not a copy. A code outside the listed ones, such
     * as 1, gives null from get.
     */
    public static Map<Integer, PromotionType> valueMap() {
        return lookup;
    }

    public int getValue() {
        return this.value;
    }
}
