package com.pritatix.sdk.util;

import android.os.SystemClock;

public class BaseUtil {
    private static final long FAST_CLICK_INTERVAL = 500L;
    // Set so that the first click is never a fast one, however early it comes.
    private static long sLastClickTime = -FAST_CLICK_INTERVAL;

    /**
     * 防止重复点击: true when this click comes within FAST_CLICK_INTERVAL ms of the one before.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }
}
