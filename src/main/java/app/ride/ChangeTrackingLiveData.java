/*
 * A MutableLiveData that raises an atomic flag on each setValue call before passing the value to
 * the superclass.
 */
package app.ride;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChangeTrackingLiveData<T> extends MutableLiveData<T> {
    private final AtomicBoolean valueSet = new AtomicBoolean(false);

    @Override
    public void setValue(T t) {
        valueSet.set(true);
        super.setValue(t);
    }
}
