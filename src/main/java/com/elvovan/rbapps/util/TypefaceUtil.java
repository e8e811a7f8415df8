package com.elvovan.rbapps.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtil {

    /**
     * Loads the font from assets and puts it into Typeface's static field of the given name (for
     * example "MONOSPACE"), so views asking for that typeface get the app's font. A font or field
     * that can't be used is logged and the default stays.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, customFontTypeface);
            Logs.i("typeface", staticTypefaceFieldName + " set from " + fontAssetName);
        } catch (Exception e) {
            Logs.e("typeface", "Can't set " + staticTypefaceFieldName + ": " + e);
        }
    }
}
