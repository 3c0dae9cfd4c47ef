/*
 * A Realm-stored push message keyed by pushId, holding a title, text, time, type, status, priority
 * and a member string. The time is kept twice, as the string pushTime and the long pushMili, and
 * nothing here keeps the two consistent.
 */
package com.privono.app.star.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Message extends RealmObject {

    /**
     * This is the primary key. Writing another Message with the same pushId through
     * copyToRealmOrUpdate replaces the stored one.
     */
    @PrimaryKey
    private String pushId;
    private String pushTime;
    private String pushTitle;
    private String pushMsg;
    private String member;
    /**
     * pushType and pushStatus default to 0 until set, while priority is a string, unlike the int
     * priority in Event.
     */
    private int pushType;
    private String priority;
    private int pushStatus;
    private long pushMili;

    /**
     * Required by Realm. Every field is filled through the setters.
     */
    public Message() {
    }


    public String getMember() {
        return member;
    }

    public String getPriority() {
        return priority;
    }

    public String getPushId() {
        return pushId;
    }

    public long getPushMili() {
        return pushMili;
    }

    public String getPushMsg() {
        return pushMsg;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public int getPushType() {
        return pushType;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushMili(long pushMili) {
        this.pushMili = pushMili;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
