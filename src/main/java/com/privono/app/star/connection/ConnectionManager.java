/*
 * Keeps one process-wide list of connectivity listeners and passes access-token, connected and
 * disconnected events to them on the main thread. Listeners join and leave through the add and
 * remove methods. Each notify method posts a single task to a Handler on the context's main
 * looper, and that task walks the copy-on-write list, so adding or removing a listener during a
 * dispatch does not disturb the loop in progress. Only the access-token event also clears the
 * stored addresses and maps through the two repositories.
 */
package com.privono.app.star.connection;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import io.realm.Realm;

import java.util.concurrent.CopyOnWriteArrayList;

import app.star.repository.AddressRepository;
import app.star.repository.MapRepository;

public class ConnectionManager {
    /**
     * Volatile, so a thread reading the instance sees a fully constructed object.
     */
    private static volatile ConnectionManager mConnectionManager;
    private final Context context;
    private CopyOnWriteArrayList<ConnectivityChangeListener> mConnectivityChangeListenerArrayList;

    private ConnectionManager(final Context context) {
        this.context = context;
        mConnectivityChangeListenerArrayList = new CopyOnWriteArrayList<>();
    }

    /**
     * Only the context from the call that creates the instance is kept. For example, if an
     * Activity passes itself first, later callers that pass the Application still get a manager
     * holding that Activity.
     */
    public static ConnectionManager getInstance(Context appContext) {
        if (mConnectionManager == null) {
            mConnectionManager = new ConnectionManager(appContext);
        }
        return mConnectionManager;
    }

    /**
     * Duplicates are skipped by an equals-based contains check, so registering the same listener
     * twice still gives one callback per event.
     */
    public void addConnectivityChangeListener(ConnectivityChangeListener changeListener) {
        if (mConnectivityChangeListenerArrayList == null) {
            mConnectivityChangeListenerArrayList = new CopyOnWriteArrayList<>();
        }
        if (!mConnectivityChangeListenerArrayList.contains(changeListener)) {
            mConnectivityChangeListenerArrayList.add(changeListener);
        }
    }

    /**
     * Returns as soon as the task is posted, so listeners run later on the main thread;
     * synchronized covers only the posting.
     */
    public synchronized void notifyAccessTokenChanged() {
        if (mConnectivityChangeListenerArrayList == null) {
            return;
        }
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(() -> {
            for (ConnectivityChangeListener listener : mConnectivityChangeListenerArrayList) {
                if (listener != null) {
                    listener.onAccessTokenChanged();

                    // The clearing sits inside the loop, so it runs after each non-null listener's
                    // callback. With two listeners, both repositories are cleared twice.
                    Realm realm = Realm.getDefaultInstance();
                    AddressRepository.getInstance((Application) context.getApplicationContext()).clearAddresses(realm);
                    MapRepository.getInstance((Application) context.getApplicationContext()).clearMaps(realm);
                }
            }
        });
    }

    public synchronized void notifyConnected() {
        if (mConnectivityChangeListenerArrayList == null) {
            return;
        }
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(() -> {
            for (ConnectivityChangeListener listener : mConnectivityChangeListenerArrayList) {
                if (listener != null) {
                    listener.onConnected();
                }
            }
        });
    }

    public synchronized void notifyDisconnected() {
        if (mConnectivityChangeListenerArrayList == null) {
            return;
        }
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(() -> {
            for (ConnectivityChangeListener listener : mConnectivityChangeListenerArrayList) {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        });
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeConnectivityChangeListener(ConnectivityChangeListener changeListener) {
        if (mConnectivityChangeListenerArrayList == null) {
            return;
        }
        mConnectivityChangeListenerArrayList.remove(changeListener);
    }
}
