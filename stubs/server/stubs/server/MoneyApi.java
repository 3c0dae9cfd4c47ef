// Server stand-in (stubs/) for the app's unavailable backend: coupon codes, point history, card registration (with its web page) and the member's email and avatar.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubs.server.Reply.obj;

public final class MoneyApi {
    /** The app's codes: ResultCode 4004-4014, PromoType.POINT, DiscountType VALUE/PERCENT, CarServiceType, PointType. */
    static final int NOT_EXISTS_VOUCHER = 4004, NOT_COMPATIBLE_DEVICE = 4005, NOT_ACCEPT_PAYMENT = 4006, INVALID_VOUCHER_CODE = 4007,
            EXPIRED_VOUCHER = 4008, ALREADY_SOLD_OUT_VOUCHER = 4009, INVALID_REDEEM_CUSTOMER = 4012, ORDER_REJECT_VOUCHER = 4013,
            REJECT_REDEEM_VOUCHER = 4014, POINT = 10411, VALUE = 10421, PERCENT = 10422, CAR_SHARING = 10123, CASH = 10191,
            CREDIT = 10192, POINT_COUPON = 8;
    /** In a coupon's productType and payType, -1 stands for every service and every payment. */
    public static final int ALL = -1;
    /** Point history pages: type 999 lists what was earned, -999 what was spent. */
    static final int EARNED = 999;
    private static final DateTimeFormatter COUPON_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S"),
            HISTORY_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MoneyApi() {
    }

    static void register(StarServer s, HttpServer http) {
        voucher(s, "STAR5000", VALUE, 5000, 0, List.of(CAR_SHARING), List.of(ALL), 30);
        voucher(s, "STAR10", PERCENT, 10, 20000, List.of(ALL), List.of(CREDIT), 30);
        voucher(s, "POINT500", POINT, 500, 0, List.of(ALL), List.of(ALL), 30);
        s.on("/r/promotions/voucher/add", MoneyApi::addVoucher);
        s.on("/r/c/history/point", MoneyApi::pointHistory);
        s.on("/r/c/update/info", r -> {
            if (r.str("email") == null || r.str("email").isEmpty()) {
                return Reply.fail(AccountApi.EXCEPTION, "Enter an email.");
            }
            r.member.name = r.str("name");
            r.member.email = r.str("email");
            return Reply.ok(obj("name", r.member.name, "email", r.member.email));
        });
        // Cards: /r/c/cards/add hands out the registration page, which stores the card and ends on a resultCd url.
        Map<String, ServerState.Member> forms = new HashMap<>();
        s.on("/r/c/cards/add", r -> {
            String form = UUID.randomUUID().toString();
            forms.put(form, r.member);
            return Reply.ok(obj("url", s.baseUrl() + "/card/register?form=" + form));
        });
        s.on("/r/c/cards/remove", r -> {
            JsonObject card = r.member.cards.stream().filter(c -> c.get("cardId").getAsInt() == r.integer("cardId")).findFirst().orElse(null);
            r.member.cards.remove(card);
            if (card != null && card.get("isPrimary").getAsBoolean() && !r.member.cards.isEmpty()) {
                r.member.cards.get(0).addProperty("isPrimary", true);
            }
            return cards(r.member);
        });
        s.on("/r/c/cards/primary", r -> {
            r.member.cards.forEach(c -> c.addProperty("isPrimary", c.get("cardId").getAsInt() == r.integer("cardId")));
            return cards(r.member);
        });
        http.createContext("/card/", ex -> {
            synchronized (s.state) {
                cardPage(s, forms, ex);
            }
        });
        // Avatars: /r/c/update/image keeps the uploaded "c_avatar" part and serves it back under /avatars/.
        Map<String, byte[]> avatars = new HashMap<>();
        s.on("/r/c/update/image", r -> {
            byte[] image = part(r.bodyBytes, r.headers.getFirst("Content-Type"), "c_avatar");
            if (image == null) {
                return Reply.fail(AccountApi.EXCEPTION, "No image was sent.");
            }
            String path = "/avatars/" + r.member.phone + "-" + (avatars.size() + 1) + ".jpg";
            avatars.put(path, image);
            r.member.avatar = s.baseUrl() + path;
            return Reply.ok(obj("images", obj("avatar", r.member.avatar)));
        });
        http.createContext("/avatars/", ex -> {
            byte[] image;
            synchronized (s.state) {
                image = avatars.get(ex.getRequestURI().getPath());
            }
            send(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
        });
    }

    /**
     * Adds a voucher code valid for the given days: its coupon (shaped as the app's Coupon, the
     * code as promoCode) goes to the wallet of the member who redeems it, or, for POINT, its
     * value is credited as points. maxDiscount caps a PERCENT coupon; payType lists the payments
     * it is good for.
     */
    public static JsonObject voucher(StarServer s, String code, int type, int value, int maxDiscount, List<Integer> productType,
                                     List<Integer> payType, int days) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        JsonObject voucher = obj("promoNo", s.state.vouchers.size() + 1, "promoCode", code, "promoValue", value, "maxDiscountAmt", maxDiscount,
                "type", type, "productType", productType, "payType", payType, "reserveState", "All",
                "startDate", now.minusDays(1).format(COUPON_DATE), "endDate", now.plusDays(days).format(COUPON_DATE),
                "description", code + " coupon", "thumbnail", null, "isNewCustomer", false, "isPublic", false, "remaining", 100);
        s.state.vouchers.put(code, voucher);
        return voucher;
    }

    private static Reply addVoucher(Request r) {
        String code = r.str("code") == null ? "" : r.str("code").trim().toUpperCase();
        if (!code.matches("[A-Z0-9]{4,20}")) {
            return Reply.fail(INVALID_VOUCHER_CODE, "The code is not valid.");
        }
        JsonObject voucher = r.state.vouchers.get(code);
        if (voucher == null) {
            return Reply.fail(NOT_EXISTS_VOUCHER, "The code does not exist.");
        }
        if (r.member.redeemed.contains(code)) {
            return Reply.fail(REJECT_REDEEM_VOUCHER, "The code has been used already.");
        }
        if (voucher.has("os") && !voucher.get("os").getAsString().equals(r.headers.getFirst("os"))) {
            return Reply.fail(NOT_COMPATIBLE_DEVICE, "The code is not for this phone.");
        }
        if (LocalDateTime.parse(voucher.get("endDate").getAsString(), COUPON_DATE).isBefore(LocalDateTime.now(ZoneOffset.UTC))) {
            return Reply.fail(EXPIRED_VOUCHER, "The code has expired.");
        }
        if (voucher.get("remaining").getAsInt() <= 0) {
            return Reply.fail(ALREADY_SOLD_OUT_VOUCHER, "The code is sold out.");
        }
        if (voucher.get("isNewCustomer").getAsBoolean() && !r.member.orders.isEmpty()) {
            return Reply.fail(INVALID_REDEEM_CUSTOMER, "The code is for new customers only.");
        }
        JsonArray payTypes = voucher.getAsJsonArray("payType");
        if (!payTypes.contains(new JsonPrimitive(ALL)) && !payTypes.contains(new JsonPrimitive(CASH)) && r.member.cards.isEmpty()) {
            return Reply.fail(NOT_ACCEPT_PAYMENT, "Register a card to use this code.");
        }
        if (r.member.orders.stream().anyMatch(BookingApi::underWay)) {
            return Reply.fail(ORDER_REJECT_VOUCHER, "Codes can't be entered during a ride.");
        }
        voucher.addProperty("remaining", voucher.get("remaining").getAsInt() - 1);
        r.member.redeemed.add(code);
        JsonObject coupon = voucher.deepCopy();
        coupon.remove("remaining");
        coupon.remove("os");
        if (coupon.get("type").getAsInt() == POINT) {
            r.member.changePoint(coupon.get("promoValue").getAsLong(), POINT_COUPON, "Coupon");
        } else {
            r.member.coupons.add(coupon);
        }
        return Reply.ok(coupon);
    }

    /** A page (0-based) of "count" rows of the last "day" days, newest first. */
    private static Reply pointHistory(Request r) {
        LocalDateTime from = LocalDateTime.now(ZoneOffset.UTC).minusDays(r.integer("day"));
        boolean earned = r.integer("type") == EARNED;
        List<JsonObject> rows = r.member.pointHistory.stream()
                .filter(p -> p.get("point").getAsLong() > 0 == earned)
                .filter(p -> LocalDateTime.parse(p.get("regDate").getAsString(), HISTORY_DATE).isAfter(from))
                .toList();
        JsonArray list = new JsonArray();
        int count = r.integer("count");
        for (int i = rows.size() - 1 - r.integer("page") * count, end = Math.max(-1, i - count); i > end; i--) {
            list.add(rows.get(i));
        }
        return Reply.ok(obj("list", list));
    }

    private static Reply cards(ServerState.Member member) {
        JsonArray cards = new JsonArray();
        member.cards.forEach(cards::add);
        return Reply.ok(obj("cards", cards));
    }

    /**
     * GET /card/register?form=… shows the card form; its POST stores the card (the first one
     * primary) and redirects to /card/result?resultCd=00_000, or to an error resultCd.
     */
    private static void cardPage(StarServer s, Map<String, ServerState.Member> forms, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/card/result")) {
            send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>Done.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> fields = new HashMap<>();
        String raw = "POST".equals(ex.getRequestMethod()) ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        ServerState.Member member = forms.get(fields.get("form"));
        if (member == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Register a card</title></head><body>"
                    + "<form method=\"post\" action=\"/card/register\"><input type=\"hidden\" name=\"form\" value=\"" + fields.get("form") + "\">"
                    + "<p>Card number <input name=\"cardNo\" inputmode=\"numeric\"></p><p>Name on the card <input name=\"name\"></p>"
                    + "<p><button type=\"submit\">Register</button></p></form></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            String cardNo = fields.getOrDefault("cardNo", "").replaceAll("[ -]", ""), result;
            if (cardNo.matches("\\d{12,19}")) {
                forms.remove(fields.get("form"));
                int cardId = member.cards.stream().mapToInt(c -> c.get("cardId").getAsInt()).max().orElse(0) + 1;
                char[] stars = new char[cardNo.length() - 8];
                Arrays.fill(stars, '*');
                member.cards.add(obj("cardId", cardId, "cardNo", cardNo.substring(0, 4) + new String(stars) + cardNo.substring(cardNo.length() - 4),
                        "name", fields.getOrDefault("name", ""), "isPrimary", member.cards.isEmpty()));
                result = "resultCd=00_000&resultMsg=OK";
            } else {
                result = "resultCd=01_001&resultMsg=Invalid+card+number";
            }
            ex.getResponseHeaders().set("Location", s.baseUrl() + "/card/result?" + result);
            send(ex, 302, "text/html; charset=utf-8", new byte[0]);
        }
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] part(byte[] body, String contentType, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int header = text.indexOf("name=\"" + name + "\"");
        if (header < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
