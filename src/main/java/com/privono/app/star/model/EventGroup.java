/*
 * Decodes the nested eventGroup object of an event into a group number under groupNo and a name
 * under name, both exposed to Gson.
 */
package com.privono.app.star.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventGroup {

    @Expose
    @SerializedName("groupNo")
    private int groupNo;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Gson uses this when decoding. groupNo stays 0 if the key is missing.
     */
    public EventGroup() {
    }

    public EventGroup(int groupNo, String name) {
        this.groupNo = groupNo;
        this.name = name;
    }

    public int getGroupNo() {
        return this.groupNo;
    }

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
