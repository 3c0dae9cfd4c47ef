/*
 * Maps each chat message kind to a lowercase string, which getType and getValue both return
 * unchanged.
 */
package app.ride;

// 채팅 메시지 종류 (messageType)
public enum MessageType {
    PLAIN("plain"),
    IMAGE("image"),
    TEMPLATE("template");

    private String type;

    MessageType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.type;
    }
}
