/*
 * Drives the dashboard end to end under Robolectric against the test server. Each test seeds two
 * accounts and a user linked to the first, with one shell app. It stores a login as the login
 * screen would, launches through the splash screen, and checks screens, dialogs, toasts, stored
 * settings and the server's recorded requests. The helpers login, start, shown, dialogWith and
 * started do the recurring steps, waiting on the main looper because every answer arrives
 * asynchronously. Drawer actions are fired through the NavigationView menu instead of by touch.
 */
package com.elvovan.rbapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvovan.rbapps.listeners.AccountsListener;
import com.elvovan.rbapps.listeners.LoginStausListener;
import com.elvovan.rbapps.model.UserVM;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 1 with a stored login, and jobs 9-15: the dashboard, its drawer and the checks it makes. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestBase {

    /**
     * The user every test logs in as; its password is the one seed gives it.
     */
    private static final String EMAIL = "dana@example.com";
    /**
     * Bound to the test server by useServer in seed; tests read the stored login, user, account
     * and server choice back through it.
     */
    private Settings settings;
    /**
     * Account ids from addAccount: sent as aid to switch_account and looked for in the delegate
     * request body.
     */
    private String acme;
    private String beta;

    @Before
    public void seed() throws Exception {
        // The app keeps these in statics; each test starts as a fresh process does.
        Settings.bindListener((AccountsListener) null);
        Settings.bindListener((LoginStausListener) null);
        SplashScreen.isAccountLoaded = false;
        // Must come before the seeding below, since useServer creates the server and points the
        // app's server setting at it.
        settings = useServer();
        acme = server.addAccount("Acme Logistics");
        beta = server.addAccount("Beta Freight");
        // The trailing false marks a password user; LoginTest passes true, with a null password,
        // for users who sign in on the identity page.
        server.addUser(EMAIL, "secret12", "Dana", "Demo", false);
        server.linkUser(EMAIL, acme);
        // The one shell app whose tile shown waits for; its URL on the test server is what a tap
        // on the tile must load.
        server.addShellApp(EMAIL, "tracking", "Shipment Tracking", "", "", server.url() + "/apps/tracking");
    }

    /**
     * Logs in through the server (the app's cookie handler keeps the session) and stores what
     * LoginActivity stores; a user of several accounts picks Acme, which goes through switch_account.
     */
    private void login() throws Exception {
        JSONObject user = post("/services/auth/login", new JSONObject().put("email", EMAIL).put("password", "secret12"));
        // With one linked account the login answer is stored as it is; with more than one, the
        // switch_account answer replaces it and the account type is stored as the picker would
        // store it.
        if (user.getJSONArray("accounts").length() > 1) {
            user = post("/services/account/switch_account", new JSONObject().put("aid", acme));
            settings.setAccountType("Acme Logistics");
        }
        settings.setLogin(true);
        settings.setUser(new UserVM(user.toString()));
    }

    /**
     * HttpURLConnection throws from getInputStream on an error status, so a refused login or
     * switch fails the test at once rather than storing a bad user.
     */
    private JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toString().getBytes());
        return new JSONObject(new String(c.getInputStream().readAllBytes()));
    }

    private Activity launcher() {
        // The package's launch intent leads to the splash screen, so this runs the same start-up
        // checks a user's tap on the app icon runs.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** From the launcher through the splash screen to the dashboard. */
    private ActivityController<DashboardActivity> start() {
        launcher();
        // Robolectric records activity starts but does not perform them, so the dashboard intent
        // the splash screen produced is built into an activity here.
        return Robolectric.buildActivity(DashboardActivity.class, started(DashboardActivity.class)).setup();
    }

    /** A user of two accounts, in the first, on a dashboard showing its shell apps. */
    private DashboardActivity dashboard() throws Exception {
        // The second account sends login through switch_account and makes the drawer's
        // switch-account item visible.
        server.linkUser(EMAIL, beta);
        login();
        return shown(start().get());
    }

    private static DashboardActivity shown(DashboardActivity d) {
        // The grid fills asynchronously, from user_shell_apps or the cache, so the shell app's
        // title appearing is the sign that loading finished.
        waitUntil(() -> visibleTexts(d.findViewById(R.id.recycler_view)).contains("Shipment Tracking"));
        return d;
    }

    private static Menu drawer(Activity a) {
        return ((NavigationView) a.findViewById(R.id.navigation_view)).getMenu();
    }

    private static Dialog dialogWith(int id) {
        Dialog[] d = new Dialog[1];
        // The assignment inside anyMatch captures the matching dialog and is always true, so it
        // does not change the match. The view id picks the wanted dialog out of several shown
        // ones.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(g -> g.isShowing() && g.findViewById(id) != null && (d[0] = g) != null));
        return d[0];
    }

    private static String message() {
        // Reads the standard alert message view of the most recent dialog, for refusals shown as
        // alerts rather than toasts.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the app to start that activity (passing over others). */
    private Intent started(Class<?> type) {
        Intent[] i = new Intent[1];
        // Each poll takes one recorded start off the queue, so starts of other activities before
        // the wanted one are dropped for good.
        waitUntil(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null
                && i[0].getComponent().getClassName().equals(type.getName()));
        return i[0];
    }

    private static String deadServer() throws Exception {
        // A free port is bound and released on return, so the address has no listener and
        // connections to it are refused: a server out of reach.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    @Test
    public void storedLoginGoesThroughAccountsAndUserMeToDashboard() throws Exception {
        login();
        launcher();
        // The dashboard is started only after the splash checks pass, and both checks below must
        // have been answered with the stored session.
        started(DashboardActivity.class);
        assertEquals(200, server.requests("/services/user/me").get(0).status());
        assertEquals(200, server.requests("/services/accounts").get(0).status());
    }

    @Test
    public void expiredSessionAtStartClearsLoginAndEndsOnLoginScreen() throws Exception {
        login();
        // Dropping the cookies keeps the stored login but ends the session, so user/me is refused
        // at start.
        CookieManager.getInstance().removeAllCookies(null);
        launcher();
        waitUntil(() -> ShadowToast.showedToast("Your session is expired !!"));
        assertFalse(settings.isLogin());
        List<String> opened = new ArrayList<>();
        // Drains every recorded start; order is not checked, only that login opened and the
        // dashboard never did.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
        assertTrue(opened.contains(LoginActivity.class.getName()));
        assertFalse(opened.contains(DashboardActivity.class.getName()));
    }

    @Test
    public void retryButtonRetriesTheCheck() throws Exception {
        login();
        // With the server out of reach the splash check fails; the stored login must survive and
        // no screen may be started.
        settings.setChangeIp(deadServer());
        Activity splash = launcher();
        View retry = splash.findViewById(R.id.retry_btn);
        View warning = splash.findViewById(R.id.warning_txt);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE && warning.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(settings.isLogin());
        settings.setChangeIp(server.url());
        // Retry runs the check again against the live server; a single user/me request shows the
        // first attempt never reached it.
        splash.findViewById(R.id.retry_btn).performClick();
        started(DashboardActivity.class);
        assertEquals(1, server.requests("/services/user/me").size());
    }

    @Test
    public void shellsFillGridAndHeaderSwipeRefreshesTileOpensApp() throws Exception {
        DashboardActivity d = dashboard();
        View header = ((NavigationView) d.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("[Dana Demo, Acme Logistics]", visibleTexts(header).toString());

        server.addShellApp(EMAIL, "billing", "Billing", "", "", server.url() + "/apps/billing");
        // What a pull-down ends in: Robolectric draws no frames, so the spinner's animation never ends.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(d.findViewById(R.id.swiper_refresh_layout))).onRefresh();
        ViewGroup grid = d.findViewById(R.id.recycler_view);
        waitUntil(() -> visibleTexts(grid).contains("Billing"));

        // The first tile is the seeded shell app; the activity it starts must load that app's URL
        // in its web view.
        grid.getChildAt(0).performClick();
        WebView web = launch(started(ShellAppActivity.class)).findViewById(R.id.webview);
        assertEquals(server.url() + "/apps/tracking", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void retryViewWhenNothingLoadsAndNothingCachedThenRetryReloads() throws Exception {
        login();
        launcher();
        Intent next = started(DashboardActivity.class);
        // The dashboard intent was captured while the server was live; the dashboard is built only
        // after the server is made unreachable, with nothing cached yet.
        settings.setChangeIp(deadServer());
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        View list = d.findViewById(R.id.swiper_refresh_layout);
        // The retry view is the sibling right after the refresh layout in their parent.
        View retry = ((ViewGroup) list.getParent()).getChildAt(1);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("Internet is not available."));

        settings.setChangeIp(server.url());
        // Retry reloads from the live server; once the grid is back the retry view must be hidden
        // again.
        retry.performClick();
        shown(d);
        assertEquals(View.GONE, retry.getVisibility());

        // Reopened with the server out of reach, the dashboard shows the cached shells.
        settings.setChangeIp(deadServer());
        shown(Robolectric.buildActivity(DashboardActivity.class, next).setup().get());
    }

    @Test
    public void termsNeedTheBoxThenAcknowledgeClosesAndReloads() throws Exception {
        // With terms required for the user, the dashboard shows a dialog holding the terms HTML in
        // a web view and an accept box.
        server.requireTerms(EMAIL, "<p>Handle freight with care</p>");
        dashboard();
        Dialog terms = dialogWith(R.id.accept_cb);
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadData().data.contains("freight with care"));

        // Agree with the box unticked only shows a toast and leaves the dialog open.
        terms.findViewById(R.id.agree).performClick();
        assertTrue(ShadowToast.showedToast("Please accept Terms and Conditions !!"));
        assertTrue(terms.isShowing());

        terms.findViewById(R.id.accept_cb).performClick();
        terms.findViewById(R.id.agree).performClick();
        // Two user_shell_apps requests: the first load and the reload that follows acknowledging
        // the terms.
        waitUntil(() -> !terms.isShowing() && server.requests("/services/shellapp/user_shell_apps").size() == 2);
        assertTrue(server.termsAccepted(EMAIL));
    }

    @Test
    public void cancellingTermsLeaves() throws Exception {
        server.requireTerms(EMAIL, "<p>Terms</p>");
        DashboardActivity d = dashboard();
        // Cancel finishes the dashboard and must not record the terms as accepted.
        dialogWith(R.id.accept_cb).findViewById(R.id.cancel).performClick();
        assertTrue(d.isFinishing());
        assertFalse(server.termsAccepted(EMAIL));
    }

    @Test
    public void resumeWithoutSessionOrStoredLoginLogsOut() throws Exception {
        login();
        ActivityController<DashboardActivity> c = start();
        shown(c.get());
        // First case: the session is gone while the stored login stays; resuming must log out and
        // open the login screen.
        CookieManager.getInstance().removeAllCookies(null);
        c.pause().resume();
        started(LoginActivity.class);
        assertFalse(settings.isLogin());

        login();
        c = start();
        shown(c.get());
        // Second case: the session is alive but the stored login is cleared; resuming also logs
        // out, so the two cases send two logout calls.
        settings.setLogin(false);
        c.pause().resume();
        started(LoginActivity.class);
        assertEquals(2, server.requests("/services/auth/logout").size());
    }

    @Test
    public void drawerLogoutEndsSessionClearsLoginAndOpensLogin() throws Exception {
        drawer(dashboard()).performIdentifierAction(R.id.action_logout, 0);
        started(LoginActivity.class);
        // The logout must carry the session cookie so the server can end that session.
        assertTrue(server.requests("/services/auth/logout").get(0).header("Cookie").contains("sid="));
        assertFalse(settings.isLogin());
        assertNull(settings.getUser());
    }

    /**
     * Opens the server sheet from the drawer and picks a spinner row; settle lets the selection
     * handler decide whether the URL field shows.
     */
    private Dialog changeServer(int position) throws Exception {
        drawer(dashboard()).performIdentifierAction(R.id.change_server, 0);
        Dialog sheet = dialogWith(R.id.web_et);
        ((Spinner) sheet.findViewById(R.id.spinner)).setSelection(position);
        settle(100);
        return sheet;
    }

    /**
     * Confirms the follow-up dialog, then checks that the chosen address and row were stored, the
     * login cleared and one logout sent.
     */
    private void continueAndExpect(String address, int position) {
        dialogWith(R.id.continue_btn).findViewById(R.id.continue_btn).performClick();
        started(LoginActivity.class);
        waitUntil(() -> !settings.isLogin());
        assertEquals(address, settings.getServerAddress());
        assertEquals(position, settings.getSpinnerPos());
        assertEquals(1, server.requests("/services/auth/logout").size());
    }

    @Test
    public void changeServerPickedLogsOutAndStoresIt() throws Exception {
        // Row 3 is a preset, so its address is stored without anything typed.
        changeServer(3).findViewById(R.id.ok).performClick();
        continueAndExpect("https://view-staging.example", 3);
    }

    @Test
    public void changeServerTypedRefusesEmptyAndInvalidUrls() throws Exception {
        // Row 4 shows the URL field for a typed address.
        Dialog sheet = changeServer(4);
        EditText url = sheet.findViewById(R.id.web_et);
        assertEquals(View.VISIBLE, url.getVisibility());
        // Empty input is refused with an alert and unparsable input with a toast; neither logs
        // out.
        sheet.findViewById(R.id.ok).performClick();
        assertEquals("Please enter URL !!", message());
        url.setText("not a url");
        sheet.findViewById(R.id.ok).performClick();
        assertTrue(ShadowToast.showedToast("Invalid URL !!"));
        assertTrue(settings.isLogin());

        url.setText("https://freight.example");
        sheet.findViewById(R.id.ok).performClick();
        continueAndExpect("https://freight.example", 4);
    }

    /** Opens the sheet once the loaded accounts are in its search field. */
    private static AutoCompleteTextView switchSheet(Activity d) {
        // The search field gets its adapter only after the accounts list loads, so waiting on it
        // keeps the test from typing into an empty field.
        drawer(d).performIdentifierAction(R.id.switch_account, 0);
        AutoCompleteTextView search = dialogWith(R.id.account_search).findViewById(R.id.account_search);
        waitUntil(() -> search.getAdapter() != null);
        return search;
    }

    @Test
    public void switchAccountDelegatesStoresAndRestartsThroughSplash() throws Exception {
        // The delegate setting on the second account must come back from the switch and be stored
        // as the user settings.
        server.addDelegateSetting(beta, "elvovan_app", Collections.singletonMap("theme", "dark"));
        AutoCompleteTextView search = switchSheet(dashboard());
        search.setText("Beta");
        search.performClick();
        waitUntil(() -> search.isPopupShowing() && search.getAdapter().getCount() == 1);
        // Typing filters the list to one match; after the popup settles, down then enter picks
        // that row as a keyboard user would.
        settle(200);
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        search.getRootView().findViewById(R.id.ok).performClick();

        // The switch restarts the app through the splash screen; launching that restart must reach
        // the dashboard in the new account.
        Intent restart = started(SplashScreen.class);
        assertTrue(server.requests("/services/admin/delegate").get(0).body.contains(beta));
        assertEquals("Beta Freight", settings.getAccountName());
        assertEquals("Beta Freight", settings.getAccountType());
        assertTrue(settings.getUserSettings().contains("dark"));
        launch(restart);
        started(DashboardActivity.class);
    }

    @Test
    public void switchAccountShowsOnlyWithTwoAccountsAndRefusesUnknownAccount() throws Exception {
        login();
        DashboardActivity one = start().get();
        // With one account the item is hidden once accounts load, which is why the check is inside
        // waitUntil.
        waitUntil(() -> !drawer(one).findItem(R.id.switch_account).isVisible());

        server.linkUser(EMAIL, beta);
        DashboardActivity two = start().get();
        AutoCompleteTextView search = switchSheet(two);
        assertTrue(drawer(two).findItem(R.id.switch_account).isVisible());
        // OK with no account picked from the list is refused in a dialog, and no delegate call is
        // made.
        search.getRootView().findViewById(R.id.ok).performClick();
        assertTrue(message().startsWith("We can't switch the account"));
        assertTrue(server.requests("/services/admin/delegate").isEmpty());
    }

    @Test
    public void noUpdateFromPlayCoreLeavesDashboardWorking() throws Exception {
        DashboardActivity d = dashboard();
        // The Play update service can't be reached in tests and logs this error under its tag; the
        // dashboard must start no update flow and stay open.
        waitUntil(() -> ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(l -> l.msg.contains("AppUpdateService : onError")));
        settle(200);
        assertNull(shadowOf(d).getLastIntentSenderRequest());
        assertFalse(d.isFinishing());
    }
}
