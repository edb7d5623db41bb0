/*
 * Shows a non-cancelable scaled dialog offering one-click login for a given phone number, and
 * reports the user's choice to the Callable as the string "close", "oneClick" or "otherWay". The
 * constructor builds the dialog and registers a view-creation listener. When the content is
 * created, initViewAction looks up the views by resource name, underlines the three agreement
 * links and attaches click handlers. "oneClick" is reported only after the agreement checkbox has
 * been ticked, which is tracked in mIsAgreement. show, hide, display and dismiss pass through to
 * the wrapped dialog.
 */
package com.pritatix.sdk.plug.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;
import com.pritatix.sdk.view.PrivacyPolicyDialog;

/**
 * Description: 极验一键登录弹框
 */
public class JiyanLoginDialog implements IDialog {

    private Activity mActivity;
    private CustomScaleDialog mDialog;
    private String mPhoneNum;
    private String mCarrier;
    private Callable mCallable;
    /**
     * Flipped by the checkbox handler and read by the one-click button. It starts false, so
     * unboxing it never meets null.
     */
    private Boolean mIsAgreement = false; //是否勾选了 默认没勾选

    public JiyanLoginDialog(Activity activity, String phoneNum, String carrier, Callable callable) {
        mActivity = activity;
        mPhoneNum = phoneNum;
        mCarrier = carrier;
        mCallable = callable;
        mDialog = CustomScaleDialog.newInstance(activity, 1);
        mDialog.setLayoutRatio(0.85F, -1, 0.7F, -1);
        mDialog.setContentView("lt_jiyan_login_dialog", false);
        // The only exits offered by the layout handlers are the close icon and the two login
        // buttons.
        mDialog.setCancelable(false);
        // The views exist only once the dialog inflates its content, so the handlers are attached
        // from this callback rather than in the constructor.
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            public void setViewAction(View view, int contentId) {
                initViewAction(view, contentId);
            }
        });
    }

    public void show() {
        if (mDialog != null)
            mDialog.show(mActivity);
    }

    private void initViewAction(View view, int contentId) {
        // The dialog's own activity is used both for resource lookups and as the context for
        // toasts, the policy viewers and the external browser intent.
        final Activity activity = mDialog.getActivity();
        int closeId = ResUtil.getResId(activity, "id", "lt_iv_dialog_close");
        int mobileId = ResUtil.getResId(activity, "id", "jiyan_phone_num");
        int protocolId = ResUtil.getResId(activity, "id", "protocol_text");
        int privacyId = ResUtil.getResId(activity, "id", "privacy_policy_text");
        int carrierPrivacyId = ResUtil.getResId(activity, "id", "carrier_privacy_policy_text");
        int oneClickId = ResUtil.getResId(activity, "id", "btn_one_click_login");
        int otherWayId = ResUtil.getResId(activity, "id", "btn_other_way_login");
        int agreementId = ResUtil.getResId(activity, "id", "agreement_btn");
        // The layout must contain all eight ids, because the views are used below without null
        // checks.
        ImageView close = view.findViewById(closeId);
        TextView mobileView = view.findViewById(mobileId);
        TextView protocolView = view.findViewById(protocolId);
        TextView privacyView = view.findViewById(privacyId);
        TextView carrierPrivacyView = view.findViewById(carrierPrivacyId);
        setUnderline(protocolView);
        setUnderline(privacyView);
        setUnderline(carrierPrivacyView);
        Button oneClickBtn = view.findViewById(oneClickId);
        Button otherWayBtn = view.findViewById(otherWayId);
        ImageView agreement = view.findViewById(agreementId);
        mobileView.setText(mPhoneNum);

        //关闭
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap is skipped when BaseUtil.isFastClick() returns true. Every handler here
                // except the checkbox does this.
                if (BaseUtil.isFastClick()) return;
                // The whole DialogStack is cleared, not only this dialog, before "close" is passed
                // to the callable.
                DialogStack.getInstance().clear();
                if (mCallable != null) mCallable.call("close");
            }
        });
        //用户协议
        protocolView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, false);
                dialog.show(3, null);
            }
        });
        //隐私政策
        privacyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, false);
                dialog.show(1, null);
            }
        });
        //运营商隐私协议
        carrierPrivacyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                // This address is the default, used when mCarrier is null or matches none of the
                // strings below. The "mobile" branch sets the same address.
                String url = "https://wap.cmpassport.com/resources/html/contract.html";
                // Calling equals on the literal lets a null mCarrier fall through to the default
                // instead of throwing.
                if ("telecom".equals(mCarrier)) {
                    url = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                } else if ("unicom".equals(mCarrier)) {
                    url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                } else if ("mobile".equals(mCarrier)) {
                    url = "https://wap.cmpassport.com/resources/html/contract.html";
                }
                // If no app can handle ACTION_VIEW, startActivity throws
                // ActivityNotFoundException. The exception is caught and printed, and the dialog
                // stays as it was.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //勾选
        agreement.setOnClickListener(new View.OnClickListener() {
            // Each tap swaps the icon between the normal and clicked mipmaps and inverts
            // mIsAgreement, so the icon and the flag stay in step.
            public void onClick(View v) {
                if (mIsAgreement) {
                    agreement.setImageResource(ResUtil.getMipmapId(activity, "lt_ic_check_normal"));
                    mIsAgreement = false;
                } else {
                    agreement.setImageResource(ResUtil.getMipmapId(activity, "lt_ic_check_click"));
                    mIsAgreement = true;
                }
            }
        });
        //一键登录
        oneClickBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                // Without the tick, a toast asks the user to agree, and the callable is not
                // notified.
                if (!mIsAgreement) {
                    Toast.makeText(activity, "请勾选同意用户协议及隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mCallable != null) mCallable.call("oneClick");
            }
        });
        //其他登录方式
        otherWayBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                if (mCallable != null) mCallable.call("otherWay");
            }
        });
    }

    /**
     * Paint.setFlags replaces every paint flag with underline alone. Anti-aliasing therefore has
     * to be switched back on afterwards, or the link text would render jagged.
     */
    private void setUnderline(TextView protocolView) {
        protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolView.getPaint().setAntiAlias(true);
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    public void hide() {
        // Hide is skipped when the dialog is already hidden, while display is forwarded
        // unconditionally.
        if (mDialog != null && !mDialog.isHidden()) mDialog.hide();
    }

    public void display() {
        if (mDialog != null) mDialog.display();
    }
}
