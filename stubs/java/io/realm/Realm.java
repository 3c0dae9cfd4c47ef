// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A per-thread handle on the one store of the process. As in Realm, each query hands out its own
 * managed objects; they are kept in step with the stored row: a change made to one of them is
 * written to the row at the next query or commit, and then seen by all of them. One write lock
 * serialises the transactions of all threads.
 */
public final class Realm {

    /** Stored objects by class, in insertion order, keyed by primary key (or by the object itself). */
    private static final Map<Class<?>, Map<Object, RealmObject>> STORE = new HashMap<>();
    /** The managed objects handed out for each stored row. */
    private static final Map<RealmObject, List<WeakReference<RealmObject>>> VIEWS = new IdentityHashMap<>();
    /** Objects with change listeners; each holds the field values its listeners last saw. */
    static final Set<RealmObject> WATCHED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();

    private int references;

    private Realm() {
    }

    /** The store lives in memory, so there is nothing to open. */
    public static void init(Context context) {
    }

    /** The calling thread's instance; each call must be matched by a close(). */
    public static Realm getDefaultInstance() {
        Realm realm = INSTANCES.get();
        if (realm == null) {
            realm = new Realm();
            INSTANCES.set(realm);
        }
        realm.references++;
        return realm;
    }

    public void close() {
        if (--references == 0) {
            INSTANCES.remove();
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    public void beginTransaction() {
        // Being reentrant, the lock lets a thread already in a transaction begin another. Realm
        // throws IllegalStateException in that case.
        WRITE_LOCK.lock();
    }

    /** Ends the write; listeners of objects it changed are called on the main thread. */
    public void commitTransaction() {
        sync();
        List<RealmObject> changed = new ArrayList<>();
        synchronized (WATCHED) {
            for (RealmObject object : WATCHED) {
                List<Object> values = snapshot(object);
                if (!values.equals(object.snapshot)) {
                    object.snapshot = values;
                    changed.add(object);
                }
            }
        }
        WRITE_LOCK.unlock();
        if (!changed.isEmpty()) {
            // Listeners always run on the main looper here, whatever thread added them. Realm
            // calls them on the adding thread's looper.
            Handler main = new Handler(Looper.getMainLooper());
            for (RealmObject object : changed) {
                main.post(object::notifyListeners);
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // A transaction that throws is still committed here, and its changes are kept. Realm's
            // executeTransaction cancels it and rolls them back.
            commitTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        synchronized (STORE) {
            sync();
            List<E> objects = new ArrayList<>();
            for (RealmObject row : table(clazz).values()) {
                objects.add((E) view(row));
            }
            return new RealmQuery<>(objects);
        }
    }

    /** Stores a copy of the object, or updates the stored row with the same primary key, and returns a managed object for it. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (((RealmObject) object).row != null) {
            sync();
            return object;
        }
        // Neither a write transaction nor a primary key is required here. Without a key, every
        // call adds a new row, where Realm throws IllegalArgumentException.
        Field primaryKey = null;
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = field;
            }
        }
        synchronized (STORE) {
            Map<Object, RealmObject> table = table(object.getClass());
            Object key = primaryKey == null ? null : read(primaryKey, object);
            RealmObject stored = primaryKey == null ? null : table.get(key);
            if (stored == null) {
                // The copy is shallow, so lists and linked objects stay shared with the argument.
                // Realm copies them into the store.
                stored = (RealmObject) copy(object, null);
                table.put(primaryKey == null ? stored : key, stored);
            } else {
                copy(object, stored);
                refresh(stored);
            }
            return (E) view(stored);
        }
    }

    /** A detached copy: changing it needs no transaction and leaves the stored object as it is. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        // Unmanaged objects are accepted here and copied shallowly. Realm throws
        // IllegalArgumentException for them.
        return copy(object, null);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (STORE) {
            // This needs no transaction, and objects already handed out stay valid. Realm requires
            // a write transaction and invalidates deleted objects.
            STORE.remove(clazz);
        }
    }

    private RealmObject view(RealmObject row) {
        RealmObject view = copy(row, null);
        view.realm = this;
        view.row = row;
        view.synced = snapshot(view);
        VIEWS.computeIfAbsent(row, r -> new ArrayList<>()).add(new WeakReference<>(view));
        return view;
    }

    /** Writes the managed objects changed since their last sync into their rows, and brings the others up to date. */
    private static void sync() {
        synchronized (STORE) {
            for (Map.Entry<RealmObject, List<WeakReference<RealmObject>>> entry : VIEWS.entrySet()) {
                boolean changed = false;
                for (Iterator<WeakReference<RealmObject>> views = entry.getValue().iterator(); views.hasNext(); ) {
                    RealmObject view = views.next().get();
                    if (view == null) {
                        views.remove();
                    } else if (!snapshot(view).equals(view.synced)) {
                        copy(view, entry.getKey());
                        changed = true;
                    }
                }
                if (changed) {
                    refresh(entry.getKey());
                }
            }
        }
    }

    private static void refresh(RealmObject row) {
        for (WeakReference<RealmObject> reference : VIEWS.getOrDefault(row, List.of())) {
            RealmObject view = reference.get();
            if (view != null) {
                copy(row, view);
                view.synced = snapshot(view);
            }
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Map<Object, RealmObject> table(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    /** The stored fields: those the model classes declare, below RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return read(field, object);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E from, E to) {
        try {
            if (to == null) {
                to = (E) from.getClass().getDeclaredConstructor().newInstance();
            }
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
            return to;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The field values, lists copied, so that a later change shows as a difference. */
    static List<Object> snapshot(RealmObject object) {
        List<Object> values = new ArrayList<>();
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            values.add(value instanceof List ? new ArrayList<>((List<?>) value) : value);
        }
        return values;
    }
}
