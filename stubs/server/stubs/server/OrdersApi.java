// Server stand-in (stubs/) for the app's unavailable backend: a ride's lifecycle (an order's details and state, the assigned driver, cancel, rating) and the driver's side of it, which a test or run calls to act as the driver.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

import static stubs.server.Reply.obj;

/**
 * Orders live in the member's list (BookingApi adds them, ShellApi lists those under way). A driver step changes the order's state
 * (DriverComing, OnTheTrip, Finished or Canceled, as app.ride.DispatchStatus) and sends the push
 * the real server sends: FCM data {title, priority, body}, body being the app's NPushBody
 * {type 1 (order state), msg, data {orderNo, state, drivingDate?, completeDate?}}. The driver's
 * details travel with the order under "driver".
 */
public final class OrdersApi {
    static final int FINISHED = 10156, CANCELED = 10157, ORDER_STATE_PUSH = 1;
    /** The priority of a push (app.ride.NotificationType.NORMAL). */
    static final String NORMAL = "20030";
    private static final AtomicInteger DRIVER_NOS = new AtomicInteger(500);

    private OrdersApi() {
    }

    static void register(StarServer s) {
        s.on("/r/orders/info", r -> withOrder(r, Reply::ok));
        s.on("/r/orders/state", r -> withOrder(r, order -> Reply.ok(obj("orderNo", order.get("orderNo"), "state", order.get("state")))));
        s.on("/r/orders/state/assigned", r -> withOrder(r, OrdersApi::assigned));
        s.on("/r/orders/cancel", r -> withOrder(r, order -> {
            int state = order.get("state").getAsInt();
            if (state == BookingApi.ON_THE_TRIP || state == FINISHED || state == CANCELED) {
                return Reply.fail(AccountApi.EXCEPTION, "This ride can no longer be cancelled.");
            }
            order.addProperty("state", CANCELED);
            order.addProperty("completeDate", HistoryApi.now());
            return Reply.ok(obj("point", r.member.point));
        }));
        s.on("/r/orders/completed", r -> withOrder(r, order -> {
            if (order.get("state").getAsInt() != FINISHED) {
                return Reply.fail(AccountApi.EXCEPTION, "The ride has not finished.");
            }
            double rating = r.num("rating");
            JsonObject driver = order.getAsJsonObject("driver");
            int turns = driver.get("ratingTurns").getAsInt();
            double average = turns == 0 ? rating : (driver.get("rating").getAsDouble() * turns + rating) / (turns + 1);
            driver.addProperty("rating", average);
            driver.addProperty("ratingTurns", turns + 1);
            order.addProperty("rating", rating);
            return Reply.ok();
        }));
    }

    /** The order named by the call's orderNo among the member's, or a refusal. */
    private static Reply withOrder(Request r, Function<JsonObject, Reply> answer) {
        JsonObject order = find(r.member, (long) r.num("orderNo"));
        return order == null ? Reply.fail(AccountApi.EXCEPTION, "The ride was not found.") : answer.apply(order);
    }

    private static JsonObject find(ServerState.Member member, long orderNo) {
        return member.orders.stream().filter(o -> o.get("orderNo").getAsLong() == orderNo).findFirst().orElse(null);
    }

    /** The driver, the car, the driver's rating and position, and the fees added to the fare. */
    private static Reply assigned(JsonObject order) {
        JsonObject driver = order.getAsJsonObject("driver");
        if (driver == null) {
            return Reply.fail(AccountApi.EXCEPTION, "No driver has taken the ride yet.");
        }
        JsonObject payload = driver.deepCopy();
        payload.add("state", order.get("state"));
        payload.addProperty("additionalFee", order.has("additionalFee") ? order.get("additionalFee").getAsInt() : 0);
        payload.addProperty("overRentalPackageFee", 0);
        return Reply.ok(payload);
    }

    /** A driver takes the order: it becomes DriverComing, with the driver's details and position. */
    public static void assignDriver(StarServer s, ServerState.Member m, long orderNo, String name, String phone, String plate, double lat, double lon) {
        synchronized (s.state) {
            JsonObject order = find(m, orderNo);
            JsonObject vehicle = obj("rcertNoPlate", plate, "brand", null, "modelCode", null);
            order.add("driver", obj("driverNo", DRIVER_NOS.incrementAndGet(), "name", name, "phoneNo", phone, "profileImageUrl", null,
                    "vehicleInfo", vehicle, "rating", null, "ratingTurns", 0, "lat", lat, "lon", lon));
            // The order's history entry names the driver and the car too.
            order.addProperty("driverName", name);
            order.addProperty("driverPhoneNo", phone);
            order.add("vehicleInfo", vehicle);
            change(order, BookingApi.DRIVER_COMING, name + " (" + plate + ") is on the way to you.", obj());
        }
    }

    /** The driver's car moves: its position is kept and published on "/topic/loc-{driverNo}". */
    public static void moveDriver(StarServer s, ServerState.Member m, long orderNo, double lat, double lon) {
        JsonObject driver;
        synchronized (s.state) {
            driver = find(m, orderNo).getAsJsonObject("driver");
            driver.addProperty("lat", lat);
            driver.addProperty("lon", lon);
        }
        s.maps.publishLocation(driver.get("driverNo").getAsLong(), lat, lon);
    }

    public static void startTrip(StarServer s, ServerState.Member m, long orderNo) {
        synchronized (s.state) {
            JsonObject order = find(m, orderNo);
            order.addProperty("drivingDate", HistoryApi.now());
            change(order, BookingApi.ON_THE_TRIP, "Your trip has started.", obj());
        }
    }

    /** The ride ends at the drop-off; additionalFee (tolls, waiting) is added to the fare. */
    public static void finishTrip(StarServer s, ServerState.Member m, long orderNo, int additionalFee) {
        synchronized (s.state) {
            JsonObject order = find(m, orderNo);
            order.addProperty("completeDate", HistoryApi.now());
            order.addProperty("additionalFee", additionalFee);
            change(order, FINISHED, "You have arrived. Thank you for riding with us.",
                    obj("drivingDate", order.get("drivingDate"), "completeDate", order.get("completeDate")));
        }
    }

    /** The driver drops the order. */
    public static void cancelByDriver(StarServer s, ServerState.Member m, long orderNo) {
        synchronized (s.state) {
            JsonObject order = find(m, orderNo);
            order.addProperty("completeDate", HistoryApi.now());
            change(order, CANCELED, "Your ride was cancelled by the driver.", obj());
        }
    }

    private static void change(JsonObject order, int state, String msg, JsonObject data) {
        order.addProperty("state", state);
        data.add("orderNo", order.get("orderNo"));
        data.addProperty("state", state);
        Consumer<Map<String, String>> sink = ServerState.pushSink;
        if (sink != null) {
            sink.accept(Map.of("title", "Ride", "priority", NORMAL,
                    "body", obj("type", ORDER_STATE_PUSH, "msg", msg, "data", data).toString()));
        }
    }
}
