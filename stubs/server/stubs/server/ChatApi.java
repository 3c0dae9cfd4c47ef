// Server stand-in (stubs/) for the app's unavailable backend: chat templates, the new-message push to the driver, and the chat storage bucket (files the app uploads, served back for download).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import static stubs.server.Reply.obj;

final class ChatApi {
    /** Chat templates the rider can send, as {en, ko, vi} text. */
    private static final String[][] TEMPLATES = {
            {"I'm at the pickup point.", "픽업 장소에 있어요.", "Tôi đang ở điểm đón."},
            {"I'll be there in 5 minutes.", "5분 후에 도착해요.", "Tôi sẽ đến trong 5 phút."},
            {"Please call me when you arrive.", "도착하면 전화 주세요.", "Vui lòng gọi cho tôi khi bạn đến."}};
    private static final String[] LANGS = {"en", "ko", "vi"};

    private ChatApi() {
    }

    static void register(StarServer s, HttpServer http) {
        s.on("/r/messaging/suggestions", r -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < TEMPLATES.length; i++) {
                JsonArray translations = new JsonArray();
                for (int l = 0; l < LANGS.length; l++) {
                    translations.add(obj("translationId", i * LANGS.length + l + 1, "lang", LANGS[l], "content", TEMPLATES[i][l]));
                }
                list.add(obj("templateId", i + 1, "translations", translations));
            }
            return Reply.ok(obj("list", list));
        });
        // The driver hears of a new chat message on the member's ride.
        s.on("/r/messaging/push", r -> {
            JsonObject order = HistoryApi.order(r.member, (long) r.num("orderNo"));
            if (order == null) {
                return Reply.fail(AccountApi.EXCEPTION, "The order does not exist.");
            }
            r.state.chatPushes.add(order.get("orderNo").getAsLong());
            return Reply.ok(obj("orderNo", order.get("orderNo")));
        });
        // The bucket's chat folder: POST stores a file under its path, GET returns it.
        Map<String, byte[]> files = new HashMap<>();
        http.createContext("/chat-production/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] file;
            synchronized (s.state) {
                if (ex.getRequestMethod().equals("POST")) {
                    files.put(path, ex.getRequestBody().readAllBytes());
                }
                file = files.get(path);
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (file != null) out.write(file);
            }
        });
    }
}
