package com.elvovan.rbapps.retrofit;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.elvovan.rbapps.Settings;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Builds a new Retrofit on every call, on the server address stored now, so a changed server
     * setting is used at once. Callbacks run on the main thread.
     */
    public static Retrofit getClient(Context context) {
        String baseUrl = new Settings(context).getServerAddress();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(UnsafeOkHttpClient.getUnsafeOkHttpClient(context))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }
}
