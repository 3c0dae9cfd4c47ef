/*
 * Maps each saved-address kind to the integer code kept in its type field. getCode and getValue
 * return the same number.
 */
package app.ride;

// 즐겨찾기 주소 구분 (UserAddress/PointLocation.type)
public enum AddressType {
    HOME(10171),
    WORK(10172),
    AIRPORT(10173);

    private int code;

    AddressType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return this.code;
    }
}
