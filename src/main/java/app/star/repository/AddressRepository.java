/*
 * Keeps the currently chosen address in a shared LiveData and reads and writes saved addresses in
 * whatever Realm the caller passes in. addAddress runs its request on an RxJava io thread and
 * reports success or the mapped error on a fresh LiveData for each call. Nothing here links the
 * two parts: a successful add neither saves to Realm nor changes the chosen address.
 */
package app.star.repository;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.Ninterface;
import com.privono.app.star.model.UserAddress;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.ride.ChangeTrackingLiveData;
import db.RealmHelper;

/**
 * Holds the selected address and wraps Realm address storage. The add request reports through its
 * own returned LiveData.
 */
public class AddressRepository extends BaseRepository {
    private static volatile AddressRepository instance;
    private final MutableLiveData<UserAddress> address = new MutableLiveData<>();

    public AddressRepository(Application application) {
        this.application = application;
    }

    /**
     * Only the Application from the first call is kept.
     */
    public static AddressRepository getInstance(Application context) {
        if (instance == null) {
            synchronized (AccountRepository.class) {
                if (instance == null) {
                    instance = new AddressRepository(context);
                }
            }
        }
        return instance;
    }

    public ChangeTrackingLiveData<NResponse> addAddress(UserAddress userAddress) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // Returns before the request is made, and the result appears later on the LiveData.
        Completable.fromAction(() -> requestAddAddress(userAddress, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void onAddAddressError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    private void requestAddAddress(UserAddress userAddress, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).addAddress(
                userAddress,
                liveData::setValue,
                error -> onAddAddressError(liveData, error)
        );
    }

    public void clearAddresses(Realm realm) {
        RealmHelper.addresses(realm).clear();
    }

    /**
     * Does not clear existing rows itself. Replacing the whole list needs clearAddresses first.
     */
    public void saveAddress(Realm realm, UserAddress address) {
        RealmHelper.addresses(realm).save(address);
    }

    /**
     * Results are ordered by type, smallest first, so saved types 2 and 1 come back as 1 then 2.
     */
    public RealmResults<UserAddress> getAddresses(Realm realm) {
        // "type" must match a UserAddress field name, or Realm throws at runtime when sorting.
        return RealmHelper.addresses(realm).findAll().sort("type", Sort.ASCENDING);
    }

    /**
     * Every caller gets the same LiveData, so a setAddress from one screen reaches observers on
     * all of them.
     */
    public MutableLiveData<UserAddress> getAddress() {
        return address;
    }

    /**
     * Safe to call from any thread via postValue. Only the latest pending value reaches observers.
     */
    public void setAddress(UserAddress address) {
        this.address.postValue(address);
    }
}
