/*
 * Drives the settings screen, push delivery, token refresh, the stored-notification list and the
 * dialer code through Robolectric, checking what the app keeps in Settings, shows on screen, posts
 * as notifications and sends to the in-memory server. Tests that need the server call useServer(),
 * which returns Settings already pointing at server.url(), and wait with waitUntil for
 * registrations to arrive. push() starts the messaging service as FCM would, and tap() sends a
 * notification's content intent and returns the activity it starts. pick() and click() drive the
 * spinner and buttons by position and label. The Phone application puts ANDROID_ID in place before
 * the app can read it.
 */
package com.elvovan.rbapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovan.rbapps.db.NotificationDB;
import com.elvovan.rbapps.fcm.MyFirebaseInstanceIDService;
import com.elvovan.rbapps.fcm.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 6, 8, 17, 18 and 19: the settings screen and its activation request, push messages, token
 * refresh, the stored notifications and the secret dialer code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsPushTest.Phone.class)
public class SettingsPushTest extends AppTestBase {

    /**
     * Written as ANDROID_ID by Phone; the registration tests compare the deviceId the server
     * received against it.
     */
    static final String DEVICE_ID = "a1b2c3d4e5f60718";

    /** The app on a phone: Robolectric leaves ANDROID_ID unset, which no phone does. */
    public static class Phone extends TheApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // attachBaseContext runs before the application's onCreate, so the id is set before
            // any of the app's startup code runs.
            android.provider.Settings.Secure.putString(base.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, DEVICE_ID);
        }
    }

    @Test
    public void savingAPickedOrTypedServerStoresItAndRequestsActivation() throws Exception {
        Settings settings = useServer();
        // The preset entry picked below is an https host, so it only reaches the local server
        // through the proxy routing; the recorded host then shows which entry was used.
        server.routeHttpsHere();
        settings.setPushToken("token-1");
        // Starting from an active device shows that saving a server clears activation and stamps a
        // new request date.
        settings.setActivation(true);

        SettingActivity screen = launch(new Intent(app, SettingActivity.class));
        // Position 2 is a preset whose address and link name are asserted below; position 3 is the
        // entry that takes a typed URL in web_et.
        pick(screen, 2);
        click(screen, "Save");
        assertEquals("https://view-staging.example", settings.getServerAddress());
        assertEquals("Staging", settings.getLinkDomain());
        assertFalse(settings.getActivation());
        assertEquals("ACTIVATION PENDING", text(screen, R.id.activation_txt));
        // The expected date goes through the screen's own getDate, so the check does not depend on
        // the display format.
        assertEquals(screen.getDate(settings.getRequestDate()), text(screen, R.id.request_activation));
        assertEquals("-", text(screen, R.id.complete_activation));
        assertTrue(screen.isFinishing());
        waitUntil(() -> server.registrations().size() == 1);
        assertEquals("view-staging.example", server.requests("/services/mobile/register_device").get(0).host);

        // A new screen is launched because saving finished the first one.
        screen = launch(new Intent(app, SettingActivity.class));
        pick(screen, 3);
        screen.<TextView>findViewById(R.id.web_et).setText(server.url());
        click(screen, "Save");
        assertEquals(server.url(), settings.getServerAddress());
        // For a typed URL the link domain is the URL itself, while the preset stores a display
        // name.
        assertEquals(server.url(), settings.getLinkDomain());
        assertEquals(server.url(), text(screen, R.id.link_txt));
        // The server keeps every registration from this test, so the second save makes the count
        // 2.
        waitUntil(() -> server.registrations().size() == 2);
        assertEquals(DEVICE_ID, server.registrations().get(1).deviceId);
        assertEquals("token-1", server.registrations().get(1).pushToken);
    }

    @Test
    public void anEmptyUrlIsRefused() throws Exception {
        Settings settings = useServer();
        settings.setPushToken("token-1");
        SettingActivity screen = launch(new Intent(app, SettingActivity.class));
        pick(screen, 3);
        click(screen, "Save");
        assertEquals("Please enter URL !!", ShadowToast.getTextOfLatestToast());
        // Nothing was saved: the address is unchanged, the screen stays open and a request date of
        // 0 means no activation request was made.
        assertEquals(server.url(), settings.getServerAddress());
        assertFalse(screen.isFinishing());
        assertEquals(0, settings.getRequestDate());
    }

    @Test
    public void resendRequestsAgainAndThePanelsFold() throws Exception {
        Settings settings = useServer();
        settings.setPushToken("token-1");
        SettingActivity screen = launch(new Intent(app, SettingActivity.class));
        // Before any request the date field shows "-".
        assertEquals("-", text(screen, R.id.request_activation));
        click(screen, "Resend");
        assertEquals("Resend Request Successfully !!", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getDate(settings.getRequestDate()), text(screen, R.id.request_activation));
        waitUntil(() -> server.registrations().size() == 1);

        // Each pair is an arrow and the panel it folds; two clicks must hide and then show the
        // panel, so the toggle is checked both ways.
        for (int[] panel : new int[][]{{R.id.servr_arrow, R.id.server_lay}, {R.id.status_arrow, R.id.status_lay}}) {
            screen.findViewById(panel[0]).performClick();
            assertEquals(View.GONE, screen.findViewById(panel[1]).getVisibility());
            screen.findViewById(panel[0]).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(panel[1]).getVisibility());
        }
    }

    @Test
    public void confirmPushActivatesTheOpenSettingsScreenAndTapsOpenLoginOrDashboard() throws Exception {
        Settings settings = new Settings(app);
        SettingActivity screen = launch(new Intent(app, SettingActivity.class));
        assertEquals("ACTIVATION PENDING", text(screen, R.id.activation_txt));

        // EPOD_CONFIRM activates the device even while the settings screen is open, and that
        // screen refreshes its status.
        push("Device activated", "Your device is active", "EPOD_CONFIRM", null);
        // Idling the main looper lets work posted to the main thread update the open screen before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getActivation());
        assertEquals("ACTIVE", text(screen, R.id.activation_txt));
        assertEquals(screen.getDate(settings.getCompleteDate()), text(screen, R.id.complete_activation));
        List<NotificationDB> rows = NotificationDB.listAll(NotificationDB.class);
        assertEquals(1, rows.size());
        assertEquals("Device activated", rows.get(0).getTitle());
        // A push without a payload is stored with an empty payload, not null.
        assertEquals("", rows.get(0).getPayLoad());

        Intent tapped = tap(notification(0));
        assertEquals(LoginActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("Your device is active", tapped.getStringExtra("fcm_confirm"));

        // Once logged in, the tap on notification 0 opens the dashboard instead of the login
        // screen.
        settings.setLogin(true);
        push("News", "Hello", "OTHER", null);
        assertEquals(DashboardActivity.class.getName(), tap(notification(0)).getComponent().getClassName());
        // Only the confirm push was stored; the OTHER event adds no row.
        assertEquals(1, NotificationDB.count(NotificationDB.class));
    }

    @Test
    public void signedEpodPushIsAnOngoingNotificationOpeningEpodView() throws Exception {
        push("EPOD signed", "Delivery 41 signed", "EPOD_SIGNED", "{\"url\":\"https://epod.example/doc/41\"}");
        String url = "https://epod.example/doc/42";
        push("EPOD signed", "Delivery 42 signed", "EPOD_SIGNED", "{\"url\":\"" + url + "\"}");
        // The second signed push is posted under id 1, so it does not replace the first.
        Notification notification = notification(1);
        // The ongoing flag keeps the notification from being swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("EPOD signed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Delivery 42 signed", notification.extras.getString(Notification.EXTRA_TEXT));
        // The stored payload is the url taken from the JSON, not the JSON text.
        assertEquals(url, NotificationDB.listAll(NotificationDB.class).get(1).getPayLoad());

        // The first notification was not tapped; the second one's tap opens its own message.
        Activity epod = launch(tap(notification));
        // The view loads the url of the tapped notification (doc/42), not the first push's doc/41.
        assertEquals(url, shadowOf((android.webkit.WebView) epod.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void tokenRefreshStoresAndSendsTheToken() throws Exception {
        Settings settings = useServer();
        // Starts the instance-id service with the refresh action, as Firebase does when the token
        // changes.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // The token is read back from FirebaseInstanceId, so the test does not depend on its
        // value.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, settings.getPushToken());
        waitUntil(() -> server.registrations().size() == 1);
        assertEquals(DEVICE_ID, server.registrations().get(0).deviceId);
        assertEquals(token, server.registrations().get(0).pushToken);
    }

    @Test
    public void proceedWithoutLoginListsStoredNotificationsAndOpensTheirPayload() throws Exception {
        useServer();
        // Times 1000 and 2000: the list puts the newer row (2000) first, as the asserts below
        // check.
        new NotificationDB("Device activated", "EPOD_CONFIRM", "", "Your device is active", 1000).save();
        new NotificationDB("EPOD signed", "EPOD_SIGNED", "https://epod.example/doc/7", "Delivery 7", 2000).save();
        Activity login = launch(new Intent(app, LoginActivity.class));
        // Clears anything the login screen started on its own, so the next started activity is the
        // one the click opens.
        shadowOf(app).clearNextStartedActivities();
        click(login, "Click Here To Proceed Without Login");

        Activity list = launch(nextStarted());
        assertEquals(NotificationList.class, list.getClass());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getChildCount());
        assertEquals("EPOD signed", visibleTexts(rows.getChildAt(0)).get(0));
        assertEquals("Device activated", visibleTexts(rows.getChildAt(1)).get(0));

        rows.getChildAt(1).performClick();
        // The confirm row has an empty payload, so tapping it starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        rows.getChildAt(0).performClick();
        Intent epod = nextStarted();
        assertEquals(EpodView.class.getName(), epod.getComponent().getClassName());
        assertEquals("https://epod.example/doc/7", epod.getStringExtra("payload"));
    }

    @Test
    public void secretCodeOpensSettings() throws Exception {
        // Android hands the dialer's broadcast to the receivers that the manifest declares for it
        // (Robolectric's own sendBroadcast matches manifest receivers by action only, not data).
        Intent code = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://7277"));
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(code, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, code);
        }
        // The receiver responds by starting the settings screen.
        Intent settings = nextStarted();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        AppCompatActivity screen = launch(settings);
        assertEquals("Settings", screen.getSupportActionBar().getTitle());
    }

    /** Delivers a data message as FCM does: the service started with the message as its intent. */
    private void push(String title, String message, String eventName, String payload) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "fcm")
                .putExtra("title", title).putExtra("message", message).putExtra("event_name", eventName);
        // Leaving the extra off, rather than putting null, is how a message without a payload
        // arrives.
        if (payload != null) intent.putExtra("payload", payload);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Notification notification(int id) {
        // Reads the notification posted under this id from Robolectric's shadow of the
        // NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The notification's tap, as the user makes it: the activity that it starts. */
    private Intent tap(Notification notification) throws Exception {
        // Cleared first so nextStarted returns the activity this send starts, not an earlier one.
        shadowOf(app).clearNextStartedActivities();
        notification.contentIntent.send();
        return nextStarted();
    }

    private static void pick(SettingActivity screen, int position) {
        // Idling before lets the spinner's adapter settle, and idling after lets the selection
        // listener run before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        screen.<Spinner>findViewById(R.id.spinner).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Views are matched by their visible text; if a label appears twice, the first view found
        // in the tree is clicked.
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String text(Activity screen, int id) {
        return screen.<TextView>findViewById(id).getText().toString();
    }
}
