/*
 * Lazily creates one process-wide RequestQueue; every caller adds its requests through
 * getInstance.
 */
package com.lanridor.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley RequestQueue.
 */
public class VolleyNetworkRequest {

    private static VolleyNetworkRequest instance;
    private final RequestQueue requestQueue;

    private VolleyNetworkRequest(Context context) {
        // Uses the application context, so the queue, which outlives screens, holds no activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so that two threads calling it first at the same time cannot build two queues.
     */
    public static synchronized VolleyNetworkRequest getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyNetworkRequest(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
