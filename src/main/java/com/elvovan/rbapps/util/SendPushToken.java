package com.elvovan.rbapps.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvovan.rbapps.Settings;
import com.elvovan.rbapps.service.VolleyCommonQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device's push token with the selected server, which is the activation request.
 * The server answers the activation later by an EPOD_CONFIRM push.
 */
public class SendPushToken {

    private static final String TAG = "send_push";
    private final Context mContext;

    private SendPushToken(Context context) {
        mContext = context;
    }

    /**
     * A helper for the given context; it keeps no state of its own.
     */
    public static SendPushToken getInstance(Context context) {
        return new SendPushToken(context);
    }

    /**
     * Sends device id, push token, device type, apk version and secret code; the answer and any
     * error are only logged.
     */
    public void pushToken() {
        Settings settings = new Settings(mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", settings.getDeviceId());
            jsonObject.put("push_token", settings.getPushToken());
            jsonObject.put("device_type", settings.getDeviceType());
            jsonObject.put("apk_version", settings.getApkVersion());
            jsonObject.put("secret_code", settings.getSecretCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = settings.getServerAddress() + "/services/mobile/register_device";
        Logs.i(TAG, url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logs.i(TAG, "register_device response: " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            Logs.e(TAG, error.networkResponse.statusCode + " " + new String(error.networkResponse.data));
                        } else {
                            Logs.e(TAG, error.toString());
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        VolleyCommonQueue.getInstance(mContext).sendCustomRequest(request);
    }
}
