package com.elvovan.rbapps.util;

import android.content.Context;

import com.elvovan.rbapps.Settings;

public class DeviceUtils {

    /**
     * A login counts as stored only when the login flag is set and a user is saved with it.
     */
    public static boolean validLogin(Context context) {
        Settings settings = new Settings(context);
        return settings.isLogin() && settings.getUser() != null;
    }
}
