/*
 * Holds one points-history entry as plain fields: the point amount, an int type with its display
 * name, and two dates kept as strings. Nothing checks or parses them.
 */
package com.privono.app.star.model;

public class UserPoint {
    private int point;
    /**
     * Dates stay as whatever string was set; nothing here parses them, so their format is up to
     * the caller.
     */
    private String regDate;
    private int type;
    private String typeName;
    private String orderDate;

    public String getOrderDate() {
        return orderDate;
    }

    public int getPoint() {
        return point;
    }

    public String getRegDate() {
        return regDate;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
