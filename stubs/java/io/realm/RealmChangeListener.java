// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm;

/** Called on the main thread after a commit changed the object it was added to. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
