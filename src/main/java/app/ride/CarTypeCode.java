/*
 * Pairs each car type with its integer code and fills a map from code to constant once, when the
 * enum class initialises, so codes from the server can be turned back into constants.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

// 차량 종류 (서버 carType)
public enum CarTypeCode {
    CAR_TYPE_SEAT4(10131),
    CAR_TYPE_SEAT7(10132),
    CAR_TYPE_SEDAN(10133),
    CAR_TYPE_VAN(10134),
    CAR_TYPE_TRUCK(10135);

    private int code;
    private static final Map<Integer, CarTypeCode> lookup = new HashMap<>();

    static {
        // Only codes declared here become keys, so looking up any other code returns null.
        for (CarTypeCode a : CarTypeCode.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    CarTypeCode(int code) {
        this.code = code;
    }

    public static Map<Integer, CarTypeCode> getLookup() {
        return lookup;
    }

    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return this.code;
    }
}
