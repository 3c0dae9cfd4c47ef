// Server stand-in (stubs/) for the app's unavailable backend: one incoming call (JSON body, query params, headers, signed-in member).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public final StarServer server;
    public final ServerState state;
    /** The POST body; empty for GET or non-JSON bodies. */
    public final JsonObject body;
    /** The body as sent (e.g. a multipart upload). */
    public final byte[] bodyBytes;
    public final Map<String, String> query = new HashMap<>();
    public final Headers headers;
    /** The member whose accessToken the call carries, or null. */
    public final ServerState.Member member;

    Request(StarServer server, HttpExchange ex) throws IOException {
        this.server = server;
        state = server.state;
        headers = ex.getRequestHeaders();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        bodyBytes = ex.getRequestBody().readAllBytes();
        String text = new String(bodyBytes, StandardCharsets.UTF_8);
        String type = headers.getFirst("Content-Type");
        body = type != null && type.contains("json") && !text.isBlank() ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        member = state.memberOf(headers.getFirst("accessToken"));
    }

    /** A primitive value from the body, else from the query; null when absent. */
    public String str(String key) {
        JsonElement value = body.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : query.get(key);
    }

    public double num(String key) {
        String value = str(key);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    public int integer(String key) {
        return (int) num(key);
    }
}
