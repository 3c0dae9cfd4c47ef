/*
 * Reads all stored CarType objects through the inherited findAll; only classes in package db can
 * construct it.
 */
package db;

import com.privono.app.star.model.CarType;

import io.realm.Realm;

import java.util.List;

public class CarTypeDao extends RealmDao<CarType> {

    CarTypeDao(Realm realm) {
        super(realm, CarType.class);
    }

    public List<CarType> getAll() {
        return findAll();
    }
}
