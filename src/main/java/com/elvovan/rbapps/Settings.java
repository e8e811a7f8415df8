/*
 * Persists the app's local state in a private preferences file and wraps three server calls that
 * read and update that state. Most getters and setters map one key each, while getUser/setUser and
 * getServiceShells/setUserShells round-trip model objects through JSON strings. getServerAddress
 * supplies the base URL for every request, so a value saved with setChangeIp redirects all later
 * calls. getAllAccounts and verifyLogin report outcomes through the static listeners set by
 * bindListener, and both can fall through to logoutApi. The success and error callbacks of
 * logoutApi both end in logoutPreferences, which wipes stored session data and opens
 * LoginActivity, and that path casts mContext to Activity.
 */
package com.elvovan.rbapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvovan.rbapps.listeners.AccountsListener;
import com.elvovan.rbapps.listeners.LoginStausListener;
import com.elvovan.rbapps.model.ShellAppVM;
import com.elvovan.rbapps.model.UserVM;
import com.elvovan.rbapps.service.VolleyCommonQueue;
import com.elvovan.rbapps.util.CommonUtility;
import com.elvovan.rbapps.util.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app settings stored in shared preferences, plus the account, login and logout server calls.
 */
public class Settings {

    //For showing Toast
    Toast mToast;

    //Shared Preference name
    private static final String KEY_PREFERENCE_NAME = "commexsettings";
    /**
     * Each key backs one getter/setter pair below; renaming a key leaves values already saved
     * under the old name unread on installed devices.
     */
    private static final String KEY_USER = "user";
    /**
     * Read by both getServerAddress and getChangeIp, each with its own fallback, so a value stored
     * through setChangeIp becomes the server address for every request.
     */
    private static final String KEY_CHANGE_IP = "change_ip";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_CHECK_PUSH = "check_push";
    private static final String KEY_SERVICE_SHELLS = "serviceshells";
    private static final String KEY_NOTIFICATION_ID = "notification_id";
    private static final String KEY_LINK_DOMAIN = "link_domain";
    private static final String KEY_SPINER_POS = "spinner_position";
    private static final String KEY_ACTIVATION = "activtion";
    private static final String KEY_ACTI_REQUEST = "activtion_request";
    private static final String KEY_ACTI_COMPLETE = "activtion_complete";
    private static final String KEY_ACCOUNT_TYPE = "account-type";
    private static final String KEY_ISLOGIN = "is-login";
    private static final String KEY_FCM_TOKEN = "fcm-token";
    private static final String KEY_ACCOUNT_ID = "account-id";
    private static final String KEY_ACCOUNT_NAME = "account-name";
    private static final String KEY_ACCOUNT_DETAILS = "account-details";
    private static final String KEY_ALL_ACCOUNT_DETAILS = "list-all-account-details";
    private static final String KEY_CUSTOME_WEB = "custom_web";
    private static final String KEY_VERSION_NAME = "version-name";
    private static final String KEY_USER_SETTINGS_LIST = "user-setting-list";


    //Store preferences.
    private SharedPreferences mPrefs;
    /**
     * Used for preferences, Toasts, Intents and the Volley queue; logoutApi and logoutPreferences
     * cast it to Activity, so pass an Activity whenever those may run.
     */
    Context mContext;
    /**
     * Static, so one listener is shared by every Settings instance and the last bindListener call
     * wins, whichever instance later fires the callback.
     */
    public static LoginStausListener mListener;
    public static AccountsListener accListener;
    //Default server address
    private String mServerAddress = "https://portal.example";


    //App version
    private String mApkVersion = "0.7";

    //Device type
    private String mDeviceType = "android";

    //Secret Code
    private String mSecretCode = "YOUR_SECRET_CODE";

    /**
     * Replaces the shared login-status listener; passing null unbinds it, after which
     * verifyLogin's callbacks skip the listener call.
     */
    public static void bindListener(LoginStausListener mListener) {
        Settings.mListener = mListener;
    }

    /**
     * Overload for the accounts listener used by getAllAccounts; the same static replacement rule
     * applies, and null unbinds it.
     */
    public static void bindListener(AccountsListener accListener) {

        Logs.i("acc_loaded", "called bind");
        Settings.accListener = accListener;
    }

    //Constuctor
    public Settings(Context inContext) {

        mContext = inContext;

        // MODE_PRIVATE limits the file to this app; Android caches preferences by name, so all
        // Settings instances see the same values.
        mPrefs = mContext.getSharedPreferences(KEY_PREFERENCE_NAME, Context.MODE_PRIVATE);

    }

    /**
     * Get the server address
     *
     * @return server address
     */
    public String getServerAddress() {

        // Returns the stored override if setChangeIp was ever called, otherwise the built-in
        // default; each request URL below is this value plus a path.
        return mPrefs.getString(KEY_CHANGE_IP, mServerAddress);

    }

    /**
     * Get the user.
     *
     * @return User
     */
    public UserVM getUser() {
        // Null only when nothing is stored or the stored string is empty; if fromJson throws, the
        // already created UserVM is still returned, possibly with fields unset.
        UserVM user = null;
        String userJson = mPrefs.getString(KEY_USER, null);

        if (userJson != null) {
            try {
                if (userJson.length() > 0) {
                    user = new UserVM();
                    user.fromJson(userJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Provide this user
        return user;
    }

    /**
     * Set the user.
     *
     * @param inUser User
     */
    public void setUser(UserVM inUser) {

        //Store the JSON
        String userJson = null;
        try {
            // With a null inUser, toJson throws a NullPointerException that is caught, leaving
            // userJson null; putString with null removes the key, so setUser(null) clears the
            // stored user and getUser then returns null.
            userJson = inUser.toJson().toString();
        } catch (Exception e) {
            //Don't need do anything
            //userJson will remain null
        }

        // commit writes synchronously on the calling thread, unlike the apply used by later
        // setters; either way the in-memory value is readable at once.
        mPrefs.edit().putString(KEY_USER, userJson).commit();
    }

    /**
     * Get the service shells.
     *
     * @return Service shells.
     */
    public ArrayList<ShellAppVM> getServiceShells() {

        // Unlike getUser, the list is assigned only after fromJsonArray returns, so an absent,
        // empty or unparsable value yields null rather than a partial list.
        ArrayList<ShellAppVM> shellList = null;
        String shellsJson = mPrefs.getString(KEY_SERVICE_SHELLS, null);

        if (shellsJson != null) {
            try {
                if (shellsJson.length() > 0) {
                    //Convert the JSON into array
                    JSONArray shellArr = new JSONArray(shellsJson);

                    //Convert this JSONArray into shell list
                    shellList = ShellAppVM.fromJsonArray(shellArr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Provide this shell list
        return shellList;
    }

    /**
     * Set the service shells.
     *
     * @param inShellList Service shells
     */
    public void setUserShells(ArrayList<ShellAppVM> inShellList) {

        //Store the JSON
        String userShellsJson = null;
        try {
            // If conversion throws, userShellsJson stays null and putString removes the key, so
            // getServiceShells then returns null.
            JSONArray jsonArr = ShellAppVM.toJsonArray(inShellList);
            userShellsJson = jsonArr.toString();
        } catch (Exception e) {
            //Don't need do anything
            //userShellsJson will remain null
        }

        mPrefs
                .edit()
                .putString(KEY_SERVICE_SHELLS, userShellsJson)
                .commit();
    }

    public String getDeviceType() {
        // Fixed in code, like the APK version and secret code; none of the three are read from
        // preferences.
        return mDeviceType;
    }

    public String getApkVersion() {
        return mApkVersion;
    }

    public void setPushToken(String push_token) {
        mPrefs.edit().putString(KEY_PUSH_TOKEN, push_token).commit();
    }

    public void setDeviceId(String did) {
        mPrefs.edit().putString(KEY_DEVICE_ID, did).commit();
    }

    public String getDeviceId() {
        // Null until setDeviceId has stored a value.
        return mPrefs.getString(KEY_DEVICE_ID, null);
    }

    public void setChangeIp(String ip) {
        mPrefs.edit().putString(KEY_CHANGE_IP, ip).commit();
    }

    public String getChangeIp() {
        // Same key as getServerAddress but with a different fallback, so the two agree only after
        // setChangeIp has stored something.
        return mPrefs.getString(KEY_CHANGE_IP, "http://192.168.1.19");
    }


    public String getPushToken() {
        return mPrefs.getString(KEY_PUSH_TOKEN, null);
    }

    public void setCheckPush(boolean is_change) {
        mPrefs.edit().putBoolean(KEY_CHECK_PUSH, is_change).commit();
    }

    public boolean getCheckPush() {
        // False until setCheckPush(true) has been stored.
        return mPrefs.getBoolean(KEY_CHECK_PUSH, false);
    }

    public String getSecretCode() {
        return mSecretCode;
    }

    public void setNotifiactionId(int not_id) {
        mPrefs.edit().putInt(KEY_NOTIFICATION_ID, not_id).commit();
    }

    public int getNotificationId() {
        // Defaults to 1 when never set; this pair only stores what the caller passes, so any
        // incrementing happens in the caller.
        return mPrefs.getInt(KEY_NOTIFICATION_ID, 1);
    }

    public void setLinkDomain(String add) {
        mPrefs.edit().putString(KEY_LINK_DOMAIN, add).commit();
    }

    public String getLinkDomain() {
        // Falls back to a fixed label, not a URL, when nothing is stored.
        return mPrefs.getString(KEY_LINK_DOMAIN, "Default US");
    }


    public void setSpinnerPos(int position) {
        mPrefs.edit().putInt(KEY_SPINER_POS, position).commit();
    }

    public int getSpinnerPos() {
        // 0 when never set, which is the first spinner item.
        return mPrefs.getInt(KEY_SPINER_POS, 0);
    }

    public void setActivation(boolean activation) {
        mPrefs.edit().putBoolean(KEY_ACTIVATION, activation).commit();
    }

    public boolean getActivation() {
        return mPrefs.getBoolean(KEY_ACTIVATION, false);
    }

    public void setRequestDate(long req) {
        mPrefs.edit().putLong(KEY_ACTI_REQUEST, req).commit();
    }

    public long getRequestDate() {
        // A return of 0 means either nothing was stored or 0 itself was stored; the same holds for
        // getCompleteDate.
        return mPrefs.getLong(KEY_ACTI_REQUEST, 0);
    }

    public void setCompleteDate(long req) {
        mPrefs.edit().putLong(KEY_ACTI_COMPLETE, req).commit();
    }

    public long getCompleteDate() {
        return mPrefs.getLong(KEY_ACTI_COMPLETE, 0);
    }

    public void setAccountType(String accType) {
        // apply writes to disk in the background; the new value is readable right away within this
        // process.
        mPrefs.edit().putString(KEY_ACCOUNT_TYPE, accType).apply();
    }

    public String getAccountType() {
        return mPrefs.getString(KEY_ACCOUNT_TYPE, null);
    }


    /**
     * Cancelling the previous Toast before showing a new one stops rapid messages from queueing
     * behind each other; mToast is per instance, so a Toast from another Settings object is not
     * cancelled.
     */
    public void showToast(String message) {

        //Check if toast has been already shown
        if (mToast != null) {
            //Yes we have shown once.

            //Hide the old message freezed
            mToast.cancel();
        }

        //Create new toast
        mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);

        //Show the new Toast
        mToast.show();

    }

    /**
     * True for null or a zero-length string; whitespace such as " " counts as not empty.
     */
    public boolean isEmpty(String text) {
        if (text == null)
            return true;
        else if (text.isEmpty())
            return true;
        else return false;
    }

    public boolean isLogin() {
        // Local flag only; verifyLogin checks it before deciding whether to contact the server at
        // all.
        return mPrefs.getBoolean(KEY_ISLOGIN, false);
    }

    public void setLogin(boolean isLogin) {
        mPrefs.edit().putBoolean(KEY_ISLOGIN, isLogin).apply();
    }

    public void setFCMToken(String token) {
        mPrefs.edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    public String getFCMToken() {
        return mPrefs.getString(KEY_FCM_TOKEN, null);
    }

    public boolean isCaptchaEnable() {
        // replace removes every occurrence of "/services/", and the comparison ignores case, so a
        // stored address ending in that path still matches the captcha host.
        String ServerAdd = getServerAddress().replace("/services/", "");
        return ServerAdd.equalsIgnoreCase("https://view-insight.example");
    }

    /**
     * Maps an environment label from string resources to a base URL, comparing case-insensitively;
     * a label matching none of the three resources yields the final fallback, and a null selected
     * throws NullPointerException.
     */
    public String getServerLink(String selected) {
        if (selected.equalsIgnoreCase(mContext.getString(R.string.de_env))) {
            return "https://view-de.example";
        } else if (selected.equalsIgnoreCase(mContext.getString(R.string.staging_env))) {
            return "https://view-staging.example";
        } else if (selected.equalsIgnoreCase(mContext.getString(R.string.moro_env))) {
            return "https://view-insight.example";
        } else
            return "https://view.example";
    }

    public void setAccountID(String value) {
        mPrefs.edit().putString(KEY_ACCOUNT_ID, value).apply();
    }

    public void setAccountName(String name) {
        mPrefs.edit().putString(KEY_ACCOUNT_NAME, name).apply();
    }

    public String getAccountName() {
        return mPrefs.getString(KEY_ACCOUNT_NAME, null);
    }

    public void setAccountDetails(String json_details) {
        mPrefs.edit().putString(KEY_ACCOUNT_DETAILS, json_details).apply();
    }

    public String getAccountDetails() {
        return mPrefs.getString(KEY_ACCOUNT_DETAILS, null);
    }


    /**
     * Scans the array for objects whose category is elvovan_app and stores each match as its JSON
     * text; with no match nothing is written and any earlier value stays. Every element must be a
     * JSON object, or getAsJsonObject throws.
     */
    public void saveUserSettings(JsonArray async_data) {
        Logs.i("setting_user", "" + async_data.size());
        for (int s = 0; s < async_data.size(); s++) {
            JsonObject area = async_data.get(s).getAsJsonObject();
            // toString on a Gson string element keeps its quotes, so the text goes through
            // CommonUtility.convertString before comparison; a missing category becomes an empty
            // string and is skipped.
            String category = area.get("category") != null ? area.get("category").toString() : "";
            category = CommonUtility.convertString(category);
            // Each matching entry overwrites the previous one, so the last "elvovan_app" entry in
            // the array is the one kept.
            if (category.equalsIgnoreCase("elvovan_app")) {
                Logs.e("setting_user", area.toString());
                // The whole object is serialised, not only its category, so getUserSettings
                // returns the full entry.
                String user_str_data = new Gson().toJson(area);
                setUserSettings(user_str_data);
            } else {
                Logs.i("setting_user", category + " " + s);
            }
        }
    }


    /**
     * Overwrites the whole stored entry in one key; saveUserSettings is the writer of this key
     * within this class.
     */
    public void setUserSettings(String user_str_data) {
        mPrefs.edit().putString(KEY_USER_SETTINGS_LIST, user_str_data).apply();
    }

    public String getUserSettings() {
        return mPrefs.getString(KEY_USER_SETTINGS_LIST, null);
    }


    /**
     * Holds the rows array JSON that getAllAccounts writes when the server returns at least one
     * account.
     */
    public void setAllAccountDetails(String details) {
        mPrefs.edit().putString(KEY_ALL_ACCOUNT_DETAILS, details).apply();
    }

    public String getAllAccountDetails() {
        return mPrefs.getString(KEY_ALL_ACCOUNT_DETAILS, null);
    }

    public void setCustomeAdd(String add) {
        mPrefs.edit().putString(KEY_CUSTOME_WEB, add).apply();
    }

    public String getCustomeAdd() {
        // Returns an empty string rather than null when never set, as getVersionName does.
        return mPrefs.getString(KEY_CUSTOME_WEB, "");
    }

    public void setVersionName(String name) {
        mPrefs.edit().putString(KEY_VERSION_NAME, name).apply();
    }

    public String getVersionName() {
        return mPrefs.getString(KEY_VERSION_NAME, "");
    }


    /**
     * Sends a GET whose options travel in the query string; jsonObject is only logged, since the
     * request body argument is null.
     */
    public void getAllAccounts(final Context context) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("quick_view", "true");
            jsonObject.put("all", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("respo_switch", jsonObject.toString() + " Pass");
        String mLink = getServerAddress() + "/services/accounts?quick_view=true&all=true";

        Log.i("response_login", mLink);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, mLink,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("response", "getAllAccounts response ------->" + response.toString() + "-<rr");
                        String jsonOutput = String.valueOf(response);
                        JsonParser parser = new JsonParser();
                        // Re-parses Volley's org.json reply into a Gson tree so the rows array can
                        // be stored as JSON text.
                        JsonObject mainObject = parser.parse(jsonOutput).getAsJsonObject();
                        JsonArray rowArray = mainObject.getAsJsonArray("rows");
                        String arrayAsString = new Gson().toJson(rowArray);

                        // Only a non-empty rows array sets the SplashScreen flag, stores the rows
                        // and fires accountLoaded(true); with zero rows nothing is stored and the
                        // listener is not called at all.
                        if (mainObject.getAsJsonArray("rows").size() > 0) {
                            SplashScreen.isAccountLoaded = true;
                            Log.i("response", "json str ------->" + arrayAsString + "-<rr");
                            setAllAccountDetails(arrayAsString);
                            if (Settings.accListener != null) {
                                Logs.i("acc_loaded", "not null");
                                Settings.accListener.accountLoaded(true);
                            } else {
                                Logs.i("acc_loaded", "NULLl");
                            }
                        }
                        Logs.i("all_acc_dtl", "" + mainObject.getAsJsonArray("rows").size());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The listener hears false on every error, before any logout starts.
                        if (Settings.accListener != null) {
                            Settings.accListener.accountLoaded(false);
                        }
                        // Volley raises AuthFailureError for 401 and 403 replies; that case logs
                        // the user out through logoutApi, which needs mContext to be an Activity.
                        if (error instanceof AuthFailureError) {
                            logoutApi();
                        }
                        Logs.e("all_acc_dtl", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Replaces Volley's default empty header map; Content-Type is the only header this
                // request adds itself.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        VolleyCommonQueue.getInstance(context).sendCustomRequest(jsonObjectRequest);
    }

    /**
     * Does nothing, with no callback, unless the local login flag is set; otherwise posts an empty
     * request to the current-user endpoint and refreshes the stored user from the reply.
     */
    public void verifyLogin(final Activity context) {

        Log.i("user_me", "reach before ");

        if (isLogin()) {

            String mLink = getServerAddress() + "/services/user/me";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, mLink,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("user_me", response.toString());

                            UserVM userObj = new UserVM();
                            // The reply is stored as the user whatever fields it holds; later
                            // getUser calls return this refreshed copy.
                            userObj.fromJson(response.toString());

                            setUser(userObj);

                            // Only SplashScreen callers get a listener callback; from any other
                            // activity the stored user is refreshed silently.
                            if (context instanceof SplashScreen) {
                                if (mListener != null) {
                                    mListener.updateStatus(true, null);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //Check if any response came from server
                            if (error.networkResponse != null
                                    && error.networkResponse.data != null
                                    && error.networkResponse.data.length > 0) {

                                //Get the error details
                                String errorMessage = new String(error.networkResponse.data);

                                //Check if this is a regular error
                                if ("Missing credentials".toLowerCase().equals(errorMessage.toLowerCase())) {
                                    //The session has expired

                                    if (context instanceof SplashScreen) {
                                        // Reached when the error body is exactly Missing
                                        // credentials in any case; on SplashScreen with a bound
                                        // listener it reports false, shows a toast, opens
                                        // LoginActivity with CLEAR_TOP and finishes the splash,
                                        // otherwise nothing happens.
                                        if (mListener != null) {
                                            mListener.updateStatus(false, null);
                                            showToast("Your session is expired !!");

                                            Intent intent = new Intent(context, LoginActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);
                                            context.finish();
                                        }
                                    }

                                } else {
                                    // Any other error body goes to the listener together with the
                                    // VolleyError, again only from SplashScreen.
                                    if (context instanceof SplashScreen) {
                                        if (mListener != null) {
                                            mListener.updateStatus(false, error);
                                        }
                                    }
                                }

                            }
                            else {
                                // With no response body, an authorization failure calls logoutApi,
                                // which uses mContext rather than context; other errors such as
                                // timeouts go to the listener only from SplashScreen.
                                if (error instanceof AuthFailureError) {
                                    logoutApi();
                                } else if (context instanceof SplashScreen && mListener != null) {
                                    mListener.updateStatus(false, error);
                                }
                            }
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    return params;
                }
            };
            VolleyCommonQueue.getInstance(context).sendCustomRequest(jsonObjectRequest);
        }
    }

    /**
     * Shows a progress dialog and posts the FCM token to the logout endpoint; success and failure
     * both clear the login flag, hide the dialog and run logoutPreferences, so the local session
     * ends whatever the server replies.
     */
    public void logoutApi() {
        CommonUtility.showProgressDialog((Activity) mContext, "Please wait......", false);

        String mLink = getServerAddress() + "/services/auth/logout";

        JSONObject jsonObject = new JSONObject();
        try {
            // If no FCM token is stored, getFCMToken returns null and org.json's put removes the
            // key, so the body is an empty object.
            jsonObject.put("fcm_token", getFCMToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                mLink,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Set before logoutPreferences, which sets it again, so the flag is
                        // already false if a later step throws.
                        setLogin(false);
                        CommonUtility.hideProgressDialog();
                        showToast("You logged out successfully");
                        logoutPreferences();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonUtility.hideProgressDialog();
                        setLogin(false);
                        Log.i("res_logout", error.toString());
                        logoutPreferences();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        VolleyCommonQueue.getInstance(mContext).sendCustomRequest(jsonObjectRequest);
    }


    public void logoutPreferences() {
        // Reads the cookie string set from the app's default preferences file, which is separate
        // from mPrefs.
        HashSet<String> set = (HashSet<String>) PreferenceManager.getDefaultSharedPreferences(mContext).getStringSet("PREF_COOKIES_MY_ELVOVAN", new HashSet<String>());
        set.clear();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // The editor's clear() wipes every key in the default preferences file, not only the
        // cookie set, and Android applies clear before the puts; the second apply adds no further
        // changes.
        editor.putStringSet("PREF_COOKIES_MY_ELVOVAN", null).clear().apply();
        editor.apply();
        // Removes the stored user as described at setUser; other mPrefs keys such as account
        // details and the FCM token are not touched here.
        setUser(null);
        setUserShells(null);
        setLogin(false);
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts LoginActivity as the root of a fresh task, and
        // finishAffinity closes the current stack so Back cannot reach logged-in screens; both
        // casts fail unless mContext is an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        ((Activity) mContext).finishAffinity();
    }

    /**
     * Same test as isCaptchaEnable: true only when the address, with every "/services/" removed,
     * equals the insight host ignoring case.
     */
    public boolean isMorohub() {
        String ServerAdd = getServerAddress().replace("/services/", "");
        return ServerAdd.equalsIgnoreCase("https://view-insight.example");
    }

}
