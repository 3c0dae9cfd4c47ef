// Server stand-in (stubs/) for the app's unavailable backend: a reply and its JSON envelope {result,title,message,payload}.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {
    public final int status, result;
    public final String title, message;
    public final JsonElement payload;

    public Reply(int status, int result, String title, String message, JsonElement payload) {
        this.status = status;
        this.result = result;
        this.title = title;
        this.message = message;
        this.payload = payload == null ? new JsonObject() : payload;
    }

    public static Reply ok(JsonElement payload) {
        return new Reply(200, 0, "Success", "Success", payload);
    }

    public static Reply ok() {
        return ok(null);
    }

    /** A refusal the app shows: HTTP 200 with a non-zero result and an empty payload. */
    public static Reply fail(int result, String message) {
        return new Reply(200, result, "Notice", message, null);
    }

    /** A transport error (404, 401, 500): the HTTP status doubles as the result. */
    static Reply error(int status, String message) {
        return new Reply(status, status, "Error", message, null);
    }

    /** A JSON object from key/value pairs; values go through Gson, nulls stay JSON null. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], StarServer.GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    String json() {
        return StarServer.GSON.toJson(obj("result", result, "title", title, "message", message, "payload", payload));
    }
}
