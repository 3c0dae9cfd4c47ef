/*
 * Result codes returned by the API, grouped as 0 for success, 1000s for user and call states,
 * 4000s for voucher and payment refusals, and 9996 for duplicates, with a map from code to
 * constant.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

//API 반환 값
public enum ResultCode {
    SUCCESS(0),

    NEW_USER(1001),
    BAN_USER(1002),
    TIME_OUT(1003),
    EXCEPTION(1004),

    /**
     * The 4000 range has gaps, so codes like 4010 or 4011 find no constant and the map returns
     * null for them.
     */
    NOT_EXISTS_VOUCHER(4004),
    NOT_COMPATIBLE_DEVICE(4005),
    NOT_ACCEPT_PAYMENT(4006),
    INVALID_VOUCHER_CODE(4007),
    EXPIRED_VOUCHER(4008),
    ALREADY_SOLD_OUT_VOUCHER(4009),
    INVALID_REDEEM_CUSTOMER(4012),
    ORDER_REJECT_VOUCHER(4013),
    REJECT_REDEEM_VOUCHER(4014),

    DUPLICATE(9996);

    private int code;

    private static final Map<Integer, ResultCode> lookup = new HashMap<>();
    static {
        for (ResultCode a : ResultCode.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    ResultCode(int code) {
        this.code = code;
    }

    public static Map<Integer, ResultCode> getLookup() {
        return lookup;
    }

    public int getCode() {
        return code;
    }
}
