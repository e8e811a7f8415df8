package com.elvovan.rbapps.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.elvovan.rbapps.Settings;
import com.elvovan.rbapps.util.CommonUtility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The one Volley request queue of the app, kept on the application context. Requests go through
 * HttpURLConnection, so they carry the cookies of the default CookieHandler, and they carry the
 * app's User-Agent as the Retrofit calls do.
 */
public class VolleyCommonQueue {

    private static VolleyCommonQueue mInstance;
    private final Context mAppContext;
    private final RequestQueue mRequestQueue;

    private VolleyCommonQueue(final Context appContext) {
        mAppContext = appContext;
        HurlStack stack = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(url);
                connection.setRequestProperty("User-Agent",
                        CommonUtility.APP_ID_PREFIX + new Settings(appContext).getVersionName());
                return connection;
            }
        };
        mRequestQueue = Volley.newRequestQueue(appContext, stack);
    }

    /**
     * A new queue is made only when none exists yet or the application context has changed.
     */
    public static synchronized VolleyCommonQueue getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.mAppContext != appContext) {
            mInstance = new VolleyCommonQueue(appContext);
        }
        return mInstance;
    }

    /**
     * Queues the request; its own listeners get the answer on the main thread.
     */
    public void sendCustomRequest(Request<?> request) {
        mRequestQueue.add(request);
    }
}
