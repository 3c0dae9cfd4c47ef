/*
 * Notification kinds, coded by numeric strings rather than ints.
 */
package app.ride;

public enum NotificationType {

    NORMAL("20030"),
    IMPORTANT("20031");

    private String code;
    NotificationType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
