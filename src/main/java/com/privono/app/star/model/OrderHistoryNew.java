/*
 * Pairs an order number and start date with a selection flag, holding each as a plain field with
 * its own getter and setter.
 */
package com.privono.app.star.model;

public class OrderHistoryNew {
    private long orderNo;
    private String startDate;
    private boolean isSelect;

    public OrderHistoryNew() {
    }

    public OrderHistoryNew(long orderNo, String startDate, boolean isSelect) {
        this.orderNo = orderNo;
        this.startDate = startDate;
        this.isSelect = isSelect;
    }


    /**
     * Leaves isSelect at false, so instances built this way start unselected until setSelect(true)
     * is called.
     */
    public OrderHistoryNew(long orderNo, String startDate) {
        this.orderNo = orderNo;
        this.startDate = startDate;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
