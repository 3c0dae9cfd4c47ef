/*
 * An atomic reference that is itself a Disposable, delegating to RxJava's DisposableHelper so that
 * the held resource can be swapped or disposed from any thread.
 */
package app.rx.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Holds a Disposable instance in an atomic reference.
 */
public final class AtomicDisposable
        extends AtomicReference<Disposable>
        implements Disposable {

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }


    /**
     * Does not dispose the previous value; if this holder is already disposed, next is disposed
     * instead and false is returned.
     */
    public boolean replace(Disposable next) {
        return DisposableHelper.replace(this, next);
    }

    @Override
    public void dispose() {
        // Sets the disposed marker and disposes the current value, so a repeated call does
        // nothing.
        DisposableHelper.dispose(this);
    }
}
