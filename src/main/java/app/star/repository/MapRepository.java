/*
 * Stores, lists and clears MapRespone records through the map DAO from RealmHelper, each method
 * working on a Realm the caller supplies, so opening and closing the Realm stays with the caller.
 * getInstance shares one instance.
 */
package app.star.repository;

import android.app.Application;

import com.privono.app.star.model.MapRespone;

import io.realm.Realm;
import io.realm.RealmResults;

import db.RealmHelper;

public class MapRepository extends BaseRepository {
    private static volatile MapRepository instance;

    public MapRepository(Application application) {
        this.application = application;
    }

    public static MapRepository getInstance(Application application) {
        if (instance == null)
            synchronized (MapRepository.class) {
                if (instance == null) instance = new MapRepository(application);
            }
        return instance;
    }

    public void clearMaps(Realm realm) {
        RealmHelper.getMapDao(realm).clear();
    }

    public void saveMap(Realm realm, MapRespone mapRespone) {
        RealmHelper.getMapDao(realm).save(mapRespone);
    }

    /**
     * The RealmResults are bound to the given Realm and can't be used after that Realm is closed.
     */
    public RealmResults<MapRespone> getMaps(Realm realm) {
        return  RealmHelper.getMapDao(realm).findAll();
    }
}
