// Server stand-in (stubs/) for the app's unavailable backend: the start page's calls (points, coupon wallet, events, orders under way).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static stubs.server.Reply.obj;

public final class ShellApi {
    /** EventType typeNo of the events the main tab lists; the app's DiscountType VALUE. */
    public static final int MAIN_EVENT = 2, VALUE = 10421;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S");

    private ShellApi() {
    }

    static void register(StarServer s) {
        event(s, "Ride more, earn more", MAIN_EVENT, "/pages/promotion");
        publicCoupon(s, "WELCOME3000", 3000, List.of(-1));
        s.on("/r/c/point", r -> Reply.ok(obj("point", r.member.point)));
        s.on("/r/promotions/voucher/wallet", r -> {
            JsonArray list = new JsonArray();
            r.member.coupons.forEach(list::add);
            r.state.publicCoupons.forEach(list::add);
            return Reply.ok(obj("list", list));
        });
        s.on("/r/promotions/events/list", r -> {
            JsonArray list = new JsonArray();
            r.state.events.forEach(list::add);
            return Reply.ok(obj("list", list));
        });
        s.on("/r/orders/list", r -> {
            JsonArray orders = new JsonArray();
            r.member.orders.stream().filter(BookingApi::underWay).forEach(orders::add);
            return Reply.ok(obj("orders", orders));
        });
    }

    /** Adds a valid event of the type, running this month, whose page is the server's path. */
    public static JsonObject event(StarServer s, String title, int typeNo, String path) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        JsonObject event = obj("eventNo", s.state.events.size() + 1, "title", title, "url", s.baseUrl() + path, "thumbnail", null,
                "content", title, "valid", true, "priority", 1, "eventType", obj("typeNo", typeNo, "name", "Event"),
                "eventGroup", obj("groupNo", 1, "name", "Events"), "startDate", now.minusDays(1).format(DATE), "endDate", now.plusDays(30).format(DATE));
        s.state.events.add(event);
        return event;
    }

    /** Adds a coupon of the value (the app's Coupon, isPublic), good for every payment, that every member's wallet lists. */
    public static JsonObject publicCoupon(StarServer s, String code, int value, List<Integer> productType) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        JsonObject coupon = obj("promoNo", 900 + s.state.publicCoupons.size(), "promoCode", code, "promoValue", value, "maxDiscountAmt", 0,
                "type", VALUE, "productType", productType, "payType", List.of(MoneyApi.ALL), "reserveState", "All",
                "startDate", now.minusDays(1).format(DATE), "endDate", now.plusDays(30).format(DATE),
                "description", code + " coupon", "thumbnail", null, "isNewCustomer", false, "isPublic", true);
        s.state.publicCoupons.add(coupon);
        return coupon;
    }
}
