/*
 * Runs account, card, sign-up and session requests through Ninterface and keeps the signed-in
 * member in Realm. Each public request method creates a fresh ChangeTrackingLiveData, hands the
 * matching private request method to a Completable on the RxJava io scheduler, and returns the
 * LiveData at once. The private method passes the LiveData's setValue as the success callback and
 * a per-request handler as the failure callback, which converts the VolleyError through
 * toErrorResponse. Apart from requests, the singleton holds one shared card list that only
 * setCards changes. saveMember keeps at most one member row.
 */
package app.star.repository;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.Ninterface;
import com.privono.app.star.model.Card;
import com.privono.app.star.model.Member;

import io.realm.Realm;

import java.util.List;

import app.ride.ChangeTrackingLiveData;
import db.RealmHelper;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Process-wide holder for account requests and cached cards. Each request method returns its own
 * ChangeTrackingLiveData, which receives either the server response or the mapped error.
 */
public class AccountRepository extends BaseRepository {

    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check of getInstance
     * also sees a fully built repository.
     */
    private static volatile AccountRepository instance;

    /**
     * Cached in the singleton, so every caller of getCards shares these cards.
     */
    private final MutableLiveData<List<Card>> cards = new MutableLiveData<>();
    private final MutableLiveData<String> message = new MutableLiveData<>();

    /**
     * Public, so constructing one directly gives an instance separate from the singleton, with its
     * own card list.
     */
    public AccountRepository(Application application) {
        this.application = application;
    }

    /**
     * Only the Application from the first call is kept. Arguments to later calls are ignored.
     */
    public static AccountRepository getInstance(Application context) {
        // The outer null check skips locking once the instance exists. The inner check, under the
        // class lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AccountRepository.class) {
                if (instance == null) {
                    instance = new AccountRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each on*Error handler puts the mapped error on that request's own LiveData. toErrorResponse
     * may also notify ConnectionManager of a token change or a disconnection.
     */
    private void onAddCardError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }


    private void onCheckInError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onGetCardsError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onPayTypeError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onReferrerError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onTermShowError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onJoinError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onLoginError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onLogoutError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onOrdersCountError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onRemoveCardError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onPushError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onSetPrimaryCardError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onUpdateUserInfoError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void onUploadAvatarError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    /**
     * The result arrives through the returned LiveData, not as a return value. Every call creates
     * a fresh LiveData, so overlapping requests never overwrite each other's results.
     */
    public ChangeTrackingLiveData<NResponse> setPrimaryCard(int cardId) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // fromAction runs requestSetPrimaryCard only when subscribed, and subscribeOn moves that
        // call onto an io thread. So this method returns before the request is made, and the
        // LiveData starts empty.
        Completable.fromAction(() -> requestSetPrimaryCard(cardId, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> updateUserInfo(String firstName, String lastName) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // firstName and lastName go to Ninterface.updateUserInfo in that order and unchanged. No
        // null or empty check is made here.
        Completable.fromAction(() -> requestUpdateUserInfo(firstName, lastName, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> uploadAvatar(String path) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // path is passed on as given to Ninterface.uploadAvatar, and the file is not checked here
        // first.
        Completable.fromAction(() -> requestUploadAvatar(path, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> addCard() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // Takes no card details, so the request carries only the two callbacks.
        Completable.fromAction(() -> requestAddCard(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> checkIn() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // Each call makes its own request and its own LiveData, so repeated check-ins never share
        // a result.
        Completable.fromAction(() -> requestCheckIn(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    // Same phone number updates the stored member; otherwise the stored member is replaced
    public void saveMember(Realm realm, Member member) {
        // Example: a stored member with phone P and an incoming member with phone P take the
        // update path. An incoming phone Q instead clears every member row, then saves Q.
        Member oldMember = getSavedMember(realm);
        // Requires the stored member's phone number to be non-null. A missing stored member skips
        // straight to the replace branch.
        if (oldMember != null && oldMember.getPhoneNumber().equals(member.getPhoneNumber())) {
            updateMember(realm, member);
        } else {
            // Clearing first keeps at most one member stored, which getSavedMember relies on when
            // it reads the first row.
            RealmHelper.members(realm).clear();
            // Runs after the clear on the same Realm, so the new member is the only row
            // getSavedMember can find.
            RealmHelper.members(realm).save(member);
        }
    }

    public ChangeTrackingLiveData<NResponse> fetchCards() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // The response reaches only the returned LiveData. The shared list from getCards changes
        // only through setCards, so observers of getCards see new cards only after a caller passes
        // them there.
        Completable.fromAction(() -> requestCards(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> getPayType(String phoneNo, int allianceNo) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // phoneNo and allianceNo are forwarded in that order to Ninterface.getPayType.
        Completable.fromAction(() -> requestPayType(phoneNo, allianceNo, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> getReferrer(String phoneNumber) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // An error response arrives on the same LiveData as a success, so observers must tell them
        // apart from the NResponse itself.
        Completable.fromAction(() -> requestReferrer(phoneNumber, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> getTermShow(String phoneNo, int referrerNo) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // phoneNo and referrerNo are forwarded together, in that order, to Ninterface.getTermShow.
        Completable.fromAction(() -> requestTermShow(phoneNo, referrerNo, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> join(String firstName,
                                                   String lastName,
                                                   String phoneNumber,
                                                   boolean emailSignup,
                                                   boolean credit,
                                                   String referringPhoneNumber,
                                                   String email) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // All seven sign-up values travel in declaration order into requestJoin and then
        // Ninterface.join. Swapping two of the String parameters would still compile but send the
        // values in the wrong places.
        Completable.fromAction(() -> requestJoin(firstName, lastName, phoneNumber, emailSignup, credit, referringPhoneNumber, email, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> login(String code) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // code is passed unchanged as the first argument of Ninterface.login.
        Completable.fromAction(() -> requestLogin(code, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> logout() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // Only the request is sent. This class leaves the stored member in Realm and the shared
        // card list as they are.
        Completable.fromAction(() -> requestLogout(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> getOrdersCount() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // The count itself has to be read from the NResponse the LiveData receives.
        Completable.fromAction(() -> requestOrdersCount(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> removeCard(int cardId) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // Removing a card leaves the list from getCards as it is until setCards is called.
        Completable.fromAction(() -> requestRemoveCard(cardId, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    public ChangeTrackingLiveData<NResponse> push() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // Sends only the two callbacks, with no arguments of its own.
        Completable.fromAction(() -> requestPush(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    /**
     * For every request below, success sets the response unchanged and failure goes through that
     * request's error handler. Ninterface is looked up with the application on each call.
     */
    private void requestAddCard(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).addCard(
                liveData::setValue,
                error -> onAddCardError(liveData, error)
        );
    }

    /**
     * The throws Throwable clause matches RxJava's Action.run, so these methods can be called
     * inside the fromAction lambdas without wrapping checked exceptions.
     */
    private void requestCheckIn(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).checkIn(
                liveData::setValue,
                error -> onCheckInError(liveData, error)
        );
    }

    private void requestCards(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).getCards(
                liveData::setValue,
                error -> onGetCardsError(liveData, error)
        );
    }

    private void requestPayType(String phoneNo, int allianceNo, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).getPayType(
                phoneNo,
                allianceNo,
                liveData::setValue,
                error -> onPayTypeError(liveData, error)
        );
    }

    private void requestReferrer(String phoneNumber, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).getReferrer(
                phoneNumber,
                liveData::setValue,
                error -> onReferrerError(liveData, error)
        );
    }

    private void requestTermShow(String phoneNo, int referrerNo, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).getTermShow(
                phoneNo,
                referrerNo,
                liveData::setValue,
                error -> onTermShowError(liveData, error)
        );
    }

    /**
     * Parameter order must match both join and Ninterface.join, since several neighbouring
     * parameters share a type.
     */
    private void requestJoin(String firstName,
                             String lastName,
                             String phoneNumber,
                             boolean emailSignup,
                             boolean credit,
                             String referringPhoneNumber,
                             String email,
                             ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).join(
                firstName,
                lastName,
                phoneNumber,
                emailSignup,
                credit,
                referringPhoneNumber,
                email,
                liveData::setValue,
                error -> onJoinError(liveData, error)
        );
    }

    private void requestLogin(String phoneNumber, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).login(
                phoneNumber,
                liveData::setValue,
                error -> onLoginError(liveData, error)
        );
    }

    private void requestLogout(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).logout(
                liveData::setValue,
                error -> onLogoutError(liveData, error)
        );
    }

    private void requestOrdersCount(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).ordersCount(
                liveData::setValue,
                error -> onOrdersCountError(liveData, error)
        );
    }

    private void requestRemoveCard(int cardId, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).removeCard(
                cardId,
                liveData::setValue,
                error -> onRemoveCardError(liveData, error)
        );
    }

    private void requestPush(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).push(
                liveData::setValue,
                error -> onPushError(liveData, error)
        );
    }

    private void requestSetPrimaryCard(int cardId, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).setPrimaryCard(
                cardId,
                liveData::setValue,
                error -> onSetPrimaryCardError(liveData, error)
        );
    }

    private void requestUpdateUserInfo(String firstName, String lastName, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).updateUserInfo(
                firstName,
                lastName,
                liveData::setValue,
                error -> onUpdateUserInfoError(liveData, error)
        );
    }

    private void requestUploadAvatar(String imagePath, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).uploadAvatar(
                imagePath,
                liveData::setValue,
                error -> onUploadAvatarError(liveData, error));
    }

    /**
     * Saves over the stored data. saveMember uses this only when the phone number matches the
     * stored member.
     */
    public void updateMember(Realm realm, Member member) {
        RealmHelper.members(realm).save(member);
    }

    /**
     * Always returns the same instance, shared by all observers.
     */
    public MutableLiveData<List<Card>> getCards() {
        return cards;
    }

    /**
     * saveMember treats a null result here as no stored member.
     */
    public Member getSavedMember(Realm realm) {
        return RealmHelper.members(realm).findFirst();
    }

    /**
     * postValue may be called from any thread. If several posts happen before the main thread
     * runs, observers see only the last one.
     */
    public void setCards(List<Card> cards) {
        this.cards.postValue(cards);
    }
}
