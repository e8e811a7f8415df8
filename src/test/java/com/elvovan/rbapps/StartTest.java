package com.elvovan.rbapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elvovan.rbapps.databinding.ActivityLoginBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1 for a new install, started as Android starts the app: the manifest's launcher intent.
 * Also the README's start command: it prints each activity reached and its visible texts; with
 * -Dserver=URL the app's server setting points there first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void newInstallReachesTheLoginScreen() {
        if (System.getProperty("server") != null) new Settings(app).setChangeIp(System.getProperty("server"));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launcher);
        assertEquals(SplashScreen.class, splash.getClass());

        Activity login = show(launch(nextStarted()));
        assertTrue(login instanceof LoginActivity);
        ActivityLoginBinding binding = DataBindingUtil.findBinding(login.findViewById(R.id.username));
        assertEquals(View.VISIBLE, binding.username.getVisibility());
        assertEquals(View.GONE, binding.passTextInput.getVisibility());
        assertTrue(binding.usProd.isChecked());

        // The login screen's update check may open a prompt on top of it.
        settle(500);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) show(launch(next));
    }

    private static Activity show(Activity activity) {
        System.out.println("Reached " + activity.getClass().getName() + ": "
                + visibleTexts(activity.getWindow().getDecorView()));
        return activity;
    }
}
