// Server stand-in (stubs/) for the app's unavailable backend: the member's order history (past and scheduled orders) and the company-car rides (stops, passenger states, the driver's progress).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static stubs.server.Reply.obj;

public final class HistoryApi {
    /** The app's codes: CarServiceType.COMPANY_CAR, DispatchStatus, PassengerState and WorkState, TransportType, PaymentMethod.CORP_PAYMENT, PaymentType.CORP. */
    public static final int COMPANY_CAR = 10125, FINISHED = 10156, CANCELED = 10157, GO = 10341, DO_NOT_GO = 10342,
            IN_THE_CAR = 10343, GET_OFF = 10344, WORK_TRIP = 10361, RETURN_TRIP = 10362, CORP_PAYMENT = 10196, CORP = 10112;
    /** Order times as the app reads them (UTC). */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S");

    private HistoryApi() {
    }

    static void register(StarServer s) {
        s.on("/r/c/history", HistoryApi::history);
        s.on("/r/orders/reservation/list", r -> {
            JsonArray orders = new JsonArray();
            r.member.orders.stream().filter(HistoryApi::scheduled).sorted(Comparator.comparing(o -> o.get("startDate").getAsString()))
                    .forEach(orders::add);
            return Reply.ok(obj("orders", orders));
        });
        s.on("/r/orders/company-car/passenger/state/update", HistoryApi::passengerState);
    }

    /** Past orders (finished or canceled) of the last "day" days, newest first, "count" a page. */
    private static Reply history(Request r) {
        String from = LocalDateTime.now(ZoneOffset.UTC).minusDays(r.integer("day")).format(DATE);
        List<JsonObject> past = new ArrayList<>();
        for (JsonObject order : r.member.orders) {
            int state = order.get("state").getAsInt();
            if ((state == FINISHED || state == CANCELED) && order.get("startDate").getAsString().compareTo(from) >= 0) {
                past.add(order);
            }
        }
        past.sort(Comparator.comparing((JsonObject o) -> o.get("startDate").getAsString()).reversed());
        JsonArray list = new JsonArray();
        int count = r.integer("count"), first = r.integer("page") * count;
        past.stream().skip(first).limit(count).forEach(list::add);
        return Reply.ok(obj("list", list, "total", past.size()));
    }

    /** Scheduled orders still waiting for their ride: bookings for later and company-car rides. */
    private static boolean scheduled(JsonObject order) {
        int state = order.get("state").getAsInt();
        boolean waiting = state == BookingApi.ASSIGNING_DRIVER || state == BookingApi.ASSIGNED_DRIVER || state == BookingApi.FINDING_DRIVER;
        JsonElement reserve = order.get("reserveState");
        return waiting && (order.get("productType").getAsInt() == COMPANY_CAR || reserve != null && !reserve.isJsonNull() && "Y".equals(reserve.getAsString()));
    }

    /**
     * The rider's answer for one order ("orderNo") or several ("orderNos"): GO / DO_NOT_GO set the
     * passenger state, IN_THE_CAR / GET_OFF the rider's state on board; getting off ends the ride.
     */
    private static Reply passengerState(Request r) {
        List<Long> orderNos = new ArrayList<>();
        JsonElement many = r.body.get("orderNos");
        if (many != null && many.isJsonArray()) {
            many.getAsJsonArray().forEach(no -> orderNos.add(no.getAsLong()));
        } else {
            orderNos.add((long) r.num("orderNo"));
        }
        int workState = r.integer("workState");
        List<JsonObject> orders = new ArrayList<>();
        for (long orderNo : orderNos) {
            JsonObject order = order(r.member, orderNo);
            if (order == null || order.get("productType").getAsInt() != COMPANY_CAR) {
                return Reply.fail(1, "The company-car ride does not exist.");
            }
            orders.add(order);
        }
        for (JsonObject order : orders) {
            if (workState == GO || workState == DO_NOT_GO) {
                order.addProperty("passengerState", workState);
            } else {
                order.addProperty("workState", workState);
                if (workState == GET_OFF) {
                    order.addProperty("state", FINISHED);
                    order.addProperty("completeDate", now());
                }
            }
        }
        return Reply.ok();
    }

    static JsonObject order(ServerState.Member member, long orderNo) {
        return member.orders.stream().filter(o -> o.get("orderNo").getAsLong() == orderNo).findFirst().orElse(null);
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DATE);
    }

    /**
     * The company books the member on a ride: start, two stops and end (for a work trip the
     * company is the end, for a return trip the start), the assigned driver, the member going.
     * The "driver" object is what /r/orders/state/assigned (OrdersApi) answers: the driver, the
     * car, its position and the driver's progress (orderState, viaState, viaIdx, presentOnBoard).
     */
    public static JsonObject companyCarOrder(StarServer s, ServerState.Member member, LocalDateTime startDate, int transportType) {
        JsonObject home = obj("addr", "12 Le Loi, District 1", "lat", 10.7745, "lon", 106.7009),
                office = obj("addr", "Star Tower, 5 Nguyen Hue", "lat", 10.7769, "lon", 106.7030);
        JsonObject start = transportType == WORK_TRIP ? home : office, end = transportType == WORK_TRIP ? office : home;
        JsonArray vias = new JsonArray();
        vias.add(obj("addr", "Ben Thanh Market", "name", "Ben Thanh", "lat", 10.7725, "lon", 106.6980));
        vias.add(obj("addr", "Opera House", "name", "Opera", "lat", 10.7766, "lon", 106.7031));
        JsonObject order = obj("orderNo", s.state.nextOrderNo(), "productType", COMPANY_CAR, "state", BookingApi.ASSIGNED_DRIVER,
                "transportType", transportType, "startDate", startDate.format(DATE),
                "startAddr", start.get("addr"), "startName", start.get("addr"), "startLat", start.get("lat"), "startLon", start.get("lon"),
                "endAddr", end.get("addr"), "endName", end.get("addr"), "endLat", end.get("lat"), "endLon", end.get("lon"),
                "vias", vias, "viaCount", vias.size(), "passengerState", GO, "presentOnBoard", true, "workState", 0,
                "payType", CORP_PAYMENT, "customerType", CORP,
                "driverName", "Tran Van Binh", "driverPhoneNo", "0901234567",
                "vehicleInfo", obj("brand", "Ford", "modelCode", "Transit", "rcertNoPlate", "51B-123.45"));
        order.add("driver", obj("driverNo", 7, "name", "Tran Van Binh", "phoneNo", "0901234567", "profileImageUrl", null,
                "vehicleInfo", order.get("vehicleInfo"), "rating", null, "ratingTurns", 0, "lat", 10.7800, "lon", 106.6950,
                "orderState", BookingApi.ASSIGNED_DRIVER, "viaState", 0, "viaIdx", 0, "presentOnBoard", true));
        member.orders.add(order);
        return order;
    }

    /**
     * The driver's progress on a company-car ride: the ride's state and the stop (viaIdx, -1 the
     * end) the driver heads to (IN_COMING) or is at (ARRIVED); the member gets the order-state
     * push (NPushBody type 1), as OrdersApi sends it.
     */
    public static void drive(StarServer s, JsonObject order, int state, int viaState, int viaIdx) {
        synchronized (s.state) {
            order.addProperty("state", state);
            JsonObject driver = order.getAsJsonObject("driver");
            driver.addProperty("orderState", state);
            driver.addProperty("viaState", viaState);
            driver.addProperty("viaIdx", viaIdx);
            if (state == FINISHED) {
                order.addProperty("completeDate", now());
            } else if (order.get("drivingDate") == null) {
                order.addProperty("drivingDate", now());
            }
        }
        Consumer<Map<String, String>> sink = ServerState.pushSink;
        if (sink != null) {
            sink.accept(Map.of("title", "Company car", "priority", OrdersApi.NORMAL, "body", obj("type", OrdersApi.ORDER_STATE_PUSH,
                    "msg", "Your company car ride has changed.", "data", obj("orderNo", order.get("orderNo"), "state", state)).toString()));
        }
    }
}
