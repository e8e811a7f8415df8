/*
 * Drives the login screen under Robolectric through its data-binding views. Tapping Login with a
 * username calls check-username, which shows the password field. A second tap posts the
 * credentials, captcha and push token. SSO users instead leave for the identity page and return
 * through a redirect intent. openLogin fills the controller and binding fields that enterUsername
 * and logIn use, so it must run first. Outcomes are read from the next started activity, toasts,
 * dialogs, stored settings and the requests the test server recorded.
 */
package com.elvovan.rbapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowView.clickOn;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.elvovan.rbapps.databinding.ActivityLoginBinding;
import com.elvovan.rbapps.retrofit.ApiClient;
import com.elvovan.rbapps.retrofit.RetrofitApiInterface;
import com.elvovan.rbapps.util.CommonUtility;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.RecordedRequest;
import retrofit2.Response;

/**
 * Jobs 2, 3, 4, 5, 7 and 20: the login screen driven as a user drives it, against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /**
     * Kept so an SSO callback can be delivered with newIntent to the same activity instance.
     */
    private ActivityController<LoginActivity> controller;
    private ActivityLoginBinding b;

    private LoginActivity openLogin() {
        controller = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        // The binding is found from any bound view, and all field access in the tests goes through
        // it.
        b = DataBindingUtil.findBinding(controller.get().findViewById(R.id.username));
        return controller.get();
    }

    /**
     * The password is built from the email, so callers need no separate constant; each named
     * account is created and then linked.
     */
    private String addUser(String email, String... accounts) {
        server.addUser(email, "pw-" + email, "Ann", "Lee", false);
        for (String name : accounts) server.linkUser(email, server.addAccount(name));
        return "pw-" + email;
    }

    /** Types the username, taps Login and waits for check-username to show the password field. */
    private void enterUsername(String email) {
        b.username.setText(email);
        clickOn(b.loginBtn);
        // check-username answers asynchronously, so the password field shows only after the looper
        // has run.
        waitUntil(() -> b.passTextInput.getVisibility() == View.VISIBLE);
    }

    private Intent logIn(String email, String password) {
        enterUsername(email);
        b.password.setText(password);
        clickOn(b.loginBtn);
        // The second tap sends the login; the result is the screen the app opens afterwards.
        return nextStarted();
    }

    private static JSONObject body(RecordedRequest request) throws Exception {
        return new JSONObject(request.body);
    }

    @Test
    public void captchaServerChipLoadsRefreshesAndSendsTheCaptcha() throws Exception {
        Settings settings = useServer();
        // Sends requests for HTTPS hosts to the test server, which records their host and scheme,
        // so the preset chip's address can be used.
        server.routeHttpsHere();
        String password = addUser("ann@corp.example", "Acme");
        openLogin();

        // The chip stores its preset address and spinner row, then the captcha row appears with a
        // loaded image.
        clickOn(b.moro);
        assertEquals("https://view-insight.example", settings.getServerAddress());
        assertEquals(2, settings.getSpinnerPos());
        waitUntil(() -> b.captchaLay.getVisibility() == View.VISIBLE && b.captchaImage.getDrawable() != null);
        Drawable first = b.captchaImage.getDrawable();

        // Refresh must fetch a new image: a different Drawable object shows it was replaced, and
        // the second request must be HTTPS to the preset host.
        clickOn(controller.get().findViewById(R.id.captcha_refresh));
        waitUntil(() -> b.captchaLay.getVisibility() == View.VISIBLE && b.captchaImage.getDrawable() != first);
        List<RecordedRequest> captchas = server.requests("/services/auth/captcha");
        assertEquals(2, captchas.size());
        assertTrue(captchas.get(1).secure);
        assertEquals("view-insight.example", captchas.get(1).host);

        b.username.setText("ann@corp.example");
        b.password.setText(password);
        // The text of the refreshed captcha, so the login must carry that captcha's uuid.
        b.captchaTxt.setText(server.latestCaptcha());
        clickOn(b.loginBtn);
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        RecordedRequest login = server.requests("/services/auth/login").get(0);
        assertEquals("view-insight.example", login.host);
        assertEquals(200, login.status());
        // The server checks the text against the captcha kept under this uuid (the refreshed one).
        assertFalse(body(login).getString("captcha_uuid").isEmpty());
    }

    @Test
    public void plainUserWithOneAccountLogsInWithPassword() throws Exception {
        Settings settings = useServer();
        String password = addUser("ann@corp.example", "Acme");
        openLogin();
        // Disabled until a valid username is typed; no push token has been stored yet.
        assertFalse(b.loginBtn.isEnabled());
        assertNull(settings.getFCMToken());

        Intent next = logIn("ann@corp.example", password);

        assertTrue(ShadowToast.showedToast("Retrieving info...."));
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isLogin());
        assertEquals("ann@corp.example", settings.getUser().email.get());
        assertEquals("Acme", settings.getUser().account.get().name.get());
        // The push token missing at the first tap was fetched and sent with the same login.
        JSONObject login = body(server.requests("/services/auth/login").get(0));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), login.getString("fcm_token"));
    }

    @Test
    public void ssoUserSignsInOnTheIdentityPageAndComesBack() throws Exception {
        Settings settings = useServer();
        // A null password with true marks an identity-page user; check-username sends them to a
        // browser view instead of showing the password field.
        server.addUser("sso@corp.example", null, "Sasha", "Sso", true);
        server.linkUser("sso@corp.example", server.addAccount("Beta"));
        openLogin();

        b.username.setText("sso@corp.example");
        clickOn(b.loginBtn);
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri uri = page.getData();
        assertEquals("/identity/authorize", uri.getPath());
        assertEquals("rbapps", uri.getQueryParameter("client_id"));
        // The redirect_uri carries the app's custom scheme and the args the callback must hand
        // back.
        Uri redirect = Uri.parse(uri.getQueryParameter("redirect_uri"));
        assertEquals("rbmyauth://myssoresponse", redirect.getScheme() + "://" + redirect.getHost());

        // The identity page sends the browser back to the redirect_uri with the args it was given.
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("rbmyauth://myssoresponse?"
                + server.completeSso(redirect.getQueryParameter("args"))));
        callback.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the callback shows it is routed to LoginActivity in single-task mode, so it
        // reaches the existing screen as a new intent.
        ActivityInfo target = app.getPackageManager().resolveActivity(callback, 0).activityInfo;
        assertEquals(LoginActivity.class.getName(), target.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
        // Delivered to the same instance; the app then calls sso_checker and stores the user
        // before opening the dashboard.
        controller.newIntent(callback);

        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(200, server.requests("/services/mobile/sso_checker").get(0).status());
        assertEquals("sso@corp.example", settings.getUser().email.get());
        assertTrue(settings.isLogin());
    }

    @Test
    public void ssoUserOfSeveralAccountsWhoCancelsThePickerCanTapLoginAgain() throws Exception {
        useServer();
        server.addUser("sso@corp.example", null, "Sasha", "Sso", true);
        server.linkUser("sso@corp.example", server.addAccount("Beta"));
        server.linkUser("sso@corp.example", server.addAccount("Gamma"));
        openLogin();
        b.username.setText("sso@corp.example");
        clickOn(b.loginBtn);
        Uri redirect = Uri.parse(nextStarted().getData().getQueryParameter("redirect_uri"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("rbmyauth://myssoresponse?"
                + server.completeSso(redirect.getQueryParameter("args")))));

        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.spinner) != null);
        // Cancelling the account picker must leave the login button clickable so the user can try
        // again.
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(b.loginBtn.isClickable());
    }

    @Test
    public void userWithSeveralAccountsPicksOneInThePicker() throws Exception {
        Settings settings = useServer();
        String password = addUser("ann@corp.example", "Acme", "Beta");
        openLogin();
        enterUsername("ann@corp.example");
        b.password.setText(password);
        clickOn(b.loginBtn);

        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.spinner) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        Spinner spinner = picker.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        // Selecting a row stores its account as the account type right away, before OK is pressed.
        spinner.setSelection(1);
        waitUntil(() -> "Beta".equals(settings.getAccountType()));
        clickOn(picker.findViewById(R.id.ok));

        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        RecordedRequest sw = server.requests("/services/account/switch_account").get(0);
        assertEquals(200, sw.status());
        assertEquals("Beta", settings.getUser().account.get().name.get());
        // The aid sent to switch_account must be the uuid of the account now stored on the user.
        assertEquals(settings.getUser().account.get().uuid.get(), body(sw).getString("aid"));
    }

    @Test
    public void menuAndServerButtonOpenSettings() {
        LoginActivity login = openLogin();
        // Both the menu item and the server button must open the settings screen.
        shadowOf(login).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickOn(login.findViewById(R.id.server_btn));
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void formRefusalsAndAWrongPassword() throws Exception {
        useServer();
        server.routeHttpsHere();
        addUser("ann@corp.example", "Acme");
        openLogin();

        b.username.setText("ann@corp");
        // Without a dotted domain the button stays disabled; a string without @ enables it but is
        // refused locally, so check-username is never called.
        assertFalse(b.loginBtn.isEnabled());
        b.username.setText("ann@corp.example");
        b.username.setText("ann.corp.example");
        clickOn(b.loginBtn);
        assertEquals("Invalid Username", b.username.getError().toString());
        assertTrue(server.requests("/services/auth/check-username").isEmpty());

        enterUsername("ann@corp.example");
        // Login with the password field shown but empty is refused before any login request.
        clickOn(b.loginBtn);
        assertEquals("Please enter Password", b.password.getError().toString());
        assertTrue(server.requests("/services/auth/login").isEmpty());

        b.password.setText("wrong");
        clickOn(b.loginBtn);
        waitUntil(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(401, server.requests("/services/auth/login").get(0).status());
        // Counted after the wrong password, so the captcha check below can be shown to send
        // nothing.
        int sent = server.requests("/services/auth/login").size();

        clickOn(b.moro);
        waitUntil(() -> b.captchaLay.getVisibility() == View.VISIBLE);
        // A two-character entry is refused in an alert dialog, and the login count stays the same.
        b.captchaTxt.setText("AB");
        clickOn(b.loginBtn);
        assertEquals("Please enter captcha !!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(sent, server.requests("/services/auth/login").size());
    }

    @Test
    public void sessionCookieIsCarriedByLaterCallsAndClearedByLogout() throws Exception {
        Settings settings = useServer();
        String password = addUser("ann@corp.example", "Acme");
        LoginActivity login = openLogin();
        logIn("ann@corp.example", password);
        // Both HTTP clients must send this User-Agent: the app id prefix plus the version used in
        // this build.
        String agent = CommonUtility.APP_ID_PREFIX + "0.7";

        // Volley: the account list that follows the login carries its cookie.
        String sid = android.webkit.CookieManager.getInstance().getCookie(server.url());
        assertTrue(sid.startsWith("sid="));
        // The accounts call runs in the background after login, so the test waits for the request
        // and its recorded status before reading them.
        waitUntil(() -> !server.requests("/services/accounts").isEmpty()
                && server.requests("/services/accounts").get(0).status() != 0);
        RecordedRequest accounts = server.requests("/services/accounts").get(0);
        assertEquals(200, accounts.status());
        assertEquals(sid, accounts.header("Cookie"));
        assertEquals(agent, accounts.header("User-Agent"));

        // Retrofit keeps its own cookie from its login.
        RetrofitApiInterface api = ApiClient.getClient(app).create(RetrofitApiInterface.class);
        // Retrofit logs in on its own, so its cookie store holds a session for the user/me call
        // that follows.
        assertEquals(200, api.getLogin("ann@corp.example", password, "token", "", "").execute().code());
        Response<JsonObject> me = api.userMe().execute();
        assertEquals("ann@corp.example", me.body().get("email").getAsString());
        RecordedRequest meRequest = server.requests("/services/user/me").get(0);
        assertTrue(meRequest.header("Cookie").startsWith("sid="));
        assertEquals(agent, meRequest.header("User-Agent"));

        // Logout finishes in the background, so the test waits for the stored login and user to be
        // cleared.
        new Settings(login).logoutApi();
        waitUntil(() -> !settings.isLogin() && settings.getUser() == null);
        assertEquals(sid, server.requests("/services/auth/logout").get(0).header("Cookie"));
        // After logout the webview cookie no longer holds the old session, and Retrofit sends no
        // cookie at all, so user/me is refused.
        assertNotEquals(sid, android.webkit.CookieManager.getInstance().getCookie(server.url()));
        Response<JsonObject> after = api.userMe().execute();
        assertEquals(401, after.code());
        assertNull(server.requests("/services/user/me").get(1).header("Cookie"));
    }
}
