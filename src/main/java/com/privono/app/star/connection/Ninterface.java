/*
 * Sends the app's backend calls and returns nothing; each result reaches the caller only through
 * the listener or error listener passed in. Most methods build a relative path and a JsonObject,
 * and getRequest joins that path to one of two base addresses, runs the result through
 * ApplicationController.serverUrl, and encodes the parameters by HTTP method. The directions call
 * goes through getNaverRequest with an absolute address, and the avatar upload builds a multipart
 * request itself. Every request is handed to the VolleyHelper queue with the shared TAG. One
 * Application, kept by the singleton, is the context for every DeviceInfo, PreferenceStore and
 * VolleyHelper lookup.
 */
package com.privono.app.star.connection;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.request.MultiPartRequest;
import com.google.gson.reflect.TypeToken;
import com.google.maps.model.LatLng;
import com.privono.app.star.app.ApplicationController;
import com.privono.app.star.model.NLocation;
import com.privono.app.star.model.Order;
import com.privono.app.star.model.OrderRentalCar;
import com.privono.app.star.model.UserAddress;
import com.privono.app.star.model.rental_car.RentalCarOrder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.ride.CarTypeCode;
import app.ride.DeviceInfo;
import app.ride.PaymentMethod;
import app.ride.PreferenceStore;
import app.ride.TextFormatter;

/**
 * Builds and enqueues every backend call. Each method fills a JsonObject, wraps it in an
 * NRequest or NaverRequest and queues it, so results arrive only through the listener and error
 * listener passed in.
 */
public class Ninterface {
    /**
     * Every request this class queues is tagged with this one value, so the queue cannot tell
     * apart requests from different methods by tag.
     */
    private static final String TAG = "DeviceUtil";
    /**
     * The context passed to DeviceInfo, PreferenceStore and VolleyHelper on every call, and also
     * to VolleyHelper.getInstance on each enqueue.
     */
    private final Application application;

    /**
     * The constructor is public, so an instance made with it sits outside the singleton and keeps
     * its own Application.
     */
    public Ninterface(Application application) {
        this.application = application;
    }


    /**
     * volatile makes a thread that reads a non-null INSTANCE see a fully constructed object, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile Ninterface INSTANCE;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances. The
     * application argument is used only on the call that creates the instance; later calls return
     * that instance and ignore their argument.
     */
    public static Ninterface getInstance(Application application) {

        if (INSTANCE == null) {
            synchronized (Ninterface.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Ninterface(application);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Unlike getRequest, the url is used as given (only the server setting may redirect it), so
     * callers pass a full absolute address. A null params is treated as empty.
     */
    public static NaverRequest getNaverRequest(final int method, String url, JsonObject params, Response.Listener<NaverResponse> listener, Response.ErrorListener errorListener) {
        String request;
        // The given address is passed to serverUrl as is, with no base prefix, so the server
        // setting is the only thing that can change it.
        String page = ApplicationController.serverUrl(url);
        if (params == null) {
            params = new JsonObject();
        }
        // GET sends the parameters as a query string, POST sends them as the body
        if (method == Request.Method.GET) {
            // With empty params nothing is appended, so the address gets no trailing "?". With
            // {"start":"1,2"}, page becomes the address plus "?" plus the query that
            // TextFormatter.buildQuery builds, and request holds that same query text.
            if (params.size() > 0) {
                request = TextFormatter.buildQuery(params);
                page = page + "?" + request;
            } else {
                request = "";
            }

        } else if (method == Request.Method.POST) {
            request = params.toString();
        } else {
            request = "";
        }

        // The request is only built here; queuing it is left to the caller, as getDirectionsNaver
        // does.
        return new NaverRequest(method, page, request, listener, errorListener);
    }

    /**
     * Builds an NRequest for a backend path. url is a relative path that is appended directly to
     * the base, so it needs its own leading "/". Like getNaverRequest, it creates the request but
     * does not queue it.
     */
    public static NRequest getRequest(final int method, String url, JsonObject params, boolean isPayUrl, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        String request;
        // isPayUrl picks which of the two bases the path is joined to. In this class only
        // getPayType passes true; every other caller passes false.
        String base = isPayUrl ? "https://api.example/rc/ex" : "https://api.example/rc/c";
        // "%s%s" is plain concatenation with no separator. For example, the base plus "/checkin"
        // gives the base followed directly by "/checkin", and that joined address is what
        // serverUrl receives.
        String page = ApplicationController.serverUrl(String.format("%s%s", base, url));
        // Replacing null with an empty object lets callers such as customerPoint pass null. A POST
        // then sends the text of an empty JSON object, and a GET adds no query string.
        if (params == null) {
            params = new JsonObject();
        }
        // GET sends the parameters as a query string, POST sends them as the body
        if (method == Request.Method.GET) {
            if (params.size() > 0) {
                request = TextFormatter.buildQuery(params);
                page = page + "?" + request;
            } else {
                request = "";
            }

        } else if (method == Request.Method.POST) {
            // The POST body is the JSON text of params. For example, ordersCancel with orderNo 42
            // sends {"orderNo":42}.
            request = params.toString();
        } else {
            request = "";
        }

        return new NRequest(method, page, request, listener, errorListener);
    }

    /**
     * Posts the five fields read from userAddr, so userAddr must be non-null. The type field has
     * the same name as the only field removeAddress posts.
     */
    public void addAddress(final UserAddress userAddr, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("name", userAddr.getName());
        params.addProperty("addr", userAddr.getAddr());
        params.addProperty("lat", userAddr.getLat());
        params.addProperty("lon", userAddr.getLon());
        params.addProperty("type", userAddr.getType());

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/update/cust-address", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * The only field sent is the pay type code of PaymentMethod.CARD_IPAY; no card details pass
     * through this call.
     */
    public void addCard(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("payType", PaymentMethod.CARD_IPAY.getCode());

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/cards/add", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void addCoupon(String code, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("code", code);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/promotions/voucher/add", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Sends the device serial number from DeviceInfo as termId together with the phone number. The
     * same termId is sent by checkIn, join, login, logout and push.
     */
    public void certIssue(String phoneNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("termId", DeviceInfo.obtain(application).getSerialNumber());
        params.addProperty("phoneNo", phoneNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/cert/issue", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * issueNo and authNo are ints, so they are sent as JSON numbers, not strings. An authorization
     * code with a leading zero would lose it.
     */
    public void certIssueConfirm(final int issueNo, final int authNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("issueNo", issueNo);
        params.addProperty("authNo", authNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/cert/issue/confirm", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Reports the device's serial number and model. DeviceInfo.obtain is called once for each of
     * the two values.
     */
    public void checkIn(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("termId", DeviceInfo.obtain(application).getSerialNumber());
        params.addProperty("termModel", DeviceInfo.obtain(application).getModel());

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/checkin", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * The float rating goes out as a JSON number next to the order number.
     */
    public void completedOrder(final int orderNo, final float ratingVaule, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("orderNo", orderNo);
        params.addProperty("rating", ratingVaule);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/completed", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Passing null gives the server an empty JSON object as the POST body, the same as the methods
     * that pass new JsonObject().
     */
    public void customerPoint(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/point", null, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * day, page and count are sent exactly as given; nothing here checks their range or converts
     * the paging.
     */
    public void customersHistory(final int day, final int page, final int count, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject customerHistoryParam = new JsonObject();
        customerHistoryParam.addProperty("day", day);
        customerHistoryParam.addProperty("page", page);
        customerHistoryParam.addProperty("count", count);
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/history", customerHistoryParam, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Sends the same paging fields as customersHistory plus rideState under the key "type", and
     * posts to a separate endpoint.
     */
    public void customersHistoryPoint(final int day, final int page, final int count, int rideState, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject customerHistoryParam = new JsonObject();
        customerHistoryParam.addProperty("day", day);
        customerHistoryParam.addProperty("page", page);
        customerHistoryParam.addProperty("count", count);
        customerHistoryParam.addProperty("type", rideState);
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/history/point", customerHistoryParam, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void customersHistoryRemove(final int orderNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("orderNo", orderNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/history/remove", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void customersUpdateHome(final NLocation addrInfo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        // The whole NLocation is converted, and the result is cast straight to JsonObject, so
        // its fields become the POST body as they are.
        JsonObject params = (JsonObject) new Gson().toJsonTree(addrInfo);
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/update/home", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * The only backend call in this class that uses GET. Its params are empty, so the address gets
     * no query string and the request text is empty.
     */
    public void getCards(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        NRequest request = Ninterface.getRequest(Request.Method.GET, "/r/c/cards", new JsonObject(), false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void getCoupon(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/promotions/voucher/wallet", null, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Coordinates are written longitude first, as "lng,lat". Each waypoint is followed by "|",
     * including the last one. For example, waypoints at (lat 37.5, lng 127.0) and (lat 37.6, lng
     * 127.1) give "127.0,37.5|127.1,37.6|". A null or empty list still sends waypoints as an empty
     * string. origin and dest must be non-null.
     */
    public void getDirectionsNaver(LatLng origin, LatLng dest, List<LatLng> waypoints, Response.Listener<NaverResponse> listener, Response.ErrorListener errorListener) {
        JsonObject param = new JsonObject();

        String startPoint = String.valueOf(origin.lng) + "," + String.valueOf(origin.lat);
        String goal = String.valueOf(dest.lng) + "," + String.valueOf(dest.lat);
        StringBuilder waypointsStr = new StringBuilder();
        if (waypoints != null) {
            for (LatLng waypoint : waypoints) {
                waypointsStr.append(String.valueOf(waypoint.lng)).append(",").append(String.valueOf(waypoint.lat)).append("|");
            }
        }

        param.addProperty("start", startPoint);
        param.addProperty("goal", goal);
        param.addProperty("waypoints", waypointsStr.toString());
        param.addProperty("option", "trafast");
        // Because this is a GET through getNaverRequest, all four values go into the query string
        // of the absolute address, with no backend base prefix.
        NaverRequest request = Ninterface.getNaverRequest(Request.Method.GET, "https://naveropenapi.apigw.ntruss.com/map-direction-15/v1/driving", param, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void getEvent(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/promotions/events/list", null, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void getMessagingDefault(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/messaging/suggestions", new JsonObject(), false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * The only call sent with isPayUrl true, so it goes to the pay base address and not the
     * customer one.
     */
    public void getPayType(String phoneNo, int allianceNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("phoneNo", phoneNo);
        params.addProperty("allianceNo", allianceNo);
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/pay/type", params, true, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void getReferrer(String phoneNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("phoneNo", phoneNo);
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/referrer/info", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void getReservationList(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/reservation/list", new JsonObject(), false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void getTermShow(String phoneNo, int referrerNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("phoneNo", phoneNo);
        params.addProperty("referrerNo", referrerNo);
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/cert/referrer/confirm", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * floor chooses the car type code (van when true, sedan when false), and type becomes
     * manualState "Y" or "N". The referral argument is sent under "csid" and recomendationNo under
     * "recommender".
     */
    public void join(String phoneNo, String name, String email, final boolean type, final boolean floor, String recomendationNo, String referral, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("termId", DeviceInfo.obtain(application).getSerialNumber());
        params.addProperty("carType", floor ? CarTypeCode.CAR_TYPE_VAN.getValue() : CarTypeCode.CAR_TYPE_SEDAN.getValue());
        params.addProperty("manualState", type ? "Y" : "N");
        // The referrer number is read from PreferenceStore at call time, not passed in, so it must
        // be stored before join is called.
        int referrerNo = PreferenceStore.getInstance(application).getReferCompany();
        params.addProperty("referrerNo", referrerNo);
        params.addProperty("phoneNo", phoneNo);
        params.addProperty("recommender", recomendationNo);
        params.addProperty("name", name);
        params.addProperty("email", email);
        params.addProperty("csid", referral);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/join", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * The phone number is sent under "userId", not "phoneNo" as in the other calls, paired with
     * the device termId.
     */
    public void login(String phoneNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("termId", DeviceInfo.obtain(application).getSerialNumber());
        params.addProperty("userId", phoneNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/login-v1", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void logout(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("termId", DeviceInfo.obtain(application).getSerialNumber());

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/logout", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Takes the order number as a long, like the other order calls; the int-based calls in this
     * class use int.
     */
    public void messagingPush(final long orderNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject param = new JsonObject();
        param.addProperty("orderNo", orderNo);
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/messaging/push", param, false, listener, errorListener);

        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * resTime is always sent as 0; callers cannot change it.
     */
    public void orders(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject ordersParam = new JsonObject();
        ordersParam.addProperty("resTime", 0);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/list", ordersParam, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * The whole Order is converted with Gson and cast to JsonObject. A null pickup converts to
     * JsonNull, and the cast then throws ClassCastException before anything is queued.
     */
    public void ordersAdd(final Order pickup, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = (JsonObject) new Gson().toJsonTree(pickup);
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/add", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void ordersCancel(final long orderNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject param = new JsonObject();
        param.addProperty("orderNo", orderNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/cancel", param, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void ordersCount(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/count", new JsonObject(), false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void ordersInfo(final long orderNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("orderNo", orderNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/info", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * start and end are flattened into separate lat, lon, name and address fields, while the
     * waypoints go as a nested array under "vias". An empty list gives an empty JSON array.
     */
    public void ordersPrice(NLocation start, NLocation end, List<NLocation> wayPoints, String startDate, int customerType, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("startLat", start.getLat());
        params.addProperty("startLon", start.getLon());
        params.addProperty("startName", start.getName());
        params.addProperty("startAddr", start.getAddr());
        params.addProperty("endLat", end.getLat());
        params.addProperty("endLon", end.getLon());
        params.addProperty("endName", end.getName());
        params.addProperty("endAddr", end.getAddr());
        params.addProperty("startDate", startDate);
        params.addProperty("customerType", customerType);
        // The TypeToken gives Gson the element type of the list, so each element is converted
        // field by field as an NLocation.
        Type type = new TypeToken<ArrayList<NLocation>>() {
        }.getType();
        params.add("vias", new Gson().toJsonTree(wayPoints, type));

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/price", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void ordersState(final long orderNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("orderNo", orderNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/state", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void ordersStateAssigned(final long orderNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("orderNo", orderNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/state/assigned", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * The push topic and device token are read from PreferenceStore under fixed keys at call time.
     * The server receives whatever is stored there when the call is made.
     */
    public void push(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("termId", DeviceInfo.obtain(application).getSerialNumber());
        String topic = PreferenceStore.getInstance(application).getString("PREF_VALID_TOPIC");
        params.addProperty("pushTopic", topic);

        String token = PreferenceStore.getInstance(application).getString("PREF_DEVICE_TOKEN");
        params.addProperty("pushToken", token);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/push", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void removeAddress(final int type, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("type", type);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/remove/cust-address", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void removeCard(int cardId, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("cardId", cardId);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/cards/remove", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Top-level fields are copied one by one from rentalCarOrder, and the details collection is
     * nested as an array.
     */
    public void requestAddOrderRentalCar(RentalCarOrder rentalCarOrder, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        // This uses a converter from GsonBuilder, not the plain Gson used
        // elsewhere in this class, so the output format of details follows that builder.
        Gson converter = new GsonBuilder().create();

        params.addProperty("rentalPlan", rentalCarOrder.getRentalPlan());
        params.addProperty("contractDate", rentalCarOrder.getContractDate());
        params.addProperty("rentalWeeks", rentalCarOrder.getRentalWeeks());
        params.addProperty("reserveState", rentalCarOrder.getReserveState());
        params.addProperty("contractTarget", rentalCarOrder.getContractTarget());
        params.addProperty("phoneNo", rentalCarOrder.getPhoneNo());
        params.addProperty("customerPhoneNo", rentalCarOrder.getCustomerPhoneNo());
        params.addProperty("carType", rentalCarOrder.getCarType());
        params.addProperty("payType", rentalCarOrder.getPayType());
        params.addProperty("memo", rentalCarOrder.getMemo());

        // getAsJsonArray requires details to convert to a JSON array. A null details converts to
        // JsonNull, and getAsJsonArray then throws IllegalStateException.
        params.add("details", converter.toJsonTree(rentalCarOrder.getDetails()).getAsJsonArray());

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/rentacar/add", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void requestCancelContract(int contractNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("contractNo", contractNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/rentacar/long-term/cancel", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void requestDetailsLongTermRentalCar(int contractNo, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("contractNo", contractNo);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/rentacar/long-term/details", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Posts an empty object; the server returns the list without any filter or paging fields from
     * the client.
     */
    public void requestListOrderLongTermRentalCar(Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/rentacar/long-term/list", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Posts to the same price endpoint as ordersPrice, but with rental fields such as
     * customerType, productType and interprovincial, and with no "vias". The start side sends only
     * a name and coordinates, while the end side also sends an address.
     */
    public void requestPackageRentalCar(OrderRentalCar orderRentalCar, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("customerType", orderRentalCar.getCustomerType());
        params.addProperty("productType", orderRentalCar.getProductType());
        params.addProperty("interprovincial", orderRentalCar.getInterprovincial());
        params.addProperty("startDate", orderRentalCar.getStartDate());
        params.addProperty("startName", orderRentalCar.getStartName());
        params.addProperty("startLat", orderRentalCar.getStartLat());
        params.addProperty("startLon", orderRentalCar.getStartLon());
        params.addProperty("endName", orderRentalCar.getEndName());
        params.addProperty("endAddr", orderRentalCar.getEndAddr());
        params.addProperty("endLat", orderRentalCar.getEndLat());
        params.addProperty("endLon", orderRentalCar.getEndLon());

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/price", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void setPrimaryCard(final int cardId, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("cardId", cardId);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/cards/primary", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Sends one order number with its new workState. updateStateNew posts to the same endpoint
     * with a list under "orderNos" instead of a single "orderNo".
     */
    public void updateState(final long orderNo, int state, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("orderNo", orderNo);
        params.addProperty("workState", state);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/company-car/passenger/state/update", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void updateStateNew(List<Long> orderNo, int state, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        Type type = new TypeToken<ArrayList<NLocation>>() {
        }.getType();
        // The list is placed under "orderNos" as one JSON element, and workState is added beside
        // it in the same body.
        params.add("orderNos", new Gson().toJsonTree(orderNo, type));

        params.addProperty("workState", state);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/orders/company-car/passenger/state/update", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    public void updateUserInfo(String name, String email, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        params.addProperty("name", name);
        params.addProperty("email", email);

        NRequest request = Ninterface.getRequest(Request.Method.POST, "/r/c/update/info", params, false, listener, errorListener);
        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }

    /**
     * Sends a multipart POST with the file at filePathName attached under the part name
     * "c_avatar". It bypasses getRequest, so its full address is passed to serverUrl directly, and
     * no JSON body or isPayUrl base is involved.
     */
    public void uploadAvatar(String filePathName, Response.Listener<NResponse> listener, Response.ErrorListener errorListener) {
        MultiPartRequest<NResponse> request = new SimpleMultiPartRequest(Request.Method.POST, ApplicationController.serverUrl("https://api.example/rc/c/r/c/update/image"), listener, errorListener);
        request.addFile("c_avatar", filePathName);

        VolleyHelper.getInstance(application).addRequestToQueue(request, TAG, false);
    }
}
