// Stand-in for Firebase's FirebaseInstanceIdService. FCM is a server that commands devices and
// can't issue a token or deliver a message here; the app overrides onTokenRefresh(), which runs
// when the service is started (as Android starts it with an intent).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
