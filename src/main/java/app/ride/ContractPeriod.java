/*
 * Long-term contract lengths, each coded by its number of weeks, with a code-to-constant map
 * filled when the class loads.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

//ContractPeriod은 장기 계약기간 (주)
public enum ContractPeriod {
    ONE_WEEK(1),
    TWO_WEEKS(2),
    THREE_WEEKS(3),
    ONE_MONTH(4),
    TWO_MONTH(8),
    THREE_MONTH(12);

    private int code;
    private static final Map<Integer, ContractPeriod> lookup = new HashMap<>();

    public static Map<Integer, ContractPeriod> getLookup() {
        return lookup;
    }

    static {
        // ONE_MONTH maps from 4 and THREE_MONTH from 12; codes that are not listed, such as 5,
        // give null.
        for (ContractPeriod a : ContractPeriod.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    ContractPeriod(int code) {
        this.code = code;

    }

    public int getCode() {
        return this.code;
    }

}
