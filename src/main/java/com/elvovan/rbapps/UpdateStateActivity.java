/*
 * Shows an update prompt built from a JSON string passed in the intent extra ARG_UPDATE_STATE_VM.
 * The JSON is parsed into an UpdateStateVM and bound to the layout together with this activity.
 * Dismiss just closes the screen, and update opens the model's updateLink in whatever app handles
 * it.
 */
package com.elvovan.rbapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvovan.rbapps.model.UpdateStateVM;

import org.json.JSONObject;

public class UpdateStateActivity extends AppCompatActivity {

    public static final String ARG_UPDATE_STATE_VM = "updateStateVM";
    UpdateStateVM mUpdateState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra or JSON that doesn't parse throws, and the screen closes.
        try {
            mUpdateState = new UpdateStateVM(new JSONObject(getIntent().getStringExtra(ARG_UPDATE_STATE_VM)));
        } catch(Exception e) {
            finish();
        } finally {
            if(mUpdateState == null) {
                finish();
            }
        }

        // finish does not stop onCreate, so this return keeps the code below from using a null
        // model.
        if (mUpdateState == null) {
            return;
        }

        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_update_state);
        // Generated binding variable ids: handlers and update state
        binding.setVariable(1, this);
        binding.setVariable(2, mUpdateState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Uppercases the model's title using the default locale.
        getSupportActionBar().setTitle(mUpdateState.activityTitle.get().toUpperCase());
    }

    public void dismissClick(View view) {
        finish();
    }

    public void updateClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateState.updateLink.get()));
            // If no app can open the link, the exception is caught and nothing happens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }
}
