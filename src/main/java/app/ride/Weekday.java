/*
 * Numbers weekdays 1 to 7 and fills a code-to-constant map once, when the class loads. lookup()
 * and getLookup() return that same map.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

// 요일 (dayOfWeek), ISO 순서: 월요일 1 … 일요일 7
public enum Weekday {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7);

    private int code;
    /**
     * Keyed by code, so get(7) gives SUNDAY and get(0) gives null.
     */
    private static final Map<Integer, Weekday> lookup = new HashMap<>();

    static {
        for (Weekday a : Weekday.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    Weekday(int code) {
        this.code = code;
    }

    public static Map<Integer, Weekday> getLookup() {
        return lookup;
    }

    public static Map<Integer, Weekday> lookup() {
        return getLookup();
    }

    public int getCode() {
        return this.code;
    }
}
