package com.privono.app.star.connection.vo;

import java.util.Map;

/**
 * The "body" JSON of a data push. Numbers inside data arrive as Double, as Gson reads them into a
 * Map.
 */
public class NPushBody {
    private int type;
    private String msg;
    private Map<String, Object> data;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
