// Server stand-in (stubs/) for the app's unavailable backend: the booking map's calls (fare quote, the member's cards, ordering a ride, saved addresses, count of rides under way).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.Reply.obj;

final class BookingApi {
    /** The app's codes: car types (app.ride.CarTypeCode), order states (DispatchStatus), DUPLICATE (ResultCode), SUBTRACTION (PointType). */
    static final int SEAT4 = 10131, SEAT7 = 10132, FINDING_DRIVER = 10153, DRIVER_COMING = 10154, ON_THE_TRIP = 10155,
            ASSIGNED_DRIVER = 10152, ASSIGNING_DRIVER = 10158, DUPLICATE = 9996, SUBTRACTION = -1;
    /** Per car type: the flag fare and the price of each km. */
    static final int SEAT4_BASE = 20000, SEAT4_KM = 8000, SEAT7_BASE = 25000, SEAT7_KM = 10000;

    private BookingApi() {
    }

    static void register(StarServer s) {
        // The rental screens ask the same path for their packages (productType RENTAL_CAR).
        s.on("/r/orders/price", r -> r.integer("productType") == RentalApi.RENTAL_CAR ? RentalApi.packages(r) : price(r));
        s.on("/r/c/cards", r -> {
            JsonArray cards = new JsonArray();
            r.member.cards.forEach(cards::add);
            return Reply.ok(obj("cards", cards));
        });
        s.on("/r/orders/add", BookingApi::addOrder);
        s.on("/r/c/update/cust-address", r -> {
            JsonObject address = obj("name", r.str("name"), "addr", r.str("addr"), "lat", r.num("lat"), "lon", r.num("lon"), "type", r.integer("type"));
            r.member.addresses.put(r.integer("type"), address);
            return Reply.ok(address);
        });
        s.on("/r/orders/count", r -> Reply.ok(obj("count", r.member.orders.stream().filter(BookingApi::underWay).count())));
    }

    /**
     * The fare from the straight-line length through start, stops and end: flag fare plus the
     * km price, rounded to 1000, for the 4-seat and the 7-seat car (prices[0] and prices[1]).
     */
    private static Reply price(Request r) {
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(r.num("startLat"), r.num("startLon")));
        JsonElement vias = r.body.get("vias");
        if (vias != null && vias.isJsonArray()) {
            for (JsonElement via : vias.getAsJsonArray()) {
                points.add(new LatLng(via.getAsJsonObject().get("lat").getAsDouble(), via.getAsJsonObject().get("lon").getAsDouble()));
            }
        }
        points.add(new LatLng(r.num("endLat"), r.num("endLon")));
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += MapsApi.metres(points.get(i - 1), points.get(i)) / 1000;
        }
        int seat4 = fare(SEAT4_BASE, SEAT4_KM, km), seat7 = fare(SEAT7_BASE, SEAT7_KM, km);
        JsonArray prices = new JsonArray();
        prices.add(obj("carType", SEAT4, "commisionCost", 0, "commisionRate", 0, "systemPrice", seat4));
        prices.add(obj("carType", SEAT7, "commisionCost", 0, "commisionRate", 0, "systemPrice", seat7));
        return Reply.ok(obj("systemPrice", seat4, "cardRate", "0", "minPrice", SEAT4_BASE, "minLimit", 0, "minPoint", "0",
                "point", r.member.point, "commisionType", "N", "commisionCost", "0", "commisionRate", "0", "viaPrice", "0",
                "distance", String.format(java.util.Locale.US, "%.2f", km), "prices", prices));
    }

    private static int fare(int base, int perKm, double km) {
        return (int) Math.round((base + perKm * km) / 1000) * 1000;
    }

    /**
     * Keeps the order the app sent under a new orderNo: a scheduled one (reserveState "Y") waits
     * as AssigningDriver, a ride now starts as FindingDriver unless the member already has a ride
     * now under way (DUPLICATE). The points the order uses (payPoint) are taken from the member and
     * its coupon (promoNo) leaves the member's wallet.
     */
    private static Reply addOrder(Request r) {
        boolean scheduled = isScheduled(r.body);
        if (!scheduled && r.member.orders.stream().anyMatch(o -> underWay(o) && !isScheduled(o))) {
            return Reply.fail(DUPLICATE, "You already have a ride under way.");
        }
        JsonObject order = r.body.deepCopy();
        long orderNo = r.state.nextOrderNo();
        order.addProperty("orderNo", orderNo);
        order.addProperty("state", scheduled ? ASSIGNING_DRIVER : FINDING_DRIVER);
        r.member.orders.add(order);
        long payPoint = (long) r.num("payPoint");
        if (payPoint > 0) {
            r.member.changePoint(-payPoint, SUBTRACTION, "Deduction");
        }
        r.member.coupons.removeIf(c -> c.get("promoNo").getAsInt() == r.integer("promoNo"));
        return Reply.ok(obj("orderNo", orderNo, "point", r.member.point));
    }

    private static boolean isScheduled(JsonObject order) {
        JsonElement reserve = order.get("reserveState");
        return reserve != null && !reserve.isJsonNull() && "Y".equals(reserve.getAsString());
    }

    static boolean underWay(JsonObject order) {
        int state = order.get("state").getAsInt();
        return state == FINDING_DRIVER || state == ASSIGNED_DRIVER || state == DRIVER_COMING || state == ON_THE_TRIP || state == ASSIGNING_DRIVER;
    }
}
