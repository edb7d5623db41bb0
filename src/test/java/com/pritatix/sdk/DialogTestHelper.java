package com.pritatix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.pritatix.sdk.util.BaseUtil;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public final class DialogTestHelper {

    /** The newest dialog added under tag (CustomScaleDialog adds under its layout name). */
    public static DialogFragment dialog(Activity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    public static View view(Activity activity, String tag) {
        return dialog(activity, tag).getView();
    }

    /**
     * BaseUtil keeps the last click across tests while Robolectric sets the clock back for each,
     * so a click is marked now and the real one comes a second later.
     */
    public static void click(View root, int id) {
        BaseUtil.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean sobotStarted(String source) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.pritatix.sdk.sobot")) {
            if (item.msg.equals("start Sobot customer service, source " + source)) {
                return true;
            }
        }
        return false;
    }
}
