/*
 * Turns failed Retrofit responses and network throwables into APIError objects or dialogs for the
 * user. Each parse method asks ApiClient's Retrofit instance for a converter to APIError and runs
 * it on the response's error body. They differ in what happens next: parseError also logs and
 * shows the message, checkApiError falls back to an empty APIError, and checkMeApiError falls back
 * to null. showError handles call failures rather than error responses.
 */
package com.elvovan.rbapps.retrofit;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elvovan.rbapps.R;
import com.elvovan.rbapps.util.CommonUtility;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorHandler {

    /**
     * Shared by all callers; each call overwrites it with its own context.
     */
    private static Context mContext;

    /* Parses the error body returned by the server and shows its message. */

    public static APIError parseError(Response<?> response, Context context) {

        mContext = context;
        APIError error = null;
        Converter<ResponseBody, APIError> converter =
                ApiClient.getClient(mContext)
                        .responseBodyConverter(APIError.class, new Annotation[0]);

        try {
            error = converter.convert(response.errorBody());
            Log.e("err_msg", error.message() + " >> " + error.isAgreement());
            // The dialog is shown before returning, so callers need not show the message again.
            CommonUtility.ShowDialog(mContext, error.message());

        } catch (IOException | IllegalStateException e1) {
            Log.e("err_msg", e1.toString() + " Error message Exception");
            // A fresh APIError has a null message, status 0 and agreement true, so this failure
            // path returns a non-null object.
            return new APIError();
        }
        return error;
    }

    public static void showError(Throwable error, Context mContext) {

        // Only an unreachable host, a refused connection and TLS failures get a dialog; any other
        // throwable is ignored.
        if (error instanceof UnknownHostException || error instanceof ConnectException || error instanceof SSLException) {

            CommonUtility.ShowDialog(mContext,mContext.getString(R.string.connection_error));

        }

    }

    public static APIError checkApiError(Response<?> response, Activity mContext) {
        ErrorHandler.mContext = mContext;
        APIError error = null;
        Converter<ResponseBody, APIError> converter =
                ApiClient.getClient(mContext)
                        .responseBodyConverter(APIError.class, new Annotation[0]);

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            Log.e("err_msg", e.toString() + " Error message Exception");
            return new APIError();
        }
        return error;
    }

    public static APIError checkMeApiError(Response<?> response, Context mContext) {
        ErrorHandler.mContext = mContext;
        APIError error = null;
        Converter<ResponseBody, APIError> converter =
                ApiClient.getClient(mContext)
                        .responseBodyConverter(APIError.class, new Annotation[0]);

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            Log.e("err_msg", e.toString() + " Error message Exception");
            // Unlike checkApiError, a read failure here returns null, so callers must null-check
            // the result.
            return null;
        }
        return error;
    }

}
