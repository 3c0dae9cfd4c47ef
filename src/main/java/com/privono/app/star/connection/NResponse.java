package com.privono.app.star.connection;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope for server replies: a numeric result, a title and message, and a JSON payload read
 * through the typed accessors below.
 */
public class NResponse {
    /**
     * Stays -1 unless set or parsed, so a reply with no result field is not a success.
     */
    private int result = -1;
    private String title;
    private String message;
    private JsonElement payload;

    public NResponse() {

    }

    /**
     * Result stays -1, so objects built with this constructor report isSuccess() as false.
     */
    public NResponse(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public NResponse(int result, String title, String message, JsonElement payload) {
        this.result = result;
        this.title = title;
        this.message = message;
        this.payload = payload;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only result 0 counts as success; any other code, including the default -1, is a failure.
     */
    public boolean isSuccess() {
        return result == 0;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return data
     */
    public JsonObject getPayload() {
        // An array or primitive payload yields an empty JsonObject, so the keyed lookups below
        // return their fallbacks.
        if (payload != null && payload.isJsonObject()) {
            return (JsonObject) payload;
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
        // Missing keys and non-primitive values return defValue; any primitive, whatever its type,
        // is handed to getAsLong.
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
        // Returns null, not an empty string, when the key is missing or not primitive.
        JsonElement value = getPayload().get(key);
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
        // Never returns null. A missing or non-array value gives an empty array, so callers can
        // iterate directly.
        return new JsonArray();
    }

    public <T> T getPayload(Class<T> clazz) {
        // Converts the whole payload, not a keyed part. A missing or JSON-null payload yields
        // null.
        if (payload != null && !payload.isJsonNull()) {
            return new GsonBuilder().serializeNulls().create().fromJson(payload, clazz);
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
