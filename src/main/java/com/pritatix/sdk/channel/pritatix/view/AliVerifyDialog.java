package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 阿里图片验证码: the check page (string lt_ali_verify_url, a setting) runs in a WebView and
 * reports through the JavaScript object "aliVerify": onSuccess(json) with the result's fields, or
 * onClose(). The dialog closes either way.
 */
public class AliVerifyDialog {
    private Activity mActivity;
    private CustomScaleDialog mDialog;
    private Callable<Map> mCallable;

    public AliVerifyDialog(Activity activity) {
        mActivity = activity;
        mDialog = CustomScaleDialog.newInstance(activity, 0);
        mDialog.setContentView("lt_ali_verify_dialog", false);
        mDialog.setLayoutRatio(0.85f, 0.5f, 0.5f, 0.8f);
        mDialog.setCancelable(false);
    }

    public void showAliVerify(Callable<Map> callable) {
        mCallable = callable;
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int position) {
                WebView webView = (WebView) view;
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(AliVerifyDialog.this, "aliVerify");
                webView.loadUrl(ResUtil.getString(mActivity, "lt_ali_verify_url"));
            }
        });
        mDialog.show(mActivity);
    }

    @JavascriptInterface
    public void onSuccess(String result) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(result);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }
        finish(map);
    }

    @JavascriptInterface
    public void onClose() {
        finish(null);
    }

    // The page calls in on a WebView thread; the dialog and the callable belong to the UI thread.
    private void finish(final Map map) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.dismissAllowingStateLoss();
                mCallable.call(map);
            }
        });
    }
}
