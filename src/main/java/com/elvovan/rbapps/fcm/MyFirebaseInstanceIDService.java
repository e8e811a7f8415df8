/*
 * Handles Firebase token refresh: reads the current registration token, saves it in Settings, and,
 * only when Settings already holds a device id, asks the SendPushToken singleton to send it on.
 */
package com.elvovan.rbapps.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.elvovan.rbapps.Settings;
import com.elvovan.rbapps.util.SendPushToken;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    Settings mSettings ;
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        mSettings = new Settings(MyFirebaseInstanceIDService.this);
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        mSettings.setPushToken(refreshedToken);
        //Displaying token on logcat
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // Without a stored device id, the token is only kept locally.
        if(mSettings.getDeviceId()!=null){

            Log.i("send_push","From Instant ID");
            SendPushToken push = SendPushToken.getInstance(MyFirebaseInstanceIDService.this);
            push.pushToken();
        }
    }

private void sendRegistrationToServer(String token){
}
}
