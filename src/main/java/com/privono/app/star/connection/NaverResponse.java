package com.privono.app.star.connection;

import json.JsonHelper;
import json.RequestParam;
import json.RequestParamArray;
import json.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Same accessors as NResponse, but the status is in code and the payload is the route field.
 */
public class NaverResponse {
    /**
     * Stays -1 unless parsed; only code 0 counts as success.
     */
    private int code = -1;
    private String title;
    private String currentDateTime;
    private RequestParam route;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getCurrentDateTime() {
        return currentDateTime;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return data
     */
    public RequestParams getPayload() {
        // An array or primitive route yields an empty RequestParams, so the keyed lookups below
        // return their fallbacks.
        if (route.isObject()) {
            return (RequestParams) route;
        }
        return new RequestParams();
    }

    /**
     * Get data by key
     *
     * @param key: key for data object
     *
     * @return data
     */
    public RequestParams getPayloadObject(String key) {
        RequestParam value = getPayload().get(key);
        // Returns null, not an empty object, when the key is missing or holds a non-object.
        if (value != null && value.isObject()) {
            return getPayload().get(key).getAsObject();
        }
        return null;
    }

    /**
     * Get data's long value from sub-object by key
     *
     * @param key: key for data object
     * @param defValue: default value when data is missing or null
     *
     * @return data's value according to sub-key
     */
    public long getPayloadLongValue(String key, long defValue) {
        RequestParam value = getPayload().get(key);
        // Missing keys and non-primitive values return defValue; any primitive is handed to
        // getAsLong.
        if (value != null && value.isPrimitive()) {
            return value.getAsLong();
        }
        return defValue;
    }

    /**
     * Get data's integer value from sub-object by key
     *
     * @param key: key for data object
     * @param defValue: default value when data is missing or null
     *
     * @return data's value according to sub-key
     */
    public int getPayloadIntValue(String key, int defValue) {
        RequestParam value = getPayload().get(key);
        if (value != null && value.isPrimitive()) {
            return value.getAsInt();
        }
        return defValue;
    }

    /**
     * Get data's float value from sub-object by key
     *
     * @param key: key for data object
     * @param defValue: default value when data is missing or null
     *
     * @return data's value according to sub-key
     */
    public float getPayloadFloatValue(String key, float defValue) {
        RequestParam value = getPayload().get(key);
        if (value != null && value.isPrimitive()) {
            return value.getAsFloat();
        }
        return defValue;
    }

    /**
     * Get data's double value from sub-object by key
     *
     * @param key: key for data object
     * @param defValue: default value when data is missing or null
     *
     * @return data's value according to sub-key
     */
    public double getPayloadDoubleValue(String key, double defValue) {
        RequestParam value = getPayload().get(key);
        if (value != null && value.isPrimitive()) {
            return value.getAsDouble();
        }
        return defValue;
    }

    /**
     * Get data's bool value from sub-object by key
     *
     * @param key: key for data object
     * @param defValue: default value when data is missing or null
     *
     * @return data's value according to sub-key
     */
    public boolean getPayloadBoolValue(String key, boolean defValue) {
        RequestParam value = getPayload().get(key);
        if (value != null && value.isPrimitive()) {
            return value.getAsBoolean();
        }
        return defValue;
    }

    /**
     * Get data's string value from sub-object by key
     *
     * @param key: key for data object
     *
     * @return string data's value according to sub-key
     */
    public String getPayloadStringValue(String key) {
        RequestParam value = getPayload().get(key);
        // Returns null, not an empty string, when the key is missing or not primitive.
        if (value != null && value.isPrimitive()) {
            return value.getAsString();
        }
        return null;
    }

    public RequestParamArray getPayloadArray(String key) {
        RequestParam data = getPayload().get(key);
        if (data != null && data.isArray()) {
            return data.getAsArray();
        }
        // Never returns null; a missing or non-array value gives an empty array.
        return new RequestParamArray();
    }

    public <T> T getPayload(Class<T> clazz) {
        // Converts the whole route element. A missing or JSON-null route yields null.
        if (route != null && !route.isNull()) {
            return new JsonHelper().withNulls().build().fromJson(route, clazz);
        } else {
            return null;
        }
    }

    public <T> List<T> getPayloadList(Class<T> clazz, String key) {
        List<T> items = new ArrayList<>();
        RequestParamArray jsonArray = getPayloadArray(key);
        // getPayloadArray never returns null, so the conversion always runs, on an empty array
        // when the key is missing.
        if (jsonArray != null) {
            items = new JsonHelper().withNulls()
                    .build()
                    .fromJson(jsonArray, new ListOfJson<>(clazz));
        }
        return items;
    }

    @Override
    public String toString() {
        return new JsonHelper()
                .withNulls()
                .build()
                .toJson(this);
    }

}
