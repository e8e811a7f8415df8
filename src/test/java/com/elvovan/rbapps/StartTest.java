package com.elvovan.rbapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvovan.rbapps.databinding.ActivityLoginBinding;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1 for a new install, started as Android starts the app: the manifest's launcher intent.
 * Also the README's start command: it prints the activity reached and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void newInstallReachesTheLoginScreen() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launcher);
        assertEquals(SplashScreen.class, splash.getClass());

        Activity login = launch(nextStarted());
        System.out.println("Reached " + login.getClass().getName() + ": "
                + visibleTexts(login.getWindow().getDecorView()));

        assertTrue(login instanceof LoginActivity);
        ActivityLoginBinding binding = DataBindingUtil.findBinding(login.findViewById(R.id.username));
        assertEquals(View.VISIBLE, binding.username.getVisibility());
        assertEquals(View.GONE, binding.passTextInput.getVisibility());
        assertTrue(binding.usProd.isChecked());
    }
}
