// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm;

/** Accessor pairs of the model's fields, which Realm's generated proxy overrides; the model implements them. */
public interface com_privono_app_star_model_NLocationViasRealmProxyInterface {
    String realmGet$addr(); void realmSet$addr(String addr);
    String realmGet$id(); void realmSet$id(String id);
    double realmGet$lat(); void realmSet$lat(double lat);
    double realmGet$lon(); void realmSet$lon(double lon);
    String realmGet$name(); void realmSet$name(String name);
}
