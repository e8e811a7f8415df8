// Stand-in for Firebase Crashlytics. Firebase's servers can't be reached here (FCM is a server that
// commands devices and can't issue a token or deliver a message here), so crash reports go to
// android.util.Log: at once while collection is enabled, else kept until sendUnsentReports().
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;
    private final List<Throwable> unsent = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.e(TAG, "Non-fatal exception", throwable);
        } else {
            unsent.add(throwable);
        }
    }

    public synchronized void sendUnsentReports() {
        for (Throwable throwable : unsent) {
            Log.e(TAG, "Non-fatal exception (unsent report)", throwable);
        }
        unsent.clear();
    }
}
