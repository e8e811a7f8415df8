/*
 * Checks that the login screen asks the server's apk_update_state about the release set with
 * setRelease, and opens UpdateStateActivity only when the installed version is older. The prompt
 * shows a dismiss button unless the version is below the minimum. promptFor seeds the release,
 * sets up the login screen and launches whatever it started next. The cases show the installed
 * version is at least 0.7 and below 0.9: 1.0/0.1 offers, 1.0/0.9 forces and 0.7 opens nothing.
 */
package com.elvovan.rbapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: the update-state check that the login screen runs opens UpdateStateActivity with the
 * server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest extends AppTestBase {

    /** Opens the login screen against a server that knows the given release, and follows the prompt. */
    private Activity promptFor(String latest, String minimum) throws Exception {
        useServer();
        server.setRelease("android", latest, minimum, "https://store.example/rbapps");
        // Running the login screen's lifecycle is what starts the update check.
        Robolectric.buildActivity(LoginActivity.class).setup();
        return launch(nextStarted());
    }

    @Test
    public void offeredUpdateOpensThePromptWhoseButtonsUpdateOrDismiss() throws Exception {
        Activity prompt = promptFor("1.0", "0.1");
        View root = prompt.getWindow().getDecorView();

        assertEquals("APP UPDATE", ((AppCompatActivity) prompt).getSupportActionBar().getTitle());
        assertTrue(visibleTexts(root).contains("Version 1.0 is available"));
        // Update opens the release's link with ACTION_VIEW.
        viewWithText(root, "Update").performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/rbapps", store.getDataString());

        // Later only finishes the prompt.
        viewWithText(root, "Later").performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void forcedUpdateHidesDismiss() throws Exception {
        View root = promptFor("1.0", "0.9").getWindow().getDecorView();
        assertTrue(visibleTexts(root).contains("Update"));
        // With a forced update, no view carries the text "Later" at all.
        assertNull(viewWithText(root, "Later"));
    }

    @Test
    public void currentVersionOpensNothing() throws Exception {
        useServer();
        server.setRelease("android", "0.7", "0.1", "https://store.example/rbapps");
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Waiting for the request confirms the check ran; settle then leaves the answer time to be
        // handled before asserting nothing opened.
        waitUntil(() -> server.requests("/services/mobile/apk_update_state").size() == 1);
        settle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingOrBrokenExtraClosesThePrompt() {
        assertTrue(Robolectric.buildActivity(UpdateStateActivity.class).create().get().isFinishing());
        // An extra that cannot be parsed finishes the prompt just as a missing one does.
        Intent broken = new Intent(app, UpdateStateActivity.class)
                .putExtra(UpdateStateActivity.ARG_UPDATE_STATE_VM, "{not json");
        assertTrue(Robolectric.buildActivity(UpdateStateActivity.class, broken).create().get().isFinishing());
    }
}
