package com.privono.app.star.connection;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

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
    private JsonElement route;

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
    public JsonObject getPayload() {
        // An array or primitive route yields an empty JsonObject, so the keyed lookups below
        // return their fallbacks.
        if (route != null && route.isJsonObject()) {
            return (JsonObject) route;
        }
        return new JsonObject();
    }

    /**
     * Get data by key
     *
     * @param key: key for data object
     *
     * @return data
     */
    public JsonObject getPayloadObject(String key) {
        JsonElement value = getPayload().get(key);
        // Returns null, not an empty object, when the key is missing or holds a non-object.
        if (value != null && value.isJsonObject()) {
            return getPayload().get(key).getAsJsonObject();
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
        JsonElement value = getPayload().get(key);
        // Missing keys and non-primitive values return defValue; any primitive is handed to
        // getAsLong.
        if (value != null && value.isJsonPrimitive()) {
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
        JsonElement value = getPayload().get(key);
        if (value != null && value.isJsonPrimitive()) {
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
        JsonElement value = getPayload().get(key);
        if (value != null && value.isJsonPrimitive()) {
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
        JsonElement value = getPayload().get(key);
        if (value != null && value.isJsonPrimitive()) {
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
        JsonElement value = getPayload().get(key);
        if (value != null && value.isJsonPrimitive()) {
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
        JsonElement value = getPayload().get(key);
        // Returns null, not an empty string, when the key is missing or not primitive.
        if (value != null && value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return null;
    }

    public JsonArray getPayloadArray(String key) {
        JsonElement data = getPayload().get(key);
        if (data != null && data.isJsonArray()) {
            return data.getAsJsonArray();
        }
        // Never returns null; a missing or non-array value gives an empty array.
        return new JsonArray();
    }

    public <T> T getPayload(Class<T> clazz) {
        // Converts the whole route element. A missing or JSON-null route yields null.
        if (route != null && !route.isJsonNull()) {
            return new GsonBuilder().serializeNulls().create().fromJson(route, clazz);
        } else {
            return null;
        }
    }

    public <T> List<T> getPayloadList(Class<T> clazz, String key) {
        List<T> items = new ArrayList<>();
        JsonArray jsonArray = getPayloadArray(key);
        // getPayloadArray never returns null, so the conversion always runs, on an empty array
        // when the key is missing.
        if (jsonArray != null) {
            items = new GsonBuilder().serializeNulls()
                    .create()
                    .fromJson(jsonArray, TypeToken.getParameterized(List.class, clazz).getType());
        }
        return items;
    }

    @Override
    public String toString() {
        return new GsonBuilder()
                .serializeNulls()
                .create()
                .toJson(this);
    }

}
