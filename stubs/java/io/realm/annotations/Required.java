// Realm stand-in (stubs/): an in-memory store, because Realm's native library can't load on the JVM.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** The field must not be null. */
@Target(ElementType.FIELD)
public @interface Required {
}
