/*
 * Starts the process-wide services once, before any screen: instance for global access, then
 * Realm, the saved language and the request queue, in that order. A network callback registered
 * for the life of the process calls ConnectionManager.notifyConnected each time a network becomes
 * available. serverUrl is the shared way code rewrites its server urls toward another server.
 */
package com.privono.app.star.app

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.privono.app.star.connection.ConnectionManager
import com.privono.app.star.connection.VolleyHelper
import io.realm.Realm

/**
 * The application: sets up the local store, the request queue and the saved language, and tells
 * ConnectionManager when the network is back.
 */
class ApplicationController : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Must run before any Realm.getDefaultInstance, such as the ones in the view models.
        Realm.init(this)
        languageManager = LanguageManager().also { it.applySavedLocale(this) }
        VolleyHelper.getInstance(this)
        // Never unregistered, so the callback lasts as long as the process; onAvailable fires for
        // each network that becomes available.
        getSystemService(ConnectivityManager::class.java)!!.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    ConnectionManager.getInstance(this@ApplicationController).notifyConnected()
                }
            })
    }

    companion object {
        lateinit var instance: ApplicationController
        var languageManager: LanguageManager? = null

        /**
         * The server setting: urls keep the bases the code gives unless the system property
         * "star.server" (e.g. http://127.0.0.1:8089) names another server, which then takes their
         * scheme and host (ws for web sockets).
         */
        @JvmStatic
        fun serverUrl(url: String): String {
            val server = System.getProperty("star.server") ?: return url
            // The regex strips the scheme and host and keeps the path with its leading slash; a
            // url without a scheme is kept whole.
            val path = url.replaceFirst(Regex("^[a-z]+://[^/]+"), "")
            // replaceFirst turns http into ws and https into wss for socket urls; other urls take
            // the server as given.
            return (if (url.startsWith("ws")) server.replaceFirst("http", "ws") else server) + path
        }
    }
}
