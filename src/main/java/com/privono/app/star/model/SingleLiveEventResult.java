package com.privono.app.star.model;

/**
 * Outcome of a request handed to an observer once: the parsed object on success, the server's
 * title and message on failure.
 */
public class SingleLiveEventResult {
    private final Object object;
    private final String title;
    private final String message;
    private final boolean success;

    public SingleLiveEventResult(Object object, String title, String message, boolean success) {
        this.object = object;
        this.title = title;
        this.message = message;
        this.success = success;
    }

    public Object getObject() {
        return object;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
