// Server stand-in (stubs/) for the app's unavailable backend: the shared in-memory state (members by phone, access tokens, SMS codes).
package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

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

        Member(String phone) {
            this.phone = phone;
        }
    }

    /** An issued SMS code; its issueNo is its place in the list plus one. */
    public record Cert(String phone, int code, long issuedAt) {
    }

    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Cert> certs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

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

    /** Issues a random 6-digit code for the phone and returns its issueNo. */
    public synchronized int issueCode(String phone) {
        certs.add(new Cert(phone, 100000 + random.nextInt(900000), System.currentTimeMillis()));
        return certs.size();
    }

    public synchronized Cert cert(int issueNo) {
        return issueNo > 0 && issueNo <= certs.size() ? certs.get(issueNo - 1) : null;
    }

    /** The last code issued to the phone (what its SMS would carry), or 0. */
    public synchronized int authCode(String phone) {
        for (int i = certs.size() - 1; i >= 0; i--) {
            if (certs.get(i).phone().equals(phone)) {
                return certs.get(i).code();
            }
        }
        return 0;
    }
}
