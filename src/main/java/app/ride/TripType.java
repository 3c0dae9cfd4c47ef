/*
 * Trip reservation types coded 1 to 3, with a private code-to-constant map filled once when the
 * class loads.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

// 예약 유형
public enum TripType {
    ONLY_TRIP(1),
    WEEK_TRIP(2),

    // 맞춤호출
    CUSTOME_TRIP(3);

    private int code;

    private static final Map<Integer, TripType> lookup = new HashMap<>();

    static {
        for (TripType a : TripType.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    TripType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
