package com.elvovan.rbapps.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Saves the cookies that responses set into the default shared preferences under
 * PREF_COOKIES_MY_ELVOVAN, where AddCookiesInterceptor reads them and logout clears them.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    static final String PREF_COOKIES = "PREF_COOKIES_MY_ELVOVAN";

    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    /**
     * A new cookie replaces a stored one of the same name.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        List<String> setCookies = originalResponse.headers("Set-Cookie");

        if (!setCookies.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            Set<String> cookies = new HashSet<>(prefs.getStringSet(PREF_COOKIES, new HashSet<String>()));
            for (String header : setCookies) {
                String name = cookieName(header);
                Iterator<String> it = cookies.iterator();
                while (it.hasNext()) {
                    if (cookieName(it.next()).equals(name)) {
                        it.remove();
                    }
                }
                cookies.add(header);
            }
            prefs.edit().putStringSet(PREF_COOKIES, cookies).apply();
        }
        return originalResponse;
    }

    /**
     * The name of a "name=value; attributes" cookie.
     */
    static String cookieName(String cookie) {
        int eq = cookie.indexOf('=');
        return (eq < 0 ? cookie : cookie.substring(0, eq)).trim();
    }
}
