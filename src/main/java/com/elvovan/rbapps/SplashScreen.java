/*
 * Decides where the app goes at launch. With no stored login it opens the login screen after a 200
 * ms delay; with a stored login it loads accounts and verifies the login through Settings, then
 * waits for updateStatus. A true status opens the dashboard. A false status shows the warning and
 * retry button. retryClick repeats the check, and setVisibility swaps the progress bar back in
 * while it runs.
 */
package com.elvovan.rbapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.elvovan.rbapps.listeners.LoginStausListener;

public class SplashScreen extends AppCompatActivity implements LoginStausListener {

    /**
     * Public static flag that retryClick resets to false before each account load.
     */
    public static boolean isAccountLoaded = false;
    private Settings mSettings;
    private TextView mWarning_txt;
    private Button mRetry_btn;
    private ProgressBar mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = new Settings(SplashScreen.this);
        setContentView(R.layout.activity_splash_screen);
        mWarning_txt = findViewById(R.id.warning_txt);
        mRetry_btn = findViewById(R.id.retry_btn);
        mProgressbar = findViewById(R.id.progressbar);
        // Registers this activity with Settings, so updateStatus can act on the outcome of the
        // verifyLogin call.
        Settings.bindListener(this);
        FirebaseCrashlytics.getInstance().sendUnsentReports();

        // Only asks Firebase for an instance id when no FCM token is stored yet.
        if (mSettings.getFCMToken() == null) {
            FirebaseInstanceId.getInstance().getInstanceId();
        }

        Log.e("SplashScreen Activity", "IS LOGIN------>" + mSettings.isLogin());

        if (mSettings.isLogin()) {
            // Passing null is harmless because retryClick never reads its view argument.
            retryClick(null);
        } else {

            // The new Handler posts to this thread's looper; finishing inside the runnable keeps
            // the splash screen off the back stack.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(intent);
                    SplashScreen.this.finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }, 200);
        }
    }

    /**
     * Runs at launch with a stored login and from the retry button; the warning and button are
     * hidden and the progress bar shown while the check runs.
     */
    public void retryClick(View view) {
        isAccountLoaded = false;
        mSettings.getAllAccounts(SplashScreen.this);
        mSettings.verifyLogin(SplashScreen.this);
        setVisibility(false);
    }

    @Override
    public void updateStatus(boolean status, Throwable error) {
        Log.e("user_me", "updateStatus==>");
        if (status) {
            // navigateUser ignores its username argument, so an empty string is passed.
            navigateUser("");
        } else {
            // An expired session (no error) clears the stored login, so the next launch goes to
            // the login screen; a failed check keeps it and offers the retry.
            if (error == null) mSettings.setLogin(false);
            setVisibility(true);
        }


    }


    private void navigateUser(String username) {
        // Marks the user as logged in and reloads accounts before leaving, so the dashboard starts
        // with both in place.
        mSettings.setLogin(true);
        mSettings.getAllAccounts(SplashScreen.this);

        Intent intent = new Intent(SplashScreen.this, DashboardActivity.class);
        // Clears any activities above an existing dashboard instance instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        Log.d("onBackPressed", "onBackPressed");
        finish();
        super.onBackPressed();
    }

    /**
     * true means the failed-check state (warning and retry shown, progress hidden); false is the
     * reverse.
     */
    private void setVisibility(boolean status) {
        mWarning_txt.setVisibility(status ? View.VISIBLE : View.GONE);
        mRetry_btn.setVisibility(status ? View.VISIBLE : View.GONE);
        mProgressbar.setVisibility(status ? View.GONE : View.VISIBLE);
    }

}
