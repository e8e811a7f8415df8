package com.elvovan.rbapps.retrofit;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies that ReceivedCookiesInterceptor saved with every request.
 */
public class AddCookiesInterceptor implements Interceptor {

    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    /**
     * The stored cookies go out in one Cookie header, each as its name=value part; the attributes
     * after ';' stay behind.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Set<String> cookies = PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(ReceivedCookiesInterceptor.PREF_COOKIES, new HashSet<String>());
        StringBuilder header = new StringBuilder();
        for (String cookie : cookies) {
            int end = cookie.indexOf(';');
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append((end < 0 ? cookie : cookie.substring(0, end)).trim());
        }
        if (header.length() > 0) {
            builder.addHeader("Cookie", header.toString());
        }
        return chain.proceed(builder.build());
    }
}
