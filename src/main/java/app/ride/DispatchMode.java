/*
 * Reservation modes coded by strings. A private map from code to constant is filled once when the
 * class loads.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

//예약타입
public enum DispatchMode {
    REAL_TIME("N"),		//실시간
    SCHEDULE("Y"),		//예약
    ALL("All");			//전체

    private String code;

    DispatchMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    private static final Map<String, DispatchMode> lookup = new HashMap<>();
    static {
        // The keys are case-sensitive strings, so "N" and "All" match but "all" does not.
        for(DispatchMode d : DispatchMode.values()) {
            lookup.put(d.getCode(), d);
        }
    }

}
