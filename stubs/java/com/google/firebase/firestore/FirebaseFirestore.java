// Stand-in for Cloud Firestore (stubs/): the database can't be reached here, so documents are kept in memory in this process; every write hands the whole collection to its snapshot listeners on the main thread.
package com.google.firebase.firestore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    /** Fields by document path ("a/b/c/d", no outer slashes); sorted, so a collection lists by document id. */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final Map<String, List<EventListener<QuerySnapshot>>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        // No segment count check, unlike Firestore, which throws when a collection path has an
        // even number of segments or a document path an odd one.
        return new CollectionReference(this, trim(path));
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, trim(path));
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private static String parent(String path) {
        return path.substring(0, Math.max(path.lastIndexOf('/'), 0));
    }

    Task<Void> set(String path, Object data) {
        synchronized (this) {
            documents.put(path, toMap(data));
        }
        changed(parent(path));
        return Tasks.forResult(null);
    }

    Task<Void> update(String path, String field, Object value) {
        synchronized (this) {
            if (!documents.containsKey(path)) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
            }
            Map<String, Object> fields = new HashMap<>(documents.get(path));
            fields.put(field, toValue(value));
            documents.put(path, fields);
        }
        changed(parent(path));
        return Tasks.forResult(null);
    }

    /** Listens until the activity stops; the current collection comes at once. */
    void listen(String collection, Activity activity, EventListener<QuerySnapshot> listener) {
        synchronized (this) {
            listeners.computeIfAbsent(collection, c -> new ArrayList<>()).add(listener);
        }
        ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_STOP) {
                    owner.getLifecycle().removeObserver(this);
                    synchronized (FirebaseFirestore.this) {
                        listeners.get(collection).remove(listener);
                    }
                }
            }
        });
        deliver(collection, listener);
    }

    private void changed(String collection) {
        List<EventListener<QuerySnapshot>> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.getOrDefault(collection, new ArrayList<>()));
        }
        for (EventListener<QuerySnapshot> listener : targets) {
            deliver(collection, listener);
        }
    }

    private void deliver(String collection, EventListener<QuerySnapshot> listener) {
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        synchronized (this) {
            documents.forEach((path, fields) -> {
                if (parent(path).equals(collection)) snapshots.add(new DocumentSnapshot(fields));
            });
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean listening;
            synchronized (this) {
                listening = listeners.get(collection).contains(listener);
            }
            if (listening) listener.onEvent(new QuerySnapshot(snapshots), null);
        });
    }

    /** A bean as Firestore stores it: one field per public getter (getX/isX gives "x"), whole numbers as long, beans as maps. */
    private static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Integer || value instanceof Long) return ((Number) value).longValue();
        // Anything else, a Double or a List included, becomes a map of its getters; Firestore
        // stores numbers and lists as they are.
        return toMap(value);
    }

    /**
     * A Map is read like any other bean, through its getters, so its entries are not stored;
     * Firestore stores a Map's entries as the document's fields.
     */
    private static Map<String, Object> toMap(Object bean) {
        Map<String, Object> fields = new HashMap<>();
        for (Method method : bean.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix > 0 && name.length() > prefix && method.getParameterCount() == 0 && method.getDeclaringClass() != Object.class) {
                try {
                    fields.put(DocumentSnapshot.property(name.substring(prefix)), toValue(method.invoke(bean)));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Could not serialize " + bean.getClass().getName(), e);
                }
            }
        }
        return fields;
    }
}
