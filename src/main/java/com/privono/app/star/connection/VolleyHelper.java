package com.privono.app.star.connection;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue.
 */
public class VolleyHelper {
    private static volatile VolleyHelper instance;
    private final RequestQueue requestQueue;

    private VolleyHelper(Application application) {
        requestQueue = Volley.newRequestQueue(application);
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
