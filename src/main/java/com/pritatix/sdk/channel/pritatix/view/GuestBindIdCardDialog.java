/*
 * Runs a two-step guest registration and identity check. The first dialog collects a real name and
 * ID card number, and a valid submit opens a second dialog, pushed on DialogStack, that collects a
 * phone number, SMS code and agreement consent. Every user action reaches the caller through one
 * Callable as a string map whose "action" key is "bindAccount", "code" or "submit". The singleton
 * keeps the edit fields, code button, agreement flag and timer as shared state, overwritten each
 * time a dialog view is built. setCodeBtnCountDown and stopTimer are left for the caller and act
 * on the button captured by setCode.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.dialog.CommonScaleDialog;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 游客绑定身份证 完善资料弹窗
 */
public class GuestBindIdCardDialog {
    /**
     * Volatile, so a thread that sees a non-null reference also sees a fully constructed object
     * under double-checked locking.
     */
    private static volatile GuestBindIdCardDialog _instance = null;

    /**
     * Returns one shared instance, so the view fields below belong to whichever dialog built its
     * view last.
     */
    public static GuestBindIdCardDialog getInstance() {
        if (_instance == null) {
            synchronized (GuestBindIdCardDialog.class) {
                if (_instance == null) {
                    _instance = new GuestBindIdCardDialog();
                }
            }
        }
        return _instance;
    }

    /**
     * These stay null until the sub-view listeners run, and the submit and code handlers read
     * them, so those handlers only work once the matching view exists.
     */
    private EditText mPhoneNumEdit;
    private EditText mCodeEdit;
    private EditText mIdCardEdit;
    private EditText mRealNameEdit;
    private Button mCodeBtn;

    /**
     * SharedPreferences file read by needVerify, keyed by phone number.
     */
    public static final String PHONE_SMS_GUEST_FILE = "phone_sms_guest_file";

    private CountDownTimer mTimer;
    /**
     * A 30000 ms countdown ticking every 1000 ms, so the code button reads about 29s down to 1s
     * before re-enabling.
     */
    private static final long countDownTime = 30000L;

    //用户协议同意与否
    private Boolean mIsAgreement = false;

    /**
     * 游客注册并认证
     *
     * @param activity
     * @param callable
     */
    public CommonScaleDialog createBindIdCard(final Activity activity, final Callable<Map<String, String>> callable) {
        // The dialog is only built and returned here, so the caller decides how to show it.
        final CommonScaleDialog dialog = new CommonScaleDialog(activity);
        //设置高宽比例
        dialog.setLayoutRatio(0.85f, -1, 0.6f, -1);
        dialog.setSubContentView("lt_guest_bind_id_card_name", true);
        //设置Dialog 标题
        dialog.setLtTitle("注册并认证");
        //为子view 设置监听
        dialog.setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int position) {
                // Fills mRealNameEdit and mIdCardEdit when the sub view is created, so the submit
                // handler below can read them.
                initRealNameIdCardView(activity, view, callable);
            }
        });
        //绑定其他账号
        dialog.setBindAccountVisible(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> obj = new HashMap<String, String>();
                obj.put("action", "bindAccount");
                callable.call(obj);
            }
        });
        //遇到问题
        dialog.setTopTipVisible("遇到问题", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                PritatixUserManager.getInstance().ssHelpServiceReport(activity, "7");
                PritatixSDK.getInstance().helper("lt_sdk_helper", null, null, null);
            }
        });
        //提交
        dialog.setSubmitText(ResUtil.getString(activity, "lt_next_step"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                //真实姓名
                String realName = mRealNameEdit.getText().toString().trim();
                // Blank or missing name stops here with a toast, and the ID card check runs only
                // after a name passes.
                if (PreCheck.isAnyBlankOrNull(realName)) {
                    ToastUtils.show("请输入真实姓名");
                    return;
                }
                //身份证号
                String idCard = mIdCardEdit.getText().toString().trim();
                if (!PreCheck.isIdCard(idCard)) {
                    ToastUtils.show("请输入正确的身份证号码");
                    return;
                }

                // The validated name and ID card are passed as arguments rather than stored, so
                // the second step's submit map carries exactly the values checked here.
                showPhoneCodeDialog(activity, realName, idCard, callable);
            }
        });
        return dialog;
    }

    private void initRealNameIdCardView(Activity activity, View view, final Callable<Map<String, String>> callable) {
        mRealNameEdit = CommonViewUtil.setCommonEdit(activity, view, "请输入真实姓名", "item_reaName");
        mIdCardEdit = CommonViewUtil.setCommonEdit(activity, view, "请输入身份证号码", "item_idCard");
    }

    /**
     * Second step of the flow: it is pushed onto DialogStack, so the back button's pop returns to
     * whatever was below it.
     */
    public void showPhoneCodeDialog(final Activity activity,
                                    final String realName,
                                    final String idCard,
                                    final Callable<Map<String, String>> callable) {

        final CommonScaleDialog dialog = new CommonScaleDialog(activity);
        //设置高宽比例
        dialog.setLayoutRatio(0.85f, -1, 0.6f, -1);
        dialog.setSubContentView("lt_guest_bind_id_card_phone", true);
        //设置Dialog 标题
        dialog.setLtTitle("注册并认证");
        //为子view 设置监听
        dialog.setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int position) {
                // Rebuilding this view resets mIsAgreement to false and replaces mPhoneNumEdit,
                // mCodeEdit and mCodeBtn.
                initPhoneCodeView(activity, view, callable);
            }
        });
        //绑定其他账号
        dialog.setBindAccountVisible(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> obj = new HashMap<String, String>();
                obj.put("action", "bindAccount");
                callable.call(obj);
            }
        });
        //遇到问题
        dialog.setTopTipVisible("遇到问题", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                PritatixUserManager.getInstance().ssHelpServiceReport(activity, "7");
                PritatixSDK.getInstance().helper("lt_sdk_helper", null, null, null);
            }
        });
        //返回
        dialog.setBackVisible(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top dialog from the stack for this activity rather than dismissing this
                // instance directly.
                DialogStack.getInstance().pop(activity);
            }
        });
        //提交
        dialog.setSubmitText(ResUtil.getString(activity, "lt_next_step"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                // Checks run in order: phone format, non-blank code, then agreement. The first
                // failure shows a toast and returns, so the callable only receives a map when all
                // three pass.
                Map<String, String> obj = new HashMap<String, String>();
                //手机号
                String phone = mPhoneNumEdit.getText().toString().trim();
                //验证手机号码格式
                if (!PreCheck.isPhoneNum(phone)) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                obj.put("phoneNum", phone);
                //验证码
                String code = mCodeEdit.getText().toString().trim();
                //验证验证码
                if (PreCheck.isAnyBlank(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                obj.put("code", code);
                //用户协议
                if (!mIsAgreement) {
                    ToastUtils.show("请同意勾选：阅读并同意接受《用户协议》与《隐私政策》");
                    return;
                }
                // Adds the first step's name and ID card, so one "submit" map holds phoneNum,
                // code, realName and idCard.
                obj.put("realName", realName);
                obj.put("idCard", idCard);
                obj.put("action", "submit");
                callable.call(obj);
            }
        });
        DialogStack.getInstance().push(dialog, activity);
    }

    /**
     * Wires the phone field, agreement checkbox and SMS code button for the second dialog.
     */
    private void initPhoneCodeView(final Activity activity, View view, final Callable<Map<String, String>> callable) {
        mPhoneNumEdit = CommonViewUtil.setCommonEdit(activity, view, "请输入手机号码", "item_phone_num");

        //用户协议
        mIsAgreement = false;
        // The callback mirrors each checkbox change into mIsAgreement, which submit reads.
        CommonViewUtil.setAgreement(activity, view, mIsAgreement, new Callable<Boolean>() {
            @Override
            public void call(Boolean isAgree) {
                if (isAgree) {
                    mIsAgreement = true;
                } else {
                    mIsAgreement = false;
                }
            }
        });

        //发送验证码按钮
        mCodeEdit = setCode(activity, view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                final Map<String, String> obj = new HashMap<String, String>();
                //手机号
                final String phone = mPhoneNumEdit.getText().toString().trim();
                //验证手机号码格式
                if (!PreCheck.isPhoneNum(phone)) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                //判断是否需要验证 图片验证码
                if (!needVerify(activity, phone)) {
                    // Milliseconds since the epoch at the moment of the click.
                    obj.put("timestamp", String.valueOf(new Date().getTime()));
                    obj.put("phoneNum", phone);
                    obj.put("needVerify", "0");
                    obj.put("action", "code");
                    if (callable != null) {
                        callable.call(obj);
                    }
                    return;
                }
                // 展示阿里图片验证码
                AliVerifyDialog alert = new AliVerifyDialog(activity);
                alert.showAliVerify(new Callable<Map>() {
                    @Override
                    public void call(Map map) {
                        if (callable != null && map != null) {
                            map.put("timestamp", String.valueOf(new Date().getTime()));
                            map.put("action", "code");
                            map.put("needVerify", "1");
                            map.put("phoneNum", phone);
                            callable.call(map);
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断是否需要拉起阿里图片验证码
     *
     * @param activity
     * @param phoneNum
     * @return
     */
    private boolean needVerify(Activity activity, String phoneNum) {
        // 存储格式为 "needVerify,time"，needVerify 为是否需要弹出图片验证码，time 为存储日期
        String value = (String) SharedPreferencesUtil.get(activity, PHONE_SMS_GUEST_FILE, phoneNum, "");
        //phoneNum 作为key值，查询是否存有数据，没有则不需要弹出图片验证码
        if (TextUtils.isEmpty(value)) {
            // No record for this phone means no captcha.
            return false;
        }
        // The stored value has the form "flag,date". For example, "1,<today's compact date>" gives
        // true, while "1,<an earlier date>" or "0,<any date>" gives false.
        String[] values = value.split(",");
        String needVerify = values[0];
        String time = values[1];
        //needVerify 等于0，表示不需要弹出图片验证码
        if ("0".equals(needVerify)) {
            return false;
        }
        //根据缓存所存的日期与当前日期对比，如果不是同一天，也不需要弹出图片验证码
        if (!time.equals(DateUtil.getDateStrCompact(new Date()))) {
            return false;
        }
        return true;
    }

    /**
     * 验证码倒计时
     *
     * @param activity
     */
    public void setCodeBtnCountDown(final Activity activity) {
        // Greys and disables the button captured by setCode, so it must run after
        // initPhoneCodeView has built the phone view.
        mCodeBtn.setTextColor(activity.getResources().getColor(ResUtil.getResId(activity, "color", "lt_common_text_gray")));
        mCodeBtn.setBackgroundResource(ResUtil.getResId(activity, "drawable", "lt_btn_bg_gray_shape"));
        mCodeBtn.setEnabled(false);
        // A new timer is created on each call and kept in mTimer for stopTimer.
        mTimer = getCountDownTimer(activity, mCodeBtn, countDownTime);
        mTimer.start();
    }

    private CountDownTimer getCountDownTimer(final Activity activity, final Button btn, long countDownTime) {
        return new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 29500 ms left shows "29s".
                String time = String.valueOf(millisUntilFinished / 1000);
                btn.setText(time + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown finishes, the text, colour and background are restored and
                // the button is enabled again.
                btn.setText("获取验证码");
                btn.setTextColor(Color.parseColor("#FF9C00"));
                btn.setBackgroundResource(ResUtil.getResId(activity, "drawable", "lt_btn_bg_yellow_shape"));
                btn.setEnabled(true);
            }
        };
    }

    /**
     * Cancels the timer last stored by setCodeBtnCountDown. Before any countdown it does nothing.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Finds the code row by resource name, limits its input to digits, and stores its button in
     * mCodeBtn for the countdown methods.
     */
    private EditText setCode(Activity activity, View view, View.OnClickListener clickListener) {
        View item_code = view.findViewById(ResUtil.getResId(activity, "id", "item_code"));
        EditText codeEdit = item_code.findViewById(ResUtil.getResId(activity, "id", "et_content"));
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeBtn = item_code.findViewById(ResUtil.getResId(activity, "id", "code_btn"));
        mCodeBtn.setOnClickListener(clickListener);
        return codeEdit;
    }
}
