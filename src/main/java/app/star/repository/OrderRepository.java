/*
 * Handles ride orders: server requests to add, cancel, price, complete and change the state of
 * orders, plus history, points, reservations and message pushes. It also stores orders locally in
 * Realm and holds LiveData flags that screens share. Most request methods create a
 * ChangeTrackingLiveData, run the matching private request method on an RxJava IO thread and
 * return the empty LiveData at once. Ninterface's success callback stores the NResponse, and its
 * error callback stores toErrorResponse's result. Pricing instead parses the payload into an
 * OrderPrice wrapped in a SingleLiveEventResult. fetchOrderInfo writes its result to Realm,
 * replacing the stored orders. The flag fields live in the single instance from getInstance, so
 * every holder sees the same values.
 */
package app.star.repository;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.Ninterface;
import com.privono.app.star.model.NLocation;
import com.privono.app.star.model.Order;
import com.privono.app.star.model.OrderPrice;
import com.privono.app.star.model.PriceCarType;
import com.privono.app.star.model.SingleLiveEventResult;

import app.ride.ChangeTrackingLiveData;

import db.RealmHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.realm.Realm;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Completable;

public class OrderRepository extends BaseRepository {
    private static volatile OrderRepository instance;


    /**
     * Exposed only through getLocation; nothing in this class sets it, so callers write to it
     * through the returned MutableLiveData.
     */
    private final MutableLiveData<LatLng> location = new MutableLiveData<>();
    /**
     * Like location, loading has no setter here and is changed only through the object that
     * getLoading returns.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Public and non-final, and also returned by getDialog; setDialog posts to it.
     */
    public MutableLiveData<Boolean> dialog = new MutableLiveData<>();
    private final MutableLiveData<Boolean> alert = new MutableLiveData<>();
    /**
     * Public and non-final, and also returned by getSuccess; setSuccess posts to it.
     */
    public MutableLiveData<Boolean> success = new MutableLiveData<>();
    /**
     * Whether the driver dropped the order; true makes the finding-driver screen send it again.
     */
    private final MutableLiveData<Boolean> cancelOrderByDriver = new MutableLiveData<>();

    public OrderRepository(Application application) {
        this.application = application;
    }

    private void onUpdateStatesError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    /**
     * Builds an OrderPrice from a successful price payload. Numbers arrive as JSON strings and are
     * parsed here: systemPrice "12000" becomes 12000, and distance "3.5" becomes 3.5f. A missing
     * key, or text that doesn't parse, makes this throw. The card list is always set to "" and
     * corpYN to "N", whatever the payload holds.
     */
    private OrderPrice parseOrderPrice(NResponse response) {
        OrderPrice orderPrice = new OrderPrice();
        orderPrice.setCardList("");
        orderPrice.setSystemPrice(Integer.parseInt(response.getPayload().get("systemPrice").getAsString()));
        orderPrice.setCardRate(response.getPayload().get("cardRate").getAsString());
        orderPrice.setMinPrice(Integer.parseInt(response.getPayload().get("minPrice").getAsString()));
        orderPrice.setMinLimit(Integer.parseInt(response.getPayload().get("minLimit").getAsString()));
        orderPrice.setMinPoint(response.getPayload().get("minPoint").getAsString());
        orderPrice.setPoint(Integer.parseInt(response.getPayload().get("point").getAsString()));
        // The lookup keys here are spelled "commisionType", "commisionCost" and "commisionRate"
        // and must match the payload's keys exactly, even though the setters use a different
        // spelling.
        orderPrice.setCommissionType(response.getPayload().get("commisionType").getAsString());
        orderPrice.setCommissionCost(response.getPayload().get("commisionCost").getAsString());
        orderPrice.setCommissionRate(response.getPayload().get("commisionRate").getAsString());
        orderPrice.setVias(response.getPayload().get("viaPrice").getAsString());
        orderPrice.setDistance(Float.parseFloat(response.getPayload().get("distance").getAsString()));
        orderPrice.setCorpYN("N");
        // The prices array is turned back into text and parsed by Gson into a List of
        // PriceCarType. The anonymous TypeToken subclass keeps the generic element type, which
        // List.class alone would lose.
        JsonElement priceArray = response.getPayload().get("prices").getAsJsonArray();
        Gson jsonConverter = new Gson();
        Type priceList = new TypeToken<List<PriceCarType>>() {
        }.getType();
        orderPrice.setPrices(jsonConverter.fromJson(priceArray.toString(), priceList));
        return orderPrice;
    }


    /**
     * Double-checked locking with a volatile field gives one shared instance; the Application from
     * the first call is kept and later arguments are ignored.
     */
    public static OrderRepository getInstance(Application application) {
        if (instance == null)
            synchronized (OrderRepository.class) {
                if (instance == null) instance = new OrderRepository(application);
            }
        return instance;
    }


    private void onCompletedError(ChangeTrackingLiveData<NResponse> liveData, VolleyError volleyError) {
        liveData.setValue(toErrorResponse(application, volleyError));
    }

    private void onCustomerPointError(ChangeTrackingLiveData<NResponse> liveData, VolleyError volleyError) {
        liveData.setValue(toErrorResponse(application, volleyError));
    }

    private void onHistoryPointError(ChangeTrackingLiveData<NResponse> liveData, VolleyError volleyError) {
        liveData.setValue(toErrorResponse(application, volleyError));
    }

    private void onReservationError(ChangeTrackingLiveData<NResponse> liveData, VolleyError volleyError) {
        liveData.setValue(toErrorResponse(application, volleyError));
    }

    private void onPushError(ChangeTrackingLiveData<NResponse> liveData, VolleyError volleyError) {
        liveData.setValue(toErrorResponse(application, volleyError));
    }

    private void onAddOrderError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    public ChangeTrackingLiveData<NResponse> sendMessagingPush(long orderNo) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestMessagingPush(orderNo, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> addOrder(Order order) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestAddOrder(order, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void onCancelOrderError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    public ChangeTrackingLiveData<NResponse> cancelOrder(long orderNo) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestCancelOrder(orderNo, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void onHistoryError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    /**
     * businessno, start and limit go to customersHistory unchanged; the response comes back as a
     * raw NResponse.
     */
    public ChangeTrackingLiveData<NResponse> getCustomersHistory(int businessno, int start, int limit) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestCustomersHistory(businessno, start, limit, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    /**
     * Returns nothing: onOrderInfo writes the order to Realm, so callers read the result from the
     * order store, for instance through getActiveOrder, rather than from a LiveData.
     */
    public void fetchOrderInfo(long orderNo) {
        Completable.fromAction(() -> requestOrderInfo(orderNo)).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * Opens its own default Realm rather than taking one from a caller, and closes it at the end,
     * so the Realm's whole lifetime stays inside this callback.
     */
    private void onOrderInfo(NResponse response) {
        Realm realm = Realm.getDefaultInstance();
        Gson jsonConverter = new Gson();
        Type orderType = new TypeToken<Order>() {
        }.getType();
        // The order is parsed and marked active with setActive(true) inside this transaction,
        // before it is stored.
        realm.beginTransaction();
        Order order = jsonConverter.fromJson(response.getPayload(), orderType);
        order.setActive(true);
        realm.commitTransaction();
        // replaceOrder runs after commitTransaction, outside the transaction opened above.
        replaceOrder(realm, order);
        realm.close();
    }


    private void onOrdersError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    public ChangeTrackingLiveData<NResponse> fetchOrders() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestOrders(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    /**
     * orderNum and point go to completedOrder exactly as given.
     */
    public ChangeTrackingLiveData<NResponse> completeOrder(int orderNum, float point) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestCompleteOrder(orderNum, point, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void onOrderStateError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    public ChangeTrackingLiveData<NResponse> changeOrderState(long orderNo) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestOrderState(orderNo, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    /**
     * Each order already in the store gets a cancel request before the store is emptied, and then
     * only the given order is saved. The LiveData that cancelOrder returns is dropped, so those
     * cancel results are never observed here. Example: with two stored orders, two cancel requests
     * start on IO threads, and the store ends up holding just the new order.
     */
    public void replaceOrder(Realm realm, Order order) {
        for (Order requestOrder : RealmHelper.getOrderDao(realm).findAll()) {
            cancelOrder(requestOrder.getOrderNo());
        }
        RealmHelper.getOrderDao(realm).deleteAll();
        RealmHelper.getOrderDao(realm).save(order);
    }


    public ChangeTrackingLiveData<NResponse> assignOrderState(long orderNo) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestAssignedOrderState(orderNo, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> fetchCustomerPoint() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestCustomerPoint(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }


    public ChangeTrackingLiveData<NResponse> fetchCustomersHistoryPoint(int businessno, int start, int limit, int addUtc) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestCustomersHistoryPoint(businessno, start, limit, addUtc, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    /**
     * The result here is a SingleLiveEventResult rather than an NResponse. On success it carries
     * the parsed OrderPrice, an empty title and message, and true. When the server reports
     * failure, or the network fails, it carries null, the title and message from the NResponse,
     * and false.
     */
    public ChangeTrackingLiveData<SingleLiveEventResult> fetchOrdersPrice(NLocation start, NLocation end, List<NLocation> vias, String groupCode, int corpSeq) {
        ChangeTrackingLiveData<SingleLiveEventResult> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestOrdersPrice(start, end, vias, groupCode, corpSeq, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    /**
     * A response can arrive without a network error and still report failure; isSuccess splits
     * that case off, so parseOrderPrice only ever sees a successful payload.
     */
    private void onPriceResponse(ChangeTrackingLiveData<SingleLiveEventResult> liveData, NResponse response) {
        if (response.isSuccess()) {
            OrderPrice orderPrice = parseOrderPrice(response);
            liveData.setValue(new SingleLiveEventResult(orderPrice, "", "", true));
        } else
            liveData.setValue(new SingleLiveEventResult(null, response.getTitle(), response.getMessage(), false));
    }


    /**
     * The VolleyError is first turned into an NResponse, so a network failure reaches observers in
     * the same shape as a failure the server reports.
     */
    private void onPriceError(ChangeTrackingLiveData<SingleLiveEventResult> liveData, VolleyError volleyError) {
        NResponse response = toErrorResponse(application, volleyError);
        liveData.setValue(new SingleLiveEventResult(null, response.getTitle(), response.getMessage(), false));
    }

    public ChangeTrackingLiveData<NResponse> updateOrderState(long orderNo, int state) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestUpdateState(orderNo, state, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }


    /**
     * All order numbers go out in one updateStateNew call, with one response for the whole list;
     * updateOrderState sends a single order through updateState instead.
     */
    public ChangeTrackingLiveData<NResponse> updateOrdersState(List<Long> orderNos, int state) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> updateStates(orderNos, state, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> fetchReservationList() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestReservationList(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }


    private void onUpdateStateError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }


    private void updateStates(List<Long> orderNos, int state, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).updateStateNew(orderNos, state, liveData::setValue, error -> onUpdateStatesError(liveData, error));
    }

    private void requestCompleteOrder(int orderNum, float point, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).completedOrder(orderNum, point, liveData::setValue, volleyError -> onCompletedError(liveData, volleyError));
    }

    private void requestCustomerPoint(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).customerPoint(liveData::setValue, volleyError -> onCustomerPointError(liveData, volleyError));
    }

    private void requestCustomersHistoryPoint(int businessno, int start, int limit, int addUtc, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).customersHistoryPoint(businessno, start, limit, addUtc, liveData::setValue, volleyError -> onHistoryPointError(liveData, volleyError));
    }

    private void requestReservationList(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).getReservationList(liveData::setValue, volleyError -> onReservationError(liveData, volleyError));
    }

    private void requestMessagingPush(long orderNo, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).messagingPush(orderNo, liveData::setValue, volleyError -> onPushError(liveData, volleyError));
    }

    private void requestAddOrder(Order order, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).ordersAdd(order, liveData::setValue, error -> onAddOrderError(liveData, error));
    }

    private void requestCancelOrder(long orderNo, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).ordersCancel(orderNo, liveData::setValue, volleyError -> onCancelOrderError(liveData, volleyError));
    }

    private void requestCustomersHistory(int businessno, int start, int limit, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).customersHistory(businessno, start, limit, liveData::setValue, volleyError -> onHistoryError(liveData, volleyError));
    }

    private void onOrderInfoError(VolleyError error) {
        toErrorResponse(application, error);
    }

    private void requestOrderInfo(long orderNo) throws Throwable {
        Ninterface.getInstance(application).ordersInfo(orderNo, response -> onOrderInfo(response), this::onOrderInfoError);
    }


    private void requestOrders(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).orders(liveData::setValue, volleyError -> onOrdersError(liveData, volleyError));
    }

    private void requestOrderState(long orderNo, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).ordersState(orderNo, liveData::setValue, volleyError -> onOrderStateError(liveData, volleyError));
    }


    private void requestAssignedOrderState(long orderNo, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).ordersStateAssigned(orderNo, liveData::setValue, error -> onAssignStateError(liveData, error));
    }

    private void onAssignStateError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void requestOrdersPrice(NLocation start, NLocation end, List<NLocation> vias, String groupCode, int corpSeq, ChangeTrackingLiveData<SingleLiveEventResult> liveData) throws Throwable {
        Ninterface.getInstance(application).ordersPrice(start, end, vias, groupCode, corpSeq, response -> onPriceResponse(liveData, response), volleyError -> onPriceError(liveData, volleyError));
    }

    private void requestUpdateState(long orderNo, int state, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).updateState(orderNo, state, liveData::setValue, volleyError -> onUpdateStateError(liveData, volleyError));
    }

    public void clearOrders(Realm realm) {
        RealmHelper.getOrderDao(realm).clear();
    }

    /**
     * These finders read through the order DAO on the caller's Realm; the Order returned belongs
     * to that Realm.
     */
    public Order getActiveOrder(Realm realm) {
        return RealmHelper.getOrderDao(realm).findActive();
    }

    public Order getOrder(Realm realm, long orderNo) {
        return RealmHelper.getOrderDao(realm).findByOrderNo(orderNo);
    }

    public Order getLatestOrder(Realm realm) {
        return RealmHelper.getOrderDao(realm).findLatest();
    }

    /**
     * postValue lets this be called from any thread. If several values are posted before the main
     * thread handles them, observers see only the last one.
     */
    public void setDialog(boolean isDismiss) {
        dialog.postValue(isDismiss);
    }

    public MutableLiveData<LatLng> getLocation() {
        return location;
    }

    /**
     * Posted like setDialog, so it may be called off the main thread.
     */
    public void setSuccess(boolean boo) {
        success.postValue(boo);
    }

    /**
     * Posted like setDialog; alert itself is private and is reached only through getAlert.
     */
    public void setAlert(Boolean boo) {
        alert.postValue(boo);
    }

    public MutableLiveData<Boolean> getDialog() {
        return dialog;
    }

    public void saveOrder(Realm realm, Order order) {
        RealmHelper.getOrderDao(realm).save(order);
    }

    public MutableLiveData<Boolean> getSuccess() {
        return success;
    }

    public MutableLiveData<Boolean> getAlert() {
        return alert;
    }

    /**
     * There is no setter for this flag here; callers change it through the MutableLiveData
     * returned.
     */
    public MutableLiveData<Boolean> getIsCancelOrderByDriver() {
        return cancelOrderByDriver;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

}
