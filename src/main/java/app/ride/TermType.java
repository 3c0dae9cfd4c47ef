/*
 * Identifies which terms page to show. A code-to-constant map is filled when the class loads, so
 * lookup.get(2) gives SERVICE.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

// 약관 페이지 구분
public enum TermType {
    POLICY(0),
    LOCATION(1),
    SERVICE(2);

    private int code;
    /**
     * Public and also returned by getTypeMap, so both give the same map object.
     */
    public static final Map<Integer, TermType> lookup = new HashMap<>();

    static {
        for (TermType a : TermType.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    TermType(int code) {
        this.code = code;
    }

    public static Map<Integer, TermType> getTypeMap() {
        return lookup;
    }

    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return this.code;
    }
}
