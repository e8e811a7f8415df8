/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived copies the
 * title, event name, message and the url inside the JSON payload into instance fields, then always
 * calls sendNotification. sendNotification picks the target screen from the event name, records
 * EPOD events in NotificationDB, updates Settings and posts the notification. EPOD_CONFIRM also
 * marks the app activated and calls the listener bound through the static bindListener. The
 * notification id stored in Settings is 1 for EPOD_SIGNED and 0 otherwise.
 */
package com.elvovan.rbapps.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvovan.rbapps.DashboardActivity;
import com.elvovan.rbapps.EpodView;
import com.elvovan.rbapps.LoginActivity;
import com.elvovan.rbapps.R;
import com.elvovan.rbapps.Settings;
import com.elvovan.rbapps.db.NotificationDB;
import com.elvovan.rbapps.util.UpdateStatusListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Shared by all instances and reset on every sendNotification call; notifications posted with
     * the same id replace each other.
     */
    public static int NOTIFICATION_ID ;
    String title = "";
    String content = "";
    String type = "";
    Settings mSettings;

    /**
     * Static, so it can be bound before any message arrives; each bindListener call replaces the
     * earlier listener.
     */
    private static UpdateStatusListener mListener ;

    String event_type = null;
    String event_name = null;
    String payload = "";
    /**
     * These are fields rather than locals, so when parsing fails before a value is reached, such
     * as url, it keeps whatever it last held.
     */
    String url = null;
    String msg = "";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        mSettings = new Settings(this);
        try {
            //Displaying data in log
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            Log.d(TAG, "Notification Message Data Body: " + remoteMessage.getData().toString());

            Map<String,String> meta_data=remoteMessage.getData();
            Log.e(TAG,remoteMessage.getData()+" Date");
            Log.e(TAG,remoteMessage.getData().toString()+" Date");

            title = meta_data.get("title");

            event_type = meta_data.get("event_type");
            event_name = meta_data.get("event_name");

            payload = meta_data.get("payload");
            msg = meta_data.get("message");
            String meta=meta_data.get("meta");
            Log.e(TAG,meta+" meta_data");
            JSONObject object;
                // The payload must be a JSON object string with a url key; a missing payload or
                // key throws, the exception is caught below, and the notification is still sent.
                object = new JSONObject(this.payload);
                url = object.getString("url");
                Log.e(TAG,object+" -- URL --> "+url+" URL From Payload");

            Log.d(TAG, title + " <- titlle content-> "+ content + " -> type  "+ type);
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The event name, not event_type, is passed as the meta argument that selects the screen.
        sendNotification(this.title,this.event_name,this.url,this.msg);
    }
    //This method is only generating push notification
    private void sendNotification(String title, String meta, String url,String message) {
        NOTIFICATION_ID = 0;

        // The default target is the login screen; a logged-in user is sent to the dashboard
        // instead, with the same title and message extras.
        Intent i = new Intent(this,LoginActivity.class);
        i.putExtra("fcm_title",title);
        i.putExtra("fcm_confirm",message);

        if(mSettings.isLogin()){

            i = new Intent(this,DashboardActivity.class);
            i.putExtra("fcm_title",title);
            i.putExtra("fcm_confirm",message);
        }

        if(meta!=null&&meta.equals("EPOD_CONFIRM")){
            mSettings.setActivation(true);
            mSettings.setCompleteDate(System.currentTimeMillis());
            try {
                // When no listener is bound, the NullPointerException is caught, so the activation
                // and the database record still happen.
                mListener.update();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            new NotificationDB(title,meta,"",message, System.currentTimeMillis()).save();

        }

        Log.i(TAG,meta+" "+url+" "+message +" --- In Send");
        // Checked after EPOD_CONFIRM, so this intent replaces the login or dashboard one and
        // carries the payload url.
        if(meta!=null&&meta.equals("EPOD_SIGNED")){
            i = new Intent(this,EpodView.class);
            i.putExtra("payload",url);
            NOTIFICATION_ID = 1;
        new NotificationDB(title,meta,url,message, System.currentTimeMillis()).save();
        }
        mSettings.setNotifiactionId(NOTIFICATION_ID);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is reused, so FLAG_UPDATE_CURRENT refreshes the extras of a pending
        // intent to the same screen, and FLAG_ONE_SHOT lets it be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int color = getResources().getColor(R.color.amber_800);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.shell_noti);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // getNotificationIcon sets the small icon again here, using the same version test and
        // drawables as the choice above.
        notificationBuilder
                .setColor(color)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(false)
                .setSound(defaultSoundUri)
                .setSmallIcon(getNotificationIcon())
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        if(meta!=null&&meta.equals("EPOD_SIGNED")){

            // An ongoing notification cannot be swiped away by the user.
            notificationBuilder.setOngoing(true);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    public static void bindListener(UpdateStatusListener  listener){
        mListener = listener;
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.shell_noti : R.mipmap.ic_launcher;
    }

    /**
     * A blocking download that decodes the response body into a Bitmap; it returns null on an
     * IOException, and Android rejects this network call on the main thread.
     */
    public Bitmap getBitmapFromURL(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
