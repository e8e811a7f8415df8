/*
 * Reads every stored notification from the Sugar ORM table once, in onCreate, and shows the list
 * in a vertical RecyclerView through NotificationAdapter. The list is not reloaded while the
 * screen stays open, so a notification that arrives later appears only when the activity is
 * created again. The action bar's up arrow does the same as back.
 */
package com.elvovan.rbapps;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovan.rbapps.adapter.NotificationAdapter;
import com.elvovan.rbapps.db.NotificationDB;
import com.elvovan.rbapps.util.Logs;

import java.util.List;

/**
 * Lists the stored push notifications, newest first. Open without a login.
 */
public class NotificationList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notifications");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // "date DESC" is the order clause of the query; because date holds epoch milliseconds,
        // larger values, the newer ones, come first.
        List<NotificationDB> notifications = NotificationDB.listAll(NotificationDB.class, "date DESC");
        Logs.i("db_size", notifications.size() + " notifications");

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NotificationAdapter(this, notifications));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow turned on above; returning true marks the item as
        // handled, so the superclass never sees it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
