/*
 * Each rent route carries an int code read with getCode, and there is no lookup from code back to
 * constant.
 */
package app.ride;

// 렌트 경로 (TYPE_RENT_CAR_LONG_TERM, type_long_term): 단기 / 장기(주간 계획 없음) / 장기(주간 계획)
public enum RentPlan {
    NONE(0),
    NOT_PLAN(1),
    PLAN(2);

    private int code;

    RentPlan(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
