/*
 * Dispatch states for a trip, coded by numbers, with a code-to-constant map for turning server
 * values back into constants.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

// Dispatch status code
public enum DispatchStatus {

    FindingDriver(10153),
    DriverComing(10154),
    OnTheTrip(10155),
    Finished(10156),
    Canceled(10157),
    /**
     * Declared after Canceled although its code is lower, so values() order and ordinal() do not
     * follow code order; the map, not the position, should be used.
     */
    AssignedDriver(10152),
    AssigningDriver(10158)
    ;

    private final int code;

    private final static Map<Integer, DispatchStatus> lookup = new HashMap<>();

    static {
        for (DispatchStatus a : DispatchStatus.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    DispatchStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static Map<Integer, DispatchStatus> getLookup() {
        return lookup;
    }

}
