package com.pritatix.sdk.plug.sobot;

import android.content.Context;
import android.util.Log;

import com.pritatix.sdk.plug.IToolPlug;

/**
 * Stand-in for the Sobot customer-service plug: the Sobot SDK and its chat server can't be had
 * here, so starting it only writes the start and its source to the log.
 */
public class SobotToolPlug implements IToolPlug {

    @Override
    public void start(Context context, Object data, String source) {
        Log.i("com.pritatix.sdk.sobot", "start Sobot customer service, source " + source);
    }
}
