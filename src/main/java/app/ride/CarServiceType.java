/*
 * Defines the car service kinds, each tied to a numeric code, with a code-to-constant map filled
 * once when the class loads so that server codes can be turned back into constants.
 */
package app.ride;

import java.util.HashMap;
import java.util.Map;

// 차종 구분
public enum CarServiceType {

    SUBSTITUTE(10121),		// 대리
    CONSIGNMENT(10122),		// 탁송
    CAR_SHARING(10123),		// 카쉐어링
    RENTAL_CAR(10124),		// 렌터카
    COMPANY_CAR(10125);		// 법인차량

    private int code;
    private static final Map<Integer, CarServiceType> lookup = new HashMap<>();

    static {
        // Built after every constant exists, so getCode is safe here; an unlisted code such as
        // 10126 gets null from the map.
        for (CarServiceType a : CarServiceType.values()) {
            lookup.put(a.getCode(), a);
        }
    }

    CarServiceType(int code) {
        this.code = code;
    }

    public static Map<Integer, CarServiceType> getLookup() {
        return lookup;
    }

    public int getCode() {
        return this.code;
    }

}
