package com.pritatix.sdk.util;

import android.content.Context;

public class SharedPreferencesUtil {

    /**
     * Reads a string from the preferences file fileName, or defaultObject when key is missing.
     */
    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, (String) defaultObject);
    }
}
