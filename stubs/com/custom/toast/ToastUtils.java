package com.custom.toast;

import android.app.Application;
import android.widget.Toast;

/**
 * Stand-in for the outside toast library, which no registry serves: shows a plain Toast.
 */
public final class ToastUtils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
    }
}
