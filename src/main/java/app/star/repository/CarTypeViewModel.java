package app.star.repository;

import android.app.Application;

import com.privono.app.star.model.CarType;

import io.realm.Realm;

import java.util.List;

import db.RealmHelper;

/**
 * Singleton that only reads car types from the Realm passed in. It makes no network requests.
 */
public class CarTypeViewModel extends BaseViewModel {

    private static volatile CarTypeViewModel instance;

    public CarTypeViewModel(Application application) {
        this.application = application;
    }

    /**
     * Only the Application from the first call is kept.
     */
    public static CarTypeViewModel getInstance(Application context) {
        if (instance == null) {
            synchronized (CarTypeViewModel.class) {
                if (instance == null) {
                    instance = new CarTypeViewModel(context);
                }
            }
        }
        return instance;
    }

    public List<CarType> getCarTypes(Realm realm) {
        return RealmHelper.carTypes(realm).getAll();
    }
}
