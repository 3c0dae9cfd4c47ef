/*
 * Point transaction kinds, coded by signed numbers, with a code-to-constant map filled when the
 * class loads.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

public enum PointType {

    // 음수는 사용및 환불
    CANCEL(-3),
    WITHDRAW(-2),
    SUBTRACTION(-1),

    SAVING(1),
    JOIN(2),
    RECOMMENDER(3),
    FACEBOOK(4),
    MANAGER(5),
    EVENT(6),
    REFUND(7),
    COUPON(8)
    ;


    private int code;
    private static final Map<Integer, PointType> lookup = new HashMap<>();
    static {
        // Each code is distinct, so each constant is reachable; 0 and any code above 8 give null.
        for (PointType a : PointType.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    PointType(int code) {
        this.code = code;
    }

    public static Map<Integer, PointType> getLookup() {
        return lookup;
    }

    public int getCode() {
        return this.code;
    }

}
