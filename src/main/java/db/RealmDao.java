/*
 * Wraps one Realm and one model class. Each write runs in its own synchronous transaction on that
 * Realm, and the reads return live query results for the class.
 */
package db;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * Reads and writes the stored objects of one class. save replaces the stored object with the same
 * primary key, so saving an object again updates it rather than adding a second row.
 */
public class RealmDao<E extends RealmModel> {

    protected final Realm realm;
    private final Class<E> type;

    RealmDao(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public void clear() {
        // Deletes every stored object of the class, not only those read through this DAO.
        realm.executeTransaction(r -> r.delete(type));
    }

    public void save(E item) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(item));
    }

    public RealmResults<E> findAll() {
        return realm.where(type).findAll();
    }

    public E findFirst() {
        return realm.where(type).findFirst();
    }
}
