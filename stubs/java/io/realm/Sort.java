// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
