/*
 * Rental units coded 1, 2 and 3, with a code-to-constant map filled when the class loads for
 * turning stored codes back into constants.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

//RentalUnit은 렌탈단위 1은 시간 2는 일, 3은 장기임대
public enum RentalUnit {
    HOUR(1),
    DAY(2),
    LONG_TERM(3);

    private static final Map<Integer, RentalUnit> lookup = new HashMap<>();
    static {
        for (RentalUnit a : RentalUnit.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    public static Map<Integer, RentalUnit> getLookup() {
        return lookup;
    }

    private int code;

    RentalUnit(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
