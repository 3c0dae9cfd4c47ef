// Server stand-in (stubs/) for the map services the app calls: Google directions, place autocomplete and details, Naver directions (all computed from the points sent), and the STOMP feed of driver positions.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.maps.model.EncodedPolyline;
import com.google.maps.model.LatLng;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import ua.naiksoftware.stomp.dto.StompMessage;

import static stubs.server.Reply.obj;

/**
 * Routes are straight lines through the points sent, timed at SPEED; lengths by haversine. The
 * STOMP feed listens on the HTTP port + 1 (the app's STOMP client adds the 1 when the server
 * setting is present); publishLocation sends a driver's position to "/topic/loc-{driverNo}" as
 * {"lat","lon"}, and a client's SEND frame is passed on to the destination's subscribers.
 */
public final class MapsApi {
    /** 30 km/h, in metres per second. */
    static final double SPEED = 30 / 3.6;
    private static final double EARTH_RADIUS = 6371008.8;

    private record Place(String id, String name, String address, double lat, double lon) {
        String description() {
            return name + ", " + address;
        }
    }

    private static final List<Place> PLACES = List.of(
            new Place("seoul-station", "Seoul Station", "405 Hangang-daero, Yongsan-gu, Seoul", 37.5547, 126.9707),
            new Place("gangnam-station", "Gangnam Station", "396 Gangnam-daero, Gangnam-gu, Seoul", 37.4979, 127.0276),
            new Place("coex", "COEX", "513 Yeongdong-daero, Gangnam-gu, Seoul", 37.5126, 127.0590),
            new Place("gimpo-airport", "Gimpo International Airport", "112 Haneul-gil, Gangseo-gu, Seoul", 37.5587, 126.7945),
            new Place("incheon-airport", "Incheon International Airport", "272 Gonghang-ro, Jung-gu, Incheon", 37.4602, 126.4407),
            new Place("hoan-kiem-lake", "Hoan Kiem Lake", "Hang Trong, Hoan Kiem, Hanoi", 21.0287, 105.8524),
            new Place("noi-bai-airport", "Noi Bai International Airport", "Phu Minh, Soc Son, Hanoi", 21.2187, 105.8042),
            new Place("ben-thanh-market", "Ben Thanh Market", "Le Loi, District 1, Ho Chi Minh City", 10.7725, 106.6980),
            new Place("tan-son-nhat-airport", "Tan Son Nhat International Airport", "Truong Son, Tan Binh, Ho Chi Minh City", 10.8188, 106.6519));

    private final Feed feed;

    private MapsApi(Feed feed) {
        this.feed = feed;
    }

    /** Adds the map routes to the server's HTTP server and starts the STOMP feed on its port + 1. */
    static MapsApi start(StarServer server, HttpServer http) throws IOException {
        route(server, http, "/maps/api/directions/json", MapsApi::googleDirections);
        route(server, http, "/maps/api/place/autocomplete/json", MapsApi::autocomplete);
        route(server, http, "/maps/api/place/details/json", MapsApi::placeDetails);
        route(server, http, "/map-direction-15/v1/driving", MapsApi::naverDirections);
        Feed feed = new Feed(http.getAddress().getPort() + 1);
        feed.start();
        try {
            if (!feed.started.await(10, TimeUnit.SECONDS) || feed.failure != null) {
                throw new IOException("STOMP feed did not start", feed.failure);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return new MapsApi(feed);
    }

    /** Sends the driver's position to the subscribers of "/topic/loc-{driverNo}". */
    public void publishLocation(long driverNo, double lat, double lon) {
        feed.publish("/topic/loc-" + driverNo, obj("lat", lat, "lon", lon).toString());
    }

    public void stop() {
        try {
            feed.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private interface Api {
        JsonElement answer(Request request);
    }

    /** These answers are the services' own JSON, not the backend's envelope. */
    private static void route(StarServer server, HttpServer http, String path, Api api) {
        http.createContext(path, ex -> {
            int status = 200;
            String json;
            try {
                json = api.answer(new Request(server, ex)).toString();
            } catch (RuntimeException e) {
                status = 400;
                json = obj("status", "INVALID_REQUEST", "error_message", String.valueOf(e)).toString();
            }
            send(ex, status, json);
        });
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** origin, destination and waypoints ("lat,lng", waypoints joined by "|", maybe "optimize:true|" first and "via:" before a point). */
    private static JsonElement googleDirections(Request r) {
        // The key parameter is never read, so a request without one is still answered, whereas
        // Google refuses it.
        List<LatLng> points = new ArrayList<>();
        points.add(latLng(r.str("origin"), false));
        if (r.str("waypoints") != null) {
            for (String waypoint : r.str("waypoints").split("\\|")) {
                if (!waypoint.isEmpty() && !waypoint.startsWith("optimize:")) {
                    // Unlike Google, which passes through a "via:" waypoint without ending a leg
                    // there, here the prefix is only stripped, so the point becomes a stop that
                    // splits the route into one more leg.
                    points.add(latLng(waypoint.replace("via:", ""), false));
                }
            }
        }
        points.add(latLng(r.str("destination"), false));
        List<Object> legs = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            long metres = Math.round(metres(points.get(i - 1), points.get(i)));
            legs.add(obj("distance", obj("value", metres), "duration", obj("value", Math.round(metres / SPEED)),
                    "start_location", obj("lat", points.get(i - 1).lat, "lng", points.get(i - 1).lng),
                    "end_location", obj("lat", points.get(i).lat, "lng", points.get(i).lng)));
            // waypoint_order is always the order sent (0, 1, 2…), even with optimize:true, where
            // Google may reorder the stops and report the new order here.
            if (i < points.size() - 1) {
                order.add(i - 1);
            }
        }
        return obj("status", "OK", "routes", List.of(obj("summary", "", "legs", legs, "waypoint_order", order,
                "overview_polyline", obj("points", new EncodedPolyline(points).getEncodedPath()))));
    }

    /** Places whose name or address contains the input (any case); an empty input is refused, as Google does. */
    private static JsonElement autocomplete(Request r) {
        String input = r.str("input").toLowerCase(Locale.ROOT);
        if (input.isEmpty()) {
            return obj("status", "INVALID_REQUEST", "error_message", "input is empty", "predictions", List.of());
        }
        List<Object> predictions = new ArrayList<>();
        // Only the fixed PLACES are searched, and every match is returned, whereas Google gives at
        // most five predictions.
        for (Place place : PLACES) {
            int offset = place.description().toLowerCase(Locale.ROOT).indexOf(input);
            if (offset >= 0) {
                predictions.add(obj("description", place.description(), "place_id", place.id,
                        "matched_substrings", List.of(obj("offset", offset, "length", input.length())),
                        "structured_formatting", obj("main_text", place.name, "secondary_text", place.address)));
            }
        }
        return obj("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    private static JsonElement placeDetails(Request r) {
        for (Place place : PLACES) {
            if (place.id.equals(r.str("placeid"))) {
                return obj("status", "OK", "result", obj("place_id", place.id, "name", place.name, "formatted_address", place.address,
                        "geometry", obj("location", obj("lat", place.lat, "lng", place.lon))));
            }
        }
        return obj("status", "NOT_FOUND");
    }

    /**
     * start, goal and waypoints ("lon,lat", waypoints joined by "|"); the route is answered under
     * the option asked for (default traoptimal) with path [[lon,lat]…], distance in metres and
     * duration in milliseconds.
     */
    private static JsonElement naverDirections(Request r) {
        // No API key headers are checked, whereas Naver refuses a request without them.
        List<LatLng> points = new ArrayList<>();
        points.add(latLng(r.str("start"), true));
        if (r.str("waypoints") != null) {
            for (String waypoint : r.str("waypoints").split("\\|")) {
                if (!waypoint.isEmpty()) {
                    points.add(latLng(waypoint, true));
                }
            }
        }
        points.add(latLng(r.str("goal"), true));
        double metres = 0;
        JsonArray path = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            metres += i == 0 ? 0 : metres(points.get(i - 1), points.get(i));
            JsonArray lonLat = new JsonArray();
            lonLat.add(points.get(i).lng);
            lonLat.add(points.get(i).lat);
            path.add(lonLat);
        }
        // The option string is used as one key, so a request naming several options joined by ':'
        // gets one entry under the joined name instead of one route per option as Naver answers.
        String option = r.str("option") == null ? "traoptimal" : r.str("option");
        return obj("code", 0, "message", "Route found.", "currentDateTime", OffsetDateTime.now().toString(),
                "route", obj(option, List.of(obj("summary", obj("start", obj("location", path.get(0)),
                        "goal", obj("location", path.get(path.size() - 1)), "distance", Math.round(metres),
                        "duration", Math.round(metres / SPEED * 1000)), "path", path))));
    }

    private static LatLng latLng(String text, boolean lonFirst) {
        String[] parts = text.split(",");
        double a = Double.parseDouble(parts[0].trim()), b = Double.parseDouble(parts[1].trim());
        return lonFirst ? new LatLng(b, a) : new LatLng(a, b);
    }

    static double metres(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.lat - from.lat), dLng = Math.toRadians(to.lng - from.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.lat)) * Math.cos(Math.toRadians(to.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    /** STOMP 1.2 over websocket: CONNECT, SUBSCRIBE, UNSUBSCRIBE, SEND, DISCONNECT. */
    private static final class Feed extends WebSocketServer {
        /** Per connection: subscription id -> destination. */
        private final Map<WebSocket, Map<String, String>> subscriptions = new ConcurrentHashMap<>();
        private final AtomicLong messageIds = new AtomicLong();
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Feed(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            subscriptions.put(conn, new ConcurrentHashMap<>());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            subscriptions.remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            StompMessage frame = StompMessage.from(text);
            Map<String, String> subs = subscriptions.get(conn);
            switch (frame.getStompCommand()) {
                case "CONNECT", "STOMP" -> conn.send(new StompMessage("CONNECTED", Map.of("version", "1.2", "heart-beat", "0,0"), null).compile());
                // No RECEIPT is sent for a SUBSCRIBE, UNSUBSCRIBE or SEND that asks for one, as
                // STOMP 1.2 requires of a server; only DISCONNECT answers its receipt header.
                case "SUBSCRIBE" -> subs.put(frame.findHeader("id"), frame.findHeader("destination"));
                case "UNSUBSCRIBE" -> subs.remove(frame.findHeader("id"));
                case "SEND" -> publish(frame.findHeader("destination"), frame.getPayload());
                case "DISCONNECT" -> {
                    if (frame.findHeader("receipt") != null) {
                        conn.send(new StompMessage("RECEIPT", Map.of("receipt-id", frame.findHeader("receipt")), null).compile());
                    }
                    conn.close();
                }
                // An unknown command gets an ERROR frame but the connection stays open, whereas
                // STOMP 1.2 has the server close it right after sending an ERROR.
                default -> conn.send(new StompMessage("ERROR", Map.of("message", "Unknown command " + frame.getStompCommand()), null).compile());
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        void publish(String destination, String body) {
            subscriptions.forEach((conn, subs) -> subs.forEach((id, subscribed) -> {
                if (subscribed.equals(destination)) {
                    conn.send(new StompMessage("MESSAGE", Map.of("destination", destination, "subscription", id,
                            "message-id", String.valueOf(messageIds.incrementAndGet()), "content-type", "application/json"), body).compile());
                }
            }));
        }
    }
}
