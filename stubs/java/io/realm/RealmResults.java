// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/** The stored objects a query found, in insertion order. */
public class RealmResults<E> extends ArrayList<E> {

    /**
     * These results are a plain, mutable snapshot. Realm's results are read-only and update
     * themselves.
     */
    RealmResults(Collection<E> objects) {
        super(objects);
    }

    /** A sorted copy; nulls come first in ascending order. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(object -> (Comparable<Object>) Realm.get(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        RealmResults<E> sorted = new RealmResults<>(this);
        sorted.sort(sortOrder == Sort.ASCENDING ? order : order.reversed());
        return sorted;
    }
}
