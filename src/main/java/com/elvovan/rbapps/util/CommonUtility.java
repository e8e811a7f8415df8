package com.elvovan.rbapps.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Patterns;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;

/**
 * Small helpers shared by the screens: email check, JSON string unquoting, a message dialog and
 * one shared progress dialog.
 */
public class CommonUtility {

    /**
     * Start of the User-Agent header; the app's version name follows it.
     */
    public static final String APP_ID_PREFIX = "RBApps-Android/";

    private static ProgressDialog mProgressDialog;

    /**
     * False for null or empty text.
     */
    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * A Gson JsonElement's toString() keeps a string's JSON quotes and escapes: "\"a\\\"b\""
     * becomes a"b. Text that is not a quoted JSON string is returned as it is.
     */
    public static String convertString(String value) {
        if (value == null || value.length() < 2 || !value.startsWith("\"") || !value.endsWith("\"")) {
            return value;
        }
        try {
            return JsonParser.parseString(value).getAsString();
        } catch (RuntimeException e) {
            return value.substring(1, value.length() - 1);
        }
    }

    /**
     * Shows the message with an OK button. Nothing is shown over a finishing activity.
     */
    public static void ShowDialog(Context context, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logs.e("show_dialog", message);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Replaces any progress dialog shown before, so at most one is open.
     */
    public static void showProgressDialog(Activity activity, String message, boolean cancelable) {
        hideProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.show();
    }

    /**
     * Safe to call when no dialog is shown or its activity is already gone.
     */
    public static void hideProgressDialog() {
        if (mProgressDialog == null) {
            return;
        }
        try {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Logs.e("progress_dialog", e.toString());
        }
        mProgressDialog = null;
    }
}
