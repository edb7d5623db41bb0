/*
 * A DialogFragment that inflates a layout found by name, passes the view to an optional listener
 * and, in onStart, sizes its window as fractions of the screen, with separate portrait and
 * landscape ratios. setContentView, setLayoutRatio and the listener must be set before show,
 * because onCreateView and onStart read them. hide and display run fragment transactions, and
 * onHiddenChanged makes the dialog's window follow them.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pritatix.sdk.util.ResUtil;

/**
 * 按屏幕比例缩放的弹窗: the content layout is found by name and handed to the listener once
 * inflated.
 */
public class CustomScaleDialog extends DialogFragment {

    public interface IOnCreateViewListener {
        void setViewAction(View view, int position);
    }

    private String mLayoutName;
    private boolean mCanceledOnTouchOutside;
    private int mPosition;
    // portrait width, portrait height, landscape width, landscape height; -1 is wrap_content
    private float[] mRatio = {-1, -1, -1, -1};
    private IOnCreateViewListener mListener;

    public static CustomScaleDialog newInstance(Activity activity, int position) {
        CustomScaleDialog dialog = new CustomScaleDialog();
        // position is not read here; it is only passed back to the listener.
        dialog.mPosition = position;
        return dialog;
    }

    /**
     * The layout name also becomes the fragment's tag in show.
     */
    public void setContentView(String layoutName, boolean canceledOnTouchOutside) {
        mLayoutName = layoutName;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setLayoutRatio(float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight) {
        // Ratios are fractions of the screen size; for example, 0.5 is half the width or height.
        mRatio = new float[]{portraitWidth, portraitHeight, landscapeWidth, landscapeHeight};
    }

    public void setOnCreateViewListener(IOnCreateViewListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added, which is why this runs here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(ResUtil.getResId(getActivity(), "layout", mLayoutName), container, false);
        if (mListener != null) {
            mListener.setViewAction(view, mPosition);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // In landscape the code reads entries 2 and 3, otherwise 0 and 1. For example, a 2400x1080
        // landscape screen with ratios {0.85, 0.5, 0.5, 0.8} gives a 1200x864 window.
        int offset = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 0;
        getDialog().getWindow().setLayout(scale(mRatio[offset], metrics.widthPixels),
                scale(mRatio[offset + 1], metrics.heightPixels));
    }

    private static int scale(float ratio, int size) {
        // A negative ratio means wrap_content. The cast truncates, so 1080 * 0.85 gives 918.
        return ratio < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (size * ratio);
    }

    public void show(Activity activity) {
        // Dialogs with the same layout share a tag. commitAllowingStateLoss does not throw after
        // state is saved, and the add runs later, not at once.
        activity.getFragmentManager().beginTransaction().add(this, mLayoutName).commitAllowingStateLoss();
    }

    public void hide() {
        // getFragmentManager is only set once the fragment has been added, so hide and display
        // need show to have run first.
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    public void display() {
        getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment's view sits in the dialog's window, which has to follow it.
        if (getDialog() != null) {
            if (hidden) {
                getDialog().hide();
            } else {
                getDialog().show();
            }
        }
    }
}
