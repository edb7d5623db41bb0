/*
 * Tells whether a running process has exactly the given name, using ActivityManager's list of
 * running processes.
 */
package com.pritatix.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * @return whether a running app process is named packageName
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null list counts as not alive.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The match is exact, so a process named "com.x:remote" does not match "com.x".
                if (packageName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
