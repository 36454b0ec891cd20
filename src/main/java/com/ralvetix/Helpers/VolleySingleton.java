/*
 * Keeps one Volley request queue per process, built on the first getInstance call; later calls
 * return it whatever context they pass, and addToRequestQueue hands requests to it.
 */
package com.ralvetix.Helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole application.
 */
public class VolleySingleton {

    private static VolleySingleton INSTANCE;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        // The application context keeps the queue from holding a passed-in activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized, so two first calls cannot build two queues.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new VolleySingleton(context);
        return INSTANCE;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
