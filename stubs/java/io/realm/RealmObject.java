// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/** Base of the stored model classes. Its fields are transient, so JSON and serialization skip them. */
public abstract class RealmObject implements RealmModel {

    /** The Realm that handed out this object; null while it is unmanaged. */
    transient Realm realm;
    /** The stored row this managed object stands for, and the row's values at the last sync. */
    transient RealmObject row;
    transient List<Object> synced;
    /** Field values as the listeners last saw them. */
    transient List<Object> snapshot;
    @SuppressWarnings("rawtypes")
    private transient List<RealmChangeListener> listeners;

    public Realm getRealm() {
        return realm;
    }

    /** An unmanaged object stays valid; a managed one while its Realm is open. */
    public final boolean isValid() {
        // A managed object whose rows Realm.delete removed stays valid here. In Realm it becomes
        // invalid.
        return realm == null || !realm.isClosed();
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        // Unmanaged objects are accepted here, and their listeners can still fire after a commit.
        // Realm throws IllegalArgumentException for them.
        synchronized (Realm.WATCHED) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            if (listeners.isEmpty()) {
                snapshot = Realm.snapshot(this);
                Realm.WATCHED.add(this);
            }
            listeners.add(listener);
        }
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        synchronized (Realm.WATCHED) {
            if (listeners != null && listeners.remove(listener) && listeners.isEmpty()) {
                Realm.WATCHED.remove(this);
            }
        }
    }

    public final void removeAllChangeListeners() {
        synchronized (Realm.WATCHED) {
            if (listeners != null) {
                listeners.clear();
            }
            Realm.WATCHED.remove(this);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    void notifyListeners() {
        List<RealmChangeListener> current;
        synchronized (Realm.WATCHED) {
            current = listeners == null ? List.of() : new ArrayList<>(listeners);
        }
        for (RealmChangeListener listener : current) {
            listener.onChange(this);
        }
    }
}
