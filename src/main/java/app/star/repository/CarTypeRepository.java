/*
 * Gives callers the stored car types from whichever Realm they hand in, through a singleton
 * created on first use.
 */
package app.star.repository;

import android.app.Application;

import com.privono.app.star.model.CarType;

import io.realm.Realm;

import java.util.List;

import db.RealmHelper;

/**
 * Singleton that only reads car types from the Realm passed in. It makes no network requests.
 */
public class CarTypeRepository extends BaseRepository {

    private static volatile CarTypeRepository instance;

    /**
     * application is stored, but no method here reads it.
     */
    public CarTypeRepository(Application application) {
        this.application = application;
    }

    /**
     * Only the Application from the first call is kept.
     */
    public static CarTypeRepository getInstance(Application context) {
        // Checked twice, outside and inside the class lock, so concurrent first calls create only
        // one instance.
        if (instance == null) {
            synchronized (CarTypeRepository.class) {
                if (instance == null) {
                    instance = new CarTypeRepository(context);
                }
            }
        }
        return instance;
    }

    public List<CarType> getCarTypes(Realm realm) {
        return RealmHelper.carTypes(realm).getAll();
    }
}
