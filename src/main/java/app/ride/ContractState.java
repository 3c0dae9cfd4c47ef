/*
 * Gives each long-term rental contract state an integer code. A static block fills lookup from
 * code to constant, and callers can read it through the public field or through codeMap.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

// 장기 렌트 계약 상태
public enum ContractState {
    NEW(10271),
    CONFIRM(10272),
    CANCELLED(10273);

    private int code;
    public static final Map<Integer, ContractState> lookup = new HashMap<>();

    static {
        for (ContractState a : ContractState.values()) {
            lookup.put(a.code, a);
        }
    }

    ContractState(int code) {
        this.code = code;
    }

    public static Map<Integer, ContractState> codeMap() {
        return lookup;
    }
}
