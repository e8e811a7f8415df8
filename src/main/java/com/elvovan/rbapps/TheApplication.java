/*
 * Sets up process-wide services when the app starts. It stores the device's ANDROID_ID once, turns
 * on Firebase Crashlytics and sizes the image loader's caches. It then enables WebView cookies,
 * installs a default java.net CookieHandler, sets the default font and saves the version name. The
 * Settings it creates is kept in a static field and handed out through getSettings. It also
 * defines an ANR listener that reports the freeze and restarts the app.
 */
package com.elvovan.rbapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarApp;
import com.elvovan.rbapps.util.Logs;
import com.elvovan.rbapps.util.TypefaceUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.CookieHandler;
import java.net.CookiePolicy;

public class TheApplication extends SugarApp {

    /**
     * The library takes the timeout in milliseconds, so the main thread must stall for 10 seconds
     * to count as not responding.
     */
    private ANRWatchDog anrWatchDog = new ANRWatchDog(10000);
    /**
     * Shared static Settings, set in onCreate; the no-argument getSettings returns null before
     * then.
     */
    private static Settings mSettings;

    /**
     * When invoked, logs the error and its stack trace, records it in Crashlytics, then relaunches
     * the app.
     */
    final ANRWatchDog.ANRListener silentListener = new ANRWatchDog.ANRListener() {
        @Override
        public void onAppNotResponding(ANRError error) {

            Logs.i("anr_happn", error.toString());

            StringWriter sw = new StringWriter();
            error.printStackTrace(new PrintWriter(sw));
            Logs.e("anr_happn", "*** " + sw.toString());
            FirebaseCrashlytics.getInstance().recordException(error);

            // makeRestartActivityTask builds an intent that starts the launcher activity as the
            // root of a new task; exit(0) then ends this process, so the app comes back fresh.
            Intent mStartActivity = Intent.makeRestartActivityTask(getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName()).getComponent());
            getApplicationContext().startActivity(mStartActivity);
            Runtime.getRuntime().exit(0);
        }
    };



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSettings = new Settings(TheApplication.this);
        // The device id is written only when none is stored, so it is saved once and reused after
        // that.
        if (mSettings.getDeviceId() == null) {
            mSettings.setDeviceId(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        }

        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        //Universal Image Loader
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheSize(4 * 1024 * 1024).diskCacheSize(10 * 1024 * 1024).threadPoolSize(10).build();
        // Memory cache 4 MB (4 × 1024 × 1024 = 4,194,304 bytes), disk cache 10 MB, and up to 10
        // loader threads.
        ImageLoader.getInstance().init(imageLoaderConfiguration);

        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);

        // Create application-wide cookie manager
        WebkitCookieManagerProxy cookieManager = new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL);
        // Made the process default, so java.net connections such as HttpURLConnection read and
        // write cookies through this proxy, accepting all of them.
        CookieHandler.setDefault(cookieManager);
        Log.i("post_script", cookieManager + " cookies manger");
        TypefaceUtil.setDefaultFont(TheApplication.this, "MONOSPACE", "fonts/trebuc.ttf");

        // Needs mSettings, which was assigned at the start of onCreate.
        setVersionName();

    }


    /**
     * Any failure only prints the stack trace and leaves the stored version name unchanged.
     */
    private void setVersionName() {
        PackageManager manager = getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            mSettings.setVersionName(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Settings getSettings() {

        return mSettings;
    }

    /**
     * Creates Settings from the given context if this runs before onCreate has assigned it.
     */
    public static Settings getSettings(Context context) {

        if (mSettings == null) {
            mSettings = new Settings(context);
        }

        return mSettings;
    }
}
