// Server stand-in (stubs/) for the app's unavailable backend: start-up and sign-in calls (config, referrer, pay types, login, join, logout, push).
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.Reply.obj;

/**
 * Registers the account endpoints on the server. Every handler works on the shared ServerState
 * through the Request, and members are keyed by phone number: join stores the member under
 * phoneNo, and login looks up the same key from userId.
 */
final class AccountApi {
    /** Result codes, the same values as the app's app.ride.ResultCode. */
    static final int NEW_USER = 1001, BAN_USER = 1002, EXCEPTION = 1004,
            WRONG_REFERRER = 1201, DUPLICATE = 9996;
    /** Seconds the app gives the user to enter an SMS code (authConfirmTime). */
    static final int AUTH_SECONDS = 60;
    /** Referrer (alliance) number of members that join without one. */
    static final int DEFAULT_REFERRER = 1;
    /**
     * The same number is sent as the check-in phoneNo and as the login vendorPhoneNo.
     */
    static final String CALL_CENTRE = "0215880000";

    private AccountApi() {
    }

    static void register(StarServer s) {
        s.on("/checkin", AccountApi::checkIn);
        s.on("/referrer/info", r -> {
            // An unknown phone number is not an error here. It answers referrerNo 0.
            ServerState.Member m = r.state.member(r.str("phoneNo"));
            return Reply.ok(obj("referrerNo", m == null ? 0 : m.referrerNo));
        });
        s.on("/cert/referrer/confirm", r -> {
            ServerState.Member m = r.state.member(r.str("phoneNo"));
            // Fails alike for an unknown phone and a wrong number. A member who joined without a
            // referrer got DEFAULT_REFERRER, so that member confirms with 1.
            return m != null && m.referrerNo == r.integer("referrerNo") ? Reply.ok() : Reply.fail(WRONG_REFERRER, "The referrer does not match.");
        });
        s.onPay("/pay/type", r -> Reply.ok(obj("list", List.of(obj("name", "Cash", "payType", 10191), obj("name", "Credit", "payType", 10192)), "top", 0)));
        s.on("/login-v1", AccountApi::login);
        s.on("/join", AccountApi::join);
        s.on("/logout", r -> {
            // Whatever the accessToken header holds is revoked, and the reply is ok either way.
            r.state.revoke(r.headers.getFirst("accessToken"));
            return Reply.ok();
        });
        s.on("/push", r -> {
            // Without a signed-in member on the request, the push token and topic are not stored.
            if (r.member == null) {
                return Reply.fail(EXCEPTION, "Please sign in again.");
            }
            r.member.pushToken = r.str("pushToken");
            r.member.pushTopic = r.str("pushTopic");
            return Reply.ok();
        });
    }

    private static Reply checkIn(Request r) {
        // The term, promotion and install links are built on this server's own base url, so the
        // app fetches those pages from the same server.
        String pages = r.server.baseUrl() + "/pages/";
        // isForceUpdate compares the appVer header with the state's minimum. For example, appVer
        // "1.9" against a minimum of "1.10" gives true.
        return Reply.ok(obj(
                "banks", List.of(obj("code", "004", "name", "KB Kookmin Bank"), obj("code", "088", "name", "Shinhan Bank"),
                        obj("code", "020", "name", "Woori Bank"), obj("code", "081", "name", "Hana Bank")),
                "terms", obj("agreement", pages + "agreement", "privacy", pages + "privacy", "location", pages + "location"),
                "promotion", obj("content", pages + "promotion", "home", pages + "promotion", "adImage", ""),
                "scene", obj("1", "", "2", ""),
                "callType", 1, "callShow", true, "authConfirmTime", AUTH_SECONDS, "validCallDay", 7, "historyDay", 90,
                "phoneNo", CALL_CENTRE, "pointEnabled", true, "withdrawEnabled", true, "recommenderEnabled", true, "cardEnabled", true,
                "noti", obj("sound", true, "vibrate", true), "exchangeRatePoint", 1.0,
                "installUrl", pages + "install", "isForceUpdate", older(r.headers.getFirst("appVer"), r.state.minAppVersion)));
    }

    /** Whether the dotted version comes before the minimum, part by part ("1.9" before "1.10"); no minimum, never. */
    static boolean older(String version, String minimum) {
        // With no minimum configured, no version is ever forced to update.
        if (minimum == null) {
            return false;
        }
        // A missing version has no parts and so counts as all zeros. Any non-zero minimum is then
        // newer than it.
        String[] have = version == null ? new String[0] : version.split("\\."), need = minimum.split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            // The shorter version is padded with zeros, so "1.2" and "1.2.0" are equal. A part
            // that is not a number makes parseInt throw NumberFormatException.
            int a = i < have.length ? Integer.parseInt(have[i]) : 0, b = i < need.length ? Integer.parseInt(need[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        // Equal versions are not older.
        return false;
    }

    private static Reply login(Request r) {
        // userId is used as the phone-number key that join stored the member under.
        ServerState.Member m = r.state.member(r.str("userId"));
        if (m == null) {
            return Reply.fail(NEW_USER, "Please sign up.");
        }
        if (m.banned) {
            return Reply.fail(BAN_USER, "This account has been suspended. Please contact the call centre.");
        }
        // Each login issues a new token for the member's phone. The saved addresses are sent as a
        // list of their values, without their type keys.
        var payload = obj("accessToken", r.state.newToken(m.phone), "cardRate", 2.0, "hotKey", "1",
                "vendorName", "Call centre", "vendorPhoneNo", CALL_CENTRE,
                "option", obj("manualState", m.manualState, "carType", m.carType), "currency", "KRW", "point", m.point,
                "user", obj("name", m.name, "email", m.email), "address", new ArrayList<>(m.addresses.values()),
                "isCorp", m.corp, "avatar", m.avatar);
        // The home key is sent only when the member has a home set; otherwise it is absent from
        // the payload.
        if (m.home != null) {
            payload.add("home", m.home);
        }
        return Reply.ok(payload);
    }

    private static Reply join(Request r) {
        String phone = r.str("phoneNo");
        // A missing or empty phone is rejected before the duplicate check, so it is never stored
        // as a member.
        if (phone == null || phone.isEmpty()) {
            return Reply.fail(EXCEPTION, "Enter a phone number.");
        }
        if (r.state.member(phone) != null) {
            return Reply.fail(DUPLICATE, "This phone number is already registered.");
        }
        ServerState.Member m = r.state.addMember(phone);
        m.name = r.str("name");
        m.email = r.str("email");
        // Any manualState other than exactly "Y", null included, is stored as "N".
        m.manualState = "Y".equals(r.str("manualState")) ? "Y" : "N";
        m.carType = r.integer("carType");
        // A referrerNo of 0 or below becomes DEFAULT_REFERRER. For example, sending 0 stores 1 and
        // sending 5 stores 5.
        m.referrerNo = r.integer("referrerNo") > 0 ? r.integer("referrerNo") : DEFAULT_REFERRER;
        return Reply.ok();
    }
}
