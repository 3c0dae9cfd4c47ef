package com.privono.app.star.model;

import json.SerializedAnnotation;
import json.SerializedName;

/**
 * JSON model pairing a group number with its name. With only the empty constructor, groupNo stays
 * 0 and name stays null until set.
 */
public class EventGroup {

    @SerializedAnnotation
    @SerializedName("groupNo")
    private int groupNo;

    @SerializedAnnotation
    @SerializedName("name")
    private String name;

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
