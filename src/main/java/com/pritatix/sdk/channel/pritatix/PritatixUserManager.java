package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.util.Log;

/**
 * 用户相关上报. The reporting server is not part of the SDK, so reports go to the log.
 */
public class PritatixUserManager {
    private static final PritatixUserManager _instance = new PritatixUserManager();

    public static PritatixUserManager getInstance() {
        return _instance;
    }

    /**
     * 客服入口上报
     *
     * @param type the entrance the help service was opened from
     */
    public void ssHelpServiceReport(Activity activity, String type) {
        Log.i("com.pritatix.sdk.report", "help service report, entrance " + type);
    }
}
