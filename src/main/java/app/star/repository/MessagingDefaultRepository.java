/*
 * Starts the default messaging request off the calling thread and gives its outcome to the caller
 * through a new ChangeTrackingLiveData. fetchMessagingDefault creates the holder, schedules
 * requestMessagingDefault on the RxJava io scheduler and returns at once. Ninterface later
 * delivers either an NResponse, which is set directly, or a VolleyError, which toErrorResponse
 * maps before it is set. One shared instance is reached through getInstance.
 */
package app.star.repository;

import android.app.Application;

import com.android.volley.VolleyError;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.Ninterface;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.ride.ChangeTrackingLiveData;

/**
 * Singleton for the default messaging request. Results come back through the LiveData returned by
 * fetchMessagingDefault.
 */
public class MessagingDefaultRepository extends BaseRepository {

    /**
     * volatile makes a fully constructed instance visible to threads that read it without entering
     * the synchronized block in getInstance.
     */
    private static volatile MessagingDefaultRepository instance;

    public MessagingDefaultRepository(Application application) {
        this.application = application;
    }

    /**
     * Only the Application from the first call is kept. Later arguments are ignored.
     */
    public static MessagingDefaultRepository getInstance(Application context) {
        if (instance == null) {
            synchronized (MessagingDefaultRepository.class) {
                if (instance == null) {
                    instance = new MessagingDefaultRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * The mapped error may also notify ConnectionManager before being set.
     */
    private void onMessagingDefaultError(ChangeTrackingLiveData<NResponse> liveData, VolleyError error) {
        liveData.setValue(toErrorResponse(application, error));
    }

    public ChangeTrackingLiveData<NResponse> fetchMessagingDefault() {
        ChangeTrackingLiveData<NResponse> liveData = new ChangeTrackingLiveData<>();
        // Each call returns a new holder and starts a new request, so two callers never share a
        // result.
        Completable.fromAction(() -> requestMessagingDefault(liveData)).subscribeOn(Schedulers.io()).subscribe();
        return liveData;
    }

    private void requestMessagingDefault(ChangeTrackingLiveData<NResponse> liveData) throws Throwable {
        Ninterface.getInstance(application).getMessagingDefault(
                liveData::setValue,
                error -> onMessagingDefaultError(liveData, error)
        );
    }
}
