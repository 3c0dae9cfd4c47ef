// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm.internal;

/** Realm's generated subclasses implement this; the stand-in stores the model classes themselves, so none does. */
public interface RealmObjectProxy {
    /**
     * Realm's interface also declares realmGet$proxyState().
     */
    void realm$injectObjectContext();
}
