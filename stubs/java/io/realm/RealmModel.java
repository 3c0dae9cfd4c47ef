// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm;

/** Marks a class whose objects Realm stores. */
public interface RealmModel {
}
