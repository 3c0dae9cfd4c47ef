// Server stand-in (stubs/) for the app's unavailable backend: rental with a driver (packages priced from the request, rental requests kept as contracts per member, cancel).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubs.server.Reply.obj;

final class RentalApi {
    /** The app's codes: CarServiceType.RENTAL_CAR, ContractState NEW and CANCELLED, ResultCode EXCEPTION. */
    static final int RENTAL_CAR = 10124, NEW = 10271, CANCELLED = 10273, EXCEPTION = 1004;
    /** Per package: pricing unit, hours and km included. */
    private static final Object[][] PACKAGES = {{"HOURLY", 2, 40}, {"HOURLY", 4, 80}, {"DAILY", 8, 150}, {"DAILY", 16, 300}};

    private RentalApi() {
    }

    static void register(StarServer s) {
        s.on("/r/orders/rentacar/add", RentalApi::add);
        s.on("/r/orders/rentacar/long-term/list", r -> {
            JsonArray contracts = new JsonArray();
            r.member.contracts.forEach(contracts::add);
            return Reply.ok(obj("contracts", contracts));
        });
        s.on("/r/orders/rentacar/long-term/cancel", RentalApi::cancel);
    }

    /**
     * The "/r/orders/price" answer for a rental (productType RENTAL_CAR): each package for the
     * 4-seat and the 7-seat car, priced by the hour of the car type (BookingApi's km prices, 5 km
     * an hour); outside the province (interprovincial "Y") costs half as much again.
     */
    static Reply packages(Request r) {
        boolean outside = "Y".equals(r.str("interprovincial"));
        JsonArray list = new JsonArray();
        for (int carType : new int[]{BookingApi.SEAT4, BookingApi.SEAT7}) {
            int hourPrice = 5 * (carType == BookingApi.SEAT4 ? BookingApi.SEAT4_KM : BookingApi.SEAT7_KM);
            for (Object[] p : PACKAGES) {
                int hours = (int) p[1], km = (int) p[2], price = hours * hourPrice * (outside ? 3 : 2) / 2;
                list.add(obj("name", hours + (p[0].equals("HOURLY") ? "h" : "h day") + " package", "type", p[0],
                        "carType", carType, "duration", hours, "distance", outside ? km * 2 : km, "price", price,
                        "overDurationPrice", hourPrice, "overDistancePrice", hourPrice / 5));
            }
        }
        return Reply.ok(obj("rentalPackages", list));
    }

    /** Keeps the request as a NEW contract of the member under a new contract number. */
    private static Reply add(Request r) {
        JsonObject contract = r.body.deepCopy();
        int contractNo = (int) r.state.nextOrderNo();
        contract.addProperty("contractNo", contractNo);
        contract.addProperty("state", NEW);
        contract.addProperty("withoutDriver", "N");
        r.member.contracts.add(contract);
        return Reply.ok(obj("contractNo", contractNo));
    }

    private static Reply cancel(Request r) {
        for (JsonObject contract : r.member.contracts) {
            if (contract.get("contractNo").getAsInt() == r.integer("contractNo") && contract.get("state").getAsInt() != CANCELLED) {
                contract.addProperty("state", CANCELLED);
                contract.addProperty("cancelDate", HistoryApi.now());
                return Reply.ok(obj("contractNo", r.integer("contractNo"), "state", CANCELLED));
            }
        }
        return Reply.fail(EXCEPTION, "This request cannot be cancelled.");
    }
}
