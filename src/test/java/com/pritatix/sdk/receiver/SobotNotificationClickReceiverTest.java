/*
 * Checks the receiver behind the customer-service notification. In the default state a click
 * starts the Sobot plug with source notification. Once no process is running, a click instead
 * relaunches the game's launcher activity with a sobot_data extra, and initialising the SDK from
 * that relaunch intent then starts Sobot. Other actions start nothing.
 */
package com.pritatix.sdk.receiver;

import static com.pritatix.sdk.DialogTestHelper.sobotStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.pritatix.sdk.PritatixSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SobotNotificationClickReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered on the main looper, so it must be idled before asserting on
        // what the receiver did.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationClickOpensCustomerServiceOrRelaunchesTheGame() {
        send("sobot_notification_click");
        assertTrue(sobotStarted("notification"));

        // The plug logs each start, so clearing the log keeps the first start from satisfying the
        // checks that follow.
        ShadowLog.clear();
        ComponentName game = new ComponentName(app, "com.pritatix.sdk.GameActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        // An empty process list, with the launcher activity registered above, makes the receiver
        // relaunch instead of starting Sobot directly.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        send("other_action");
        assertNull(shadowOf(app).getNextStartedActivity());
        send("sobot_notification_click");
        assertFalse(sobotStarted("notification"));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(game, relaunch.getComponent());
        assertEquals("sobot", relaunch.getStringExtra("sobot_data"));
        // Starting an activity from a non-activity context such as this receiver's needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PritatixSDK.getInstance().init(Robolectric.buildActivity(Activity.class, relaunch).setup().get());
        assertTrue(sobotStarted("notification"));
    }
}
