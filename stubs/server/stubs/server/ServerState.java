// Server stand-in (stubs/) for the app's unavailable backend: the shared in-memory state (members by phone, access tokens).
package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;

public class ServerState {
    public static class Member {
        public final String phone;
        public String name, email, manualState = "N", avatar, pushToken, pushTopic;
        public int carType, referrerNo;
        public long point;
        public boolean banned, corp;
        /** {addr,lat,lon}, or null when no home is set. */
        public JsonObject home;
        /** Saved addresses by type, shaped as the app's UserAddress {addr,lat,lon,type,name}. */
        public final Map<Integer, JsonObject> addresses = new TreeMap<>();
        /** Orders as the app sent them (Order JSON) with the server's orderNo and state; the state follows the ride. */
        public final List<JsonObject> orders = new ArrayList<>();
        /** Registered cards, shaped as the app's Card {cardId,cardNo,name,isPrimary}. */
        public final List<JsonObject> cards = new ArrayList<>();
        /** Coupons in the member's wallet, shaped as the app's Coupon. */
        public final List<JsonObject> coupons = new ArrayList<>();
        /** Voucher codes the member has redeemed. */
        public final Set<String> redeemed = new HashSet<>();
        /** Points earned and spent, oldest first, shaped as the app's UserPoint {point,type,typeName,regDate,orderDate} (UTC). */
        public final List<JsonObject> pointHistory = new ArrayList<>();
        /** Rental requests as the app sent them (RentalCarOrder JSON) with the server's contractNo and ContractState. */
        public final List<JsonObject> contracts = new ArrayList<>();

        Member(String phone) {
            this.phone = phone;
        }

        /** Adds the points (taken when negative) and records them under the app's PointType code. */
        public void changePoint(long amount, int type, String typeName) {
            point += amount;
            String now = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            JsonObject entry = new JsonObject();
            entry.addProperty("point", amount);
            entry.addProperty("type", type);
            entry.addProperty("typeName", typeName);
            entry.addProperty("regDate", now);
            entry.addProperty("orderDate", now);
            pointHistory.add(entry);
        }
    }

    /**
     * Where the pushes the server sends go: FCM's data map (title, priority, body). In-process runs
     * (tests, the start command) point it at the app's messaging stand-in; null drops them.
     */
    public static volatile Consumer<Map<String, String>> pushSink;
    /** The oldest app version ("1.2.3") the server still serves; an older app is told to update. Null: any. */
    public volatile String minAppVersion;
    /** Voucher codes members can redeem: a Coupon plus "remaining" (uses left) and an optional "os" ("A"/"I") it is limited to. */
    public final Map<String, JsonObject> vouchers = new LinkedHashMap<>();
    /** Order numbers of the new-message pushes sent to drivers (/r/messaging/push), oldest first. */
    public final List<Long> chatPushes = new ArrayList<>();
    /** Coupons offered to every member, shaped as the app's Coupon with isPublic true; the wallet lists them after the member's own. */
    public final List<JsonObject> publicCoupons = new ArrayList<>();
    /** Events, shaped as the app's Event {eventNo,title,url,thumbnail,content,valid,eventType{typeNo,name},...}. */
    public final List<JsonObject> events = new ArrayList<>();
    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private long lastOrderNo = 1000;

    /** A new order number, one above the last. */
    public synchronized long nextOrderNo() {
        return ++lastOrderNo;
    }

    public synchronized Member member(String phone) {
        return members.get(phone);
    }

    public synchronized Member addMember(String phone) {
        return members.computeIfAbsent(phone, Member::new);
    }

    /** Adds (or marks) a banned member: login-v1 then answers BAN_USER. */
    public synchronized Member addBanned(String phone) {
        Member member = addMember(phone);
        member.banned = true;
        return member;
    }

    public synchronized String newToken(String phone) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        return token;
    }

    public synchronized Member memberOf(String token) {
        String phone = tokens.get(token);
        return phone == null ? null : members.get(phone);
    }

    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    /** Forgets every access token, as when sessions expire: the next member call gets HTTP 401. */
    public synchronized void revokeTokens() {
        tokens.clear();
    }
}
