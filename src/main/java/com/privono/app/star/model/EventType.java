/*
 * Decodes the nested eventType object of an event into typeNo and name, both exposed Gson fields.
 * It has the same shape as EventGroup but is a separate type.
 */
package com.privono.app.star.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventType {

    @Expose
    @SerializedName("typeNo")
    private int typeNo;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Gson uses this when decoding. typeNo is 0 when the key is absent.
     */
    public EventType() {
    }

    public EventType(int typeNo, String name) {
        this.typeNo = typeNo;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeNo() {
        return this.typeNo;
    }

    public void setTypeNo(int typeNo) {
        this.typeNo = typeNo;
    }

}
