/*
 * Holds a set of Disposables and disposes them together. A volatile flag gives a fast unlocked
 * check, and each change of the list is checked again under the object lock. After dispose the
 * list is dropped for good, and any Disposable added later is disposed at once rather than kept.
 */
package app.rx.internal;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

public final class CompositeDisposable implements Disposable, DisposableContainer {


    /**
     * Built lazily on the first add and set back to null by dispose.
     */
    List<Disposable> observers;

    volatile boolean disposed;

    @Override
    public boolean add(Disposable d) {
        Objects.requireNonNull(d, "d is null");
        // The first unlocked check skips the lock once disposed; the second catches a dispose that
        // ran between the check and the lock.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = observers;
                    if (set == null) {
                        set = new LinkedList<>();
                        observers = set;
                    }
                    // Duplicates are allowed, so the same Disposable added twice is held twice and
                    // disposed twice.
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when already disposed, so the caller's resource is released instead of
        // leaking.
        d.dispose();
        return false;
    }

    @Override
    public boolean delete(Disposable disposable) {
        // Disposes only what was actually held here; an unknown Disposable is left untouched.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        Objects.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = observers;
            // List.remove drops only the first match, so a Disposable added twice stays held once.
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            disposed = true;
            set = observers;
            // The list is taken out under the lock and disposed outside it, so callbacks that call
            // back into this object do not run while the lock is held.
            observers = null;
        }

        disposeAll(set);
    }

    void disposeAll(List<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                // Fatal errors are rethrown at once; the others are gathered so each remaining
                // item still gets disposed.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                // One error is thrown as is if unchecked and wrapped if checked; two or more go
                // out together in a CompositeException.
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

}
