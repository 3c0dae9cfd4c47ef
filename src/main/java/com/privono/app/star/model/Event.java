/*
 * Holds one event record that Gson decodes from JSON. Each field has @Expose and @SerializedName,
 * so Gson reads and writes all eleven fields under the keys given, even a Gson built to skip
 * unexposed fields. The nested eventType and eventGroup keys decode into EventType and EventGroup
 * objects. Dates stay as raw strings, and nothing here parses or compares them.
 */
package com.privono.app.star.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event {

    /**
     * This is a primitive, so an event whose JSON lacks the key reads as false rather than null.
     */
    @Expose
    @SerializedName("valid")
    private boolean valid;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("endDate")
    private String endDate;

    @Expose
    @SerializedName("eventType")
    private EventType eventType;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * This defaults to 0 when the key is absent, so a missing priority looks the same as an
     * explicit 0.
     */
    @Expose
    @SerializedName("priority")
    private int priority;

    @Expose
    @SerializedName("eventGroup")
    private EventGroup eventGroup;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("startDate")
    private String startDate;

    /**
     * A missing eventNo key also leaves 0, so it can't be told apart from event number 0.
     */
    @Expose
    @SerializedName("eventNo")
    private int eventNo;

    /**
     * Gson uses this no-argument constructor when decoding, so field values come from the JSON and
     * any key that is absent keeps its Java default.
     */
    public Event() {
    }

    /**
     * Arguments follow field declaration order, not alphabetical order: valid comes first and
     * eventNo last.
     */
    public Event(boolean valid, String thumbnail, String endDate, EventType eventType, String title, int priority, EventGroup eventGroup, String url, String content, String startDate, int eventNo) {
        this.valid = valid;
        this.thumbnail = thumbnail;
        this.endDate = endDate;
        this.eventType = eventType;
        this.title = title;
        this.priority = priority;
        this.eventGroup = eventGroup;
        this.url = url;
        this.content = content;
        this.startDate = startDate;
        this.eventNo = eventNo;
    }

    public boolean getValid() {
        return this.valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the nested object as stored. It is null when the JSON had no eventType key or held a
     * JSON null there.
     */
    public EventType getEventType() {
        return this.eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public EventGroup getEventGroup() {
        return this.eventGroup;
    }

    public void setEventGroup(EventGroup eventGroup) {
        this.eventGroup = eventGroup;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getEventNo() {
        return this.eventNo;
    }

    public void setEventNo(int eventNo) {
        this.eventNo = eventNo;
    }

}
