package com.pritatix.sdk;

import android.app.Activity;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.plug.PlugManager;

/**
 * SDK 入口
 */
public class PritatixSDK {
    private static final PritatixSDK _instance = new PritatixSDK();

    public static PritatixSDK getInstance() {
        return _instance;
    }

    private Activity mActivity;

    /**
     * Keeps the game's activity. An activity launched from a customer-service notification while
     * the app was dead (sobot_data "sobot") opens customer service straight away.
     */
    public void init(Activity activity) {
        mActivity = activity;
        ToastUtils.init(activity.getApplication());
        if ("sobot".equals(activity.getIntent().getStringExtra("sobot_data"))) {
            PlugManager.getInstance().getToolPlug("Sobot", activity).start(activity, null, "notification");
        }
    }

    /**
     * 打开客服
     *
     * @param source where customer service was opened from
     * @param data   extra data for the customer-service plug
     */
    public void helper(String source, Object data, Object extra, Object callback) {
        PlugManager.getInstance().getToolPlug("Sobot", mActivity).start(mActivity, data, source);
    }
}
