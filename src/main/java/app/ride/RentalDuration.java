/*
 * Rental durations with numeric codes and a code-to-constant map filled when the class loads.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

// 빌림시간
public enum RentalDuration {
    TWO_HOUR(2),
    FOUR_HOUR(4),
    ONE_DAY(8);

    private static final Map<Integer, RentalDuration> lookup = new HashMap<>();
    static {
        // Runs after all constants are built, so getCode already returns each code even though the
        // field is declared further down.
        for (RentalDuration a : RentalDuration.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    public static Map<Integer, RentalDuration> getLookup() {
        return lookup;
    }

    private int code;
    RentalDuration(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
