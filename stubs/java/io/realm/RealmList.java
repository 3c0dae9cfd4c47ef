// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm;

import java.util.ArrayList;

/** A to-many link of a stored object; here a plain list. */
public class RealmList<E> extends ArrayList<E> {
}
