/*
 * Builds the OkHttpClient used for network calls. It sets up TLS backed by the platform's default
 * certificate trust, five-minute timeouts, two cookie interceptors, a User-Agent header and a
 * logging interceptor. Application interceptors run in the order they are added, so a request
 * passes the cookie interceptors, then the User-Agent one, then logging, which sees the final
 * headers.
 */
package com.elvovan.rbapps.retrofit;

import android.content.Context;

import com.elvovan.rbapps.TheApplication;
import com.elvovan.rbapps.util.CommonUtility;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class UnsafeOkHttpClient {
    /**
     * Overwritten by every call and handed to the cookie interceptors.
     */
    static Context mContext;

    public static OkHttpClient getUnsafeOkHttpClient(Context context) {
        mContext = context;
        try {

            // Use the platform's default trust managers to validate certificate chains
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's installed CA certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(5, TimeUnit.MINUTES);

            builder.interceptors().add(new AddCookiesInterceptor(mContext));

            builder.interceptors().add(new ReceivedCookiesInterceptor(mContext));

            try {

                builder.addInterceptor(chain -> {
                    Request original = chain.request();
                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("User-Agent", CommonUtility.APP_ID_PREFIX + TheApplication.getSettings().getVersionName());

                    return chain.proceed(requestBuilder.build());
                });
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // OkHttp needs the trust manager along with the socket factory; the cast assumes the
            // first default trust manager is an X509TrustManager.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            builder.addInterceptor(loggingInterceptor);
            return builder.build();
        } catch (Exception e) {
            // Wraps checked setup exceptions such as NoSuchAlgorithmException or
            // KeyManagementException, so callers need not handle them.
            throw new RuntimeException(e);
        }
    }
}
