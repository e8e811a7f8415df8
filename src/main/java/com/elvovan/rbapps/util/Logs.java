package com.elvovan.rbapps.util;

import android.util.Log;

/**
 * Logging helpers over android.util.Log; a null message is logged as "null".
 */
public class Logs {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
