// Stand-in for the STOMP client library (stubs/): it is not served, so this small STOMP 1.2 client runs over Java-WebSocket.
package ua.naiksoftware.stomp.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/** One STOMP frame: command, headers and payload. */
public class StompMessage {
    private final String stompCommand;
    private final Map<String, String> headers;
    private final String payload;

    public StompMessage(String stompCommand, Map<String, String> headers, String payload) {
        this.stompCommand = stompCommand;
        this.headers = headers;
        this.payload = payload;
    }

    public String getStompCommand() {
        return stompCommand;
    }

    public String getPayload() {
        return payload;
    }

    public String findHeader(String key) {
        return headers.get(key);
    }

    /** The frame as sent on the wire: command line, header lines, blank line, body, NUL. */
    public String compile() {
        StringBuilder frame = new StringBuilder(stompCommand).append('\n');
        headers.forEach((key, value) -> frame.append(key).append(':').append(value).append('\n'));
        return frame.append('\n').append(payload == null ? "" : payload).append('\0').toString();
    }

    /** Parses one frame; a repeated header keeps its first value, as STOMP 1.2 says. */
    public static StompMessage from(String data) {
        int split = data.indexOf("\n\n");
        String[] lines = data.substring(0, split).split("\n");
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            headers.putIfAbsent(lines[i].substring(0, colon), lines[i].substring(colon + 1));
        }
        String body = data.substring(split + 2);
        int end = body.indexOf('\0');
        return new StompMessage(lines[0], headers, end < 0 ? body : body.substring(0, end));
    }
}
