/*
 * Broadcast receiver that opens SettingActivity when it gets the telephony secret-code broadcast,
 * which Android sends when a code of the form *#*#code#*#* is dialed. Any other action is only
 * logged.
 */
package com.elvovan.rbapps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvovan.rbapps.SettingActivity;

public class DiagnoserReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("check_broad", "Outside");
        if ("android.provider.Telephony.SECRET_CODE".equals(intent.getAction())) {

            Log.i("check_broad", "Inside");
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setClass(context, SettingActivity.class);
            // Required because the context here is not an Activity, and starting an activity from
            // such a context without a new task throws.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }


    }
}
