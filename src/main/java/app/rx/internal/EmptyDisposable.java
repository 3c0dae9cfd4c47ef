/*
 * An empty Disposable and always-empty fusion queue handed to observers that finish without
 * emitting items. The static helpers call onSubscribe before the terminal signal, which is the
 * order the Observer protocol needs. INSTANCE counts as disposed and NEVER does not, and dispose
 * never changes either.
 */
package app.rx.internal;

import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observer;

public enum EmptyDisposable implements QueueDisposable<Object> {
    INSTANCE,
    NEVER;

    public static void complete(Observer<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    public static void completeCompletable(CompletableObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    /**
     * Signals the given Throwable error to the specified Observer instance.
     * @param e the Throwable instance to signal
     * @param observer the target Observer who will receive the terminal signal
     */
    public static void error(Throwable e, Observer<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }

    public static void errorCompletable(Throwable e, CompletableObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(e);
    }

    @Override
    public boolean isDisposed() {
        return this == INSTANCE;
    }

    @Override
    public void dispose() { }

    @Override
    public int requestFusion(int mode) {
        // Grants only async fusion: a request for ANY (3) becomes 2, while SYNC (1) becomes 0,
        // meaning no fusion.
        return mode & 2;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Object poll() {
        // Null from poll means no item; together with isEmpty always true, a fused consumer sees a
        // queue that never holds anything.
        return null;
    }

    @Override
    public void clear() {
        // nothing to do
    }

    @Override
    public boolean offer(Object o) {
        // Only the upstream may offer into a fused queue, and this queue has no upstream, so any
        // offer is a misuse.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
