/*
 * Handles the "sobot_notification_click" broadcast and ignores any other action. If the app
 * process is alive, it starts the "Sobot" tool plug with the source "notification". Otherwise it
 * relaunches the app's launcher activity in a new task, carrying a "sobot_data" extra.
 */
package com.pritatix.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.SystemUtils;

public class SobotNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sobot_notification_click".equals(action)) {
            Log.e("com.pritatix.sdk.sobot", "点击了通知发出的广播........................");
            if (SystemUtils.isAppAlive(context, context.getPackageName())) {
                PlugManager.getInstance().getToolPlug("Sobot", context).start(context, null, "notification");
            } else {
                Log.i("com.pritatix.sdk.sobot", "the app process is dead");
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity, and Android refuses to start an activity from it without that flag.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.putExtra("sobot_data", "sobot");
                context.startActivity(launchIntent);
            }
        }
    }
}
