/*
 * Carries one message with the same fields and defaults as Messaging, but with content held as a
 * Content object rather than a String. Every accessor is a plain field read or write with no
 * checks.
 */
package com.privono.app.star.model;

public class MessagingDefault {
    /**
     * Stored by reference: setContent keeps the very object passed in, so later changes to that
     * object show through getContent.
     */
    private Content content;
    private int from;
    private String id;
    private boolean isSeen;
    private String messageType;
    private long orderId;
    /**
     * Defaults to "A" for each new instance until setOs replaces it.
     */
    private String os = "A";
    private long timestamp;

    public Content getContent() {
        return this.content;
    }

    public int getFrom() {
        return this.from;
    }

    public String getId() {
        return this.id;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public String getOs() {
        return this.os;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isSeen() {
        return this.isSeen;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSeen(boolean isSeen) {
        this.isSeen = isSeen;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
