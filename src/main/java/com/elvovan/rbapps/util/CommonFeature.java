package com.elvovan.rbapps.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvovan.rbapps.Settings;
import com.elvovan.rbapps.UpdateStateActivity;
import com.elvovan.rbapps.service.VolleyCommonQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checks shared by several screens.
 */
public class CommonFeature {

    private static final String TAG = "apk_update_state";
    private final Context mContext;

    private CommonFeature(Context context) {
        mContext = context;
    }

    /**
     * A helper for the given context; it keeps no state of its own.
     */
    public static CommonFeature getInstance(Context context) {
        return new CommonFeature(context);
    }

    /**
     * Asks the selected server whether an update of this apk is offered. The answer is {} when
     * none is; otherwise it holds the keys of UpdateStateVM and is passed as it is to
     * UpdateStateActivity.
     */
    public void checkApkUpdateState() {
        final Context context = mContext;
        Settings settings = new Settings(context);
        String url = settings.getServerAddress() + "/services/mobile/apk_update_state"
                + "?device_type=" + Uri.encode(settings.getDeviceType())
                + "&apk_version=" + Uri.encode(settings.getApkVersion());
        Logs.i(TAG, url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logs.i(TAG, response.toString());
                        if (response.optString("state").isEmpty()) {
                            return;
                        }
                        Intent intent = new Intent(context, UpdateStateActivity.class);
                        intent.putExtra(UpdateStateActivity.ARG_UPDATE_STATE_VM, response.toString());
                        // Only an activity can start another without a new task.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logs.e(TAG, error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        VolleyCommonQueue.getInstance(context).sendCustomRequest(request);
    }
}
