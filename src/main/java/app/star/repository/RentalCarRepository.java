/*
 * Sends rental-car requests through Ninterface: adding an order, cancelling a contract, listing
 * long-term rentals and fetching package rental cars. Each public method creates a
 * ChangeTrackingLiveData, runs the matching private request method on an RxJava IO thread and
 * returns the empty LiveData at once. The success callback stores the server's NResponse, and the
 * error callback stores the NResponse that toErrorResponse builds from the VolleyError, so
 * observers handle both outcomes in one shape. getInstance shares one instance.
 */
package app.star.repository;

import android.app.Application;

import com.android.volley.VolleyError;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.Ninterface;
import com.privono.app.star.model.OrderRentalCar;
import com.privono.app.star.model.rental_car.RentalCarOrder;

import app.ride.ChangeTrackingLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Completable;

public class RentalCarRepository extends BaseRepository {
    private static volatile RentalCarRepository instance;

    public RentalCarRepository(Application application) {
        this.application = application;
    }

    /**
     * Double-checked locking: the volatile field makes the unlocked check see a fully built
     * object, and the locked re-check keeps a second instance from being made. The Application
     * from the first call is kept, and later arguments are ignored.
     */
    public static RentalCarRepository getInstance(Application application) {
        if (instance == null)
            synchronized (RentalCarRepository.class) {
                if (instance == null) instance = new RentalCarRepository(application);
            }
        return instance;
    }


    private void onAddRentalError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    public ChangeTrackingLiveData<NResponse> addRentalOrder(RentalCarOrder order) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // The LiveData is returned before the request runs, so it starts empty. A new one is made
        // for every call, so results of separate orders never mix.
        Completable.fromAction(() -> requestAddRentalOrder(order, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void onCancelContractError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    /**
     * orderId goes to requestCancelContract unchanged, and the outcome of the cancellation arrives
     * only through the returned LiveData.
     */
    public ChangeTrackingLiveData<NResponse> cancelContract(final int orderId) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestCancelContract(orderId, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void onLongTermListError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    /**
     * Takes no arguments: the list request is built entirely by Ninterface, and the list itself
     * arrives inside the NResponse payload.
     */
    public ChangeTrackingLiveData<NResponse> getLongTermRentals() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestLongTermRentals(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void onPackageError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    /**
     * The OrderRentalCar is handed to Ninterface's requestPackageRentalCar, and the package result
     * arrives as a raw NResponse for the caller to read.
     */
    public ChangeTrackingLiveData<NResponse> getPackageRentalCar(OrderRentalCar car) {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        Completable.fromAction(() -> requestPackageRentalCar(car, liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void requestAddRentalOrder(RentalCarOrder order, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        // Ninterface's request methods carry a "request" prefix here, so the private wrappers and
        // the Ninterface calls share names such as requestCancelContract and
        // requestPackageRentalCar.
        Ninterface.getInstance(application).requestAddOrderRentalCar(order, liveData::setValue, error -> onAddRentalError(liveData, error));
    }

    private void requestCancelContract(int orderId, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).requestCancelContract(orderId, liveData::setValue, error -> onCancelContractError(liveData, error));
    }

    private void requestLongTermRentals(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).requestListOrderLongTermRentalCar(liveData::setValue, error -> onLongTermListError(liveData, error));
    }

    private void requestPackageRentalCar(OrderRentalCar car, ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).requestPackageRentalCar(car, liveData::setValue, error -> onPackageError(liveData, error));
    }
}
