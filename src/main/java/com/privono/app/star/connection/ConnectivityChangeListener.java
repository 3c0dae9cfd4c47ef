/*
 * Connection and access-token callbacks; ConnectionManager invokes all but onConnecting on the
 * main thread.
 */
package com.privono.app.star.connection;

public interface ConnectivityChangeListener {

    void onConnecting();

    void onAccessTokenChanged();

    void onConnected();

    void onDisconnected();
}
