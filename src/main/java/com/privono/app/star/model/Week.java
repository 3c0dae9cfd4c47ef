package com.privono.app.star.model;

/**
 * A duration choice in the rental pickers: its code and label.
 */
public class Week {
    private final int id;
    private final String name;

    public Week(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
