/*
 * Shows the privacy policy or the user agreement, loaded from a string-resource URL into the
 * WebView lt_policy_web, in a scaled dialog of 0.9x0.7 of the screen in portrait and 0.7x0.9 in
 * landscape.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.ResUtil;

/**
 * 隐私政策 / 用户协议 弹窗
 */
public class PrivacyPolicyDialog {
    private Activity mActivity;
    private CustomScaleDialog mDialog;

    public PrivacyPolicyDialog(Activity activity, boolean canceledOnTouchOutside) {
        mActivity = activity;
        mDialog = CustomScaleDialog.newInstance(activity, 0);
        mDialog.setContentView("lt_privacy_policy_dialog", canceledOnTouchOutside);
        mDialog.setLayoutRatio(0.9f, 0.7f, 0.7f, 0.9f);
    }

    /**
     * @param type     1 for the privacy policy, 3 for the user agreement
     * @param callback called with null when the dialog is closed, may be null
     */
    public void show(final int type, final Callable callback) {
        // The listener is set in show so that it captures this call's type and callback.
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int position) {
                WebView webView = view.findViewById(ResUtil.getResId(mActivity, "id", "lt_policy_web"));
                // Every type other than 3 shows the privacy policy, not only type 1.
                String urlName = type == 3 ? "lt_user_agreement_url" : "lt_privacy_policy_url";
                webView.loadUrl(ResUtil.getString(mActivity, urlName));
                view.findViewById(ResUtil.getResId(mActivity, "id", "lt_iv_dialog_close")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the close button calls the callback. A touch outside that dismisses
                        // the dialog, when allowed, does not call it.
                        mDialog.dismissAllowingStateLoss();
                        if (callback != null) {
                            callback.call(null);
                        }
                    }
                });
            }
        });
        mDialog.show(mActivity);
    }
}
