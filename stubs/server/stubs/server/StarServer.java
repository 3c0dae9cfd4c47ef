// Server stand-in (stubs/) for the app's unavailable backend: the HTTP server on 127.0.0.1, its routes, token check and term pages.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StarServer {
    /** The app's two bases: "/rc/c" for most calls, "/rc/ex" for pay urls. */
    public static final String BASE = "/rc/c", PAY_BASE = "/rc/ex";
    /** Keeps JSON nulls, which the app tells apart from missing keys. */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, String> PAGES = Map.of("agreement", "Terms of Service", "privacy", "Privacy Policy",
            "location", "Location Service Terms", "promotion", "Promotions", "install", "Install the App");

    public interface Handler {
        Reply handle(Request req);
    }

    public final ServerState state = new ServerState();
    public final MapsApi maps;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private StarServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // One line per area file.
        AccountApi.register(this);
        MoneyApi.register(this, http);
        BookingApi.register(this);
        OrdersApi.register(this);
        HistoryApi.register(this);
        RentalApi.register(this);
        ShellApi.register(this);
        ChatApi.register(this, http);
        maps = MapsApi.start(this, http);
    }

    /** Starts the server; port 0 takes any free port. */
    public static StarServer start(int port) throws IOException {
        StarServer server = new StarServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        maps.stop();
        http.stop(0);
    }

    /** Adds a route under "/rc/c"; paths under "/r/" need the accessToken of a signed-in member. */
    public void on(String path, Handler handler) {
        routes.put(BASE + path, handler);
    }

    /** Adds a route under the pay base "/rc/ex". */
    public void onPay(String path, Handler handler) {
        routes.put(PAY_BASE + path, handler);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/pages/")) {
            String title = PAGES.get(path.substring(7));
            send(ex, title == null ? 404 : 200, "text/html; charset=utf-8", title == null ? "<html><body>Not found</body></html>"
                    : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>The " + title.toLowerCase() + " of the ride service.</p></body></html>");
            return;
        }
        Reply reply;
        try {
            Request req = new Request(this, ex);
            Handler handler = routes.get(path);
            if (handler == null) {
                reply = Reply.error(404, "Unknown path " + path);
            } else if (req.member == null && (path.startsWith(BASE + "/r/") || path.startsWith(PAY_BASE + "/r/"))) {
                reply = Reply.error(401, "Session expired");
            } else {
                synchronized (state) {
                    reply = handler.handle(req);
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        send(ex, reply.status, "application/json; charset=utf-8", reply.json());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
