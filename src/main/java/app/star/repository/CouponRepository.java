/*
 * Sends coupon and event requests to the server through Ninterface and hands each result back in a
 * new ChangeTrackingLiveData. Each public method creates the LiveData, starts the matching private
 * request method on an RxJava IO thread and returns at once. The success callback stores the
 * server's NResponse, and the error callback stores the NResponse that toErrorResponse builds from
 * the VolleyError, so observers get both outcomes in one shape. getInstance hands out one shared
 * instance, and the Application it keeps is what every Ninterface call uses.
 */
package app.star.repository;

import android.app.Application;

import com.android.volley.VolleyError;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.Ninterface;

import app.ride.ChangeTrackingLiveData;

import io.reactivex.rxjava3.core.Completable;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class CouponRepository extends BaseRepository {
    private static volatile CouponRepository instance;

    public CouponRepository(Application application) {
        this.application = application;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock keeps two threads from each creating one. The
     * Application from the first call is kept, and arguments on later calls are ignored.
     */
    public static CouponRepository getInstance(Application application) {
        if (instance == null)
            synchronized (CouponRepository.class) {
                if (instance == null) instance = new CouponRepository(application);
            }
        return instance;
    }

    private void onAddCouponError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    public ChangeTrackingLiveData<NResponse> addCoupon(String couponCode) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // The LiveData comes back empty and gets a value only when the request answers, so callers
        // must observe it rather than read it straight away. A new LiveData per call means two
        // calls never share a result.
        Completable.fromAction(() -> requestAddCoupon(couponCode, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void onCouponError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    public ChangeTrackingLiveData<NResponse> getCoupon() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestCoupon(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void requestAddCoupon(String couponCode, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).addCoupon(couponCode, liveData::setValue, error -> onAddCouponError(liveData, error));
    }

    private void requestCoupon(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).getCoupon(liveData::setValue, error -> onCouponError(liveData, error));
    }

    /**
     * Follows the same pattern as getCoupon, using the event request.
     */
    public ChangeTrackingLiveData<NResponse> getEvent() {
        // Same flow as getCoupon: the empty LiveData is returned first and filled later by the
        // success or error callback of requestEvent.
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestEvent(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void requestEvent(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).getEvent(liveData::setValue, error -> onEventError(liveData, error));
    }

    private void onEventError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }
}
