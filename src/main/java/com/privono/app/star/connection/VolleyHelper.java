package com.privono.app.star.connection;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app's single Volley request queue.
 */
public class VolleyHelper {
    private static volatile VolleyHelper instance;
    private final RequestQueue requestQueue;

    private VolleyHelper(Application application) {
        // Built from its parts as Volley.newRequestQueue does: that method also links the legacy
        // Apache HTTP client, which current Android (and the JVM) no longer ship.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(application.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static VolleyHelper getInstance(Application application) {
        if (instance == null) {
            synchronized (VolleyHelper.class) {
                if (instance == null) {
                    instance = new VolleyHelper(application);
                }
            }
        }
        return instance;
    }

    public void addRequestToQueue(Request<?> request, String tag, boolean shouldCache) {
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        requestQueue.add(request);
    }
}
