/*
 * Frames any sub layout in the shared layout lt_common_scale_dialog, shown through a
 * CustomScaleDialog; it implements IDialog so DialogStack can push, cover and pop it. The setters
 * only record requests in mFrameSettings, keyed by the frame view's id name. initView applies
 * those requests once the fragment inflates its view, then inflates the sub layout into
 * lt_sub_container and hands it to the sub-view listener. setSubContentView and every setter must
 * therefore run before show, because a view that already exists is not updated.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用弹窗框架: title, back, top tip, bind-account text and submit button around a sub view.
 * Settings made before show take effect when the view is made.
 */
public class CommonScaleDialog implements IDialog {

    public interface IOnCreateSubViewListener {
        void setSubViewAction(View view, int position);
    }

    private Activity mActivity;
    private CustomScaleDialog mDialog;
    private String mSubLayoutName;
    private IOnCreateSubViewListener mSubViewListener;
    // frame view id name -> what the setters asked of that view
    private Map<String, FrameSetting> mFrameSettings = new HashMap<String, FrameSetting>();

    /**
     * A null text keeps the layout's own text. A null listener is passed to setOnClickListener as
     * it is.
     */
    private static class FrameSetting {
        final String text;
        final int visibility;
        final View.OnClickListener listener;

        FrameSetting(String text, int visibility, View.OnClickListener listener) {
            this.text = text;
            this.visibility = visibility;
            this.listener = listener;
        }
    }

    public CommonScaleDialog(Activity activity) {
        mActivity = activity;
        // Position 0 is passed unchanged through initView to the sub-view listener.
        mDialog = CustomScaleDialog.newInstance(activity, 0);
        // Each time the fragment creates its view, the recorded settings are applied again and a
        // fresh sub view is built.
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int position) {
                initView(view, position);
            }
        });
    }

    public void setLayoutRatio(float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight) {
        mDialog.setLayoutRatio(portraitWidth, portraitHeight, landscapeWidth, landscapeHeight);
    }

    /**
     * The frame layout is always lt_common_scale_dialog, and layoutName is only the inner part.
     * Without this call CustomScaleDialog has no layout name to inflate or to tag the fragment
     * with.
     */
    public void setSubContentView(String layoutName, boolean canceledOnTouchOutside) {
        mSubLayoutName = layoutName;
        mDialog.setContentView("lt_common_scale_dialog", canceledOnTouchOutside);
    }

    public void setOnCreateSubViewListener(IOnCreateSubViewListener listener) {
        mSubViewListener = listener;
    }

    /**
     * Each setter replaces any earlier setting for the same view, because the map holds one entry
     * per id name.
     */
    public void setLtTitle(String title) {
        mFrameSettings.put("lt_title", new FrameSetting(title, View.VISIBLE, null));
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE and is passed straight to setVisibility.
     */
    public void setBindAccountVisible(int visibility, View.OnClickListener listener) {
        mFrameSettings.put("lt_bind_account", new FrameSetting(null, visibility, listener));
    }

    public void setTopTipVisible(String text, View.OnClickListener listener) {
        mFrameSettings.put("lt_top_tip", new FrameSetting(text, View.VISIBLE, listener));
    }

    public void setSubmitText(String text, View.OnClickListener listener) {
        mFrameSettings.put("lt_submit", new FrameSetting(text, View.VISIBLE, listener));
    }

    public void setBackVisible(int visibility, View.OnClickListener listener) {
        mFrameSettings.put("lt_back", new FrameSetting(null, visibility, listener));
    }

    private void initView(View view, int position) {
        // HashMap order is unspecified, but each entry touches a different view, so the order has
        // no effect.
        for (Map.Entry<String, FrameSetting> entry : mFrameSettings.entrySet()) {
            // Every frame view is cast to TextView, so each recorded id must name a TextView or a
            // subclass such as Button.
            TextView frameView = view.findViewById(ResUtil.getResId(mActivity, "id", entry.getKey()));
            FrameSetting setting = entry.getValue();
            if (setting.text != null) {
                frameView.setText(setting.text);
            }
            frameView.setVisibility(setting.visibility);
            frameView.setOnClickListener(setting.listener);
        }
        ViewGroup container = view.findViewById(ResUtil.getResId(mActivity, "id", "lt_sub_container"));
        // The sub view is inflated with attachToRoot false so that it gets the container's layout
        // params, and then it is added explicitly.
        View subView = LayoutInflater.from(mActivity).inflate(ResUtil.getResId(mActivity, "layout", mSubLayoutName), container, false);
        container.addView(subView);
        if (mSubViewListener != null) {
            mSubViewListener.setSubViewAction(subView, position);
        }
    }

    public void show() {
        mDialog.show(mActivity);
    }

    public void dismiss() {
        // This variant does not throw when the activity's state is already saved.
        mDialog.dismissAllowingStateLoss();
    }

    /**
     * DialogStack calls this when another dialog covers this one, and calls display when it is
     * uncovered.
     */
    public void hide() {
        mDialog.hide();
    }

    public void display() {
        mDialog.display();
    }
}
