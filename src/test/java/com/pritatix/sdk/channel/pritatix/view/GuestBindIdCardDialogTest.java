/*
 * Robolectric tests of GuestBindIdCardDialog's two steps: real name and ID card, then phone, SMS
 * code and agreement. Each step is pushed through DialogStack and found by the shared frame tag,
 * and every map the dialog calls back with is recorded in calls. The singleton dialog and stack
 * outlive each test, so @After clears the stack.
 */
package com.pritatix.sdk.channel.pritatix.view;

import static com.pritatix.sdk.DialogTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.R;
import com.pritatix.sdk.dialog.DialogStack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GuestBindIdCardDialogTest {
    /**
     * Both steps are CommonScaleDialogs, so they share this tag, and dialog() returns the newest
     * one.
     */
    private static final String TAG = "lt_common_scale_dialog";
    /**
     * Under PreCheck.isIdCard's rule the first 17 digits weigh to 167, and 167 % 11 = 2. Index 2
     * of the check codes is X, so this number is valid, while the same digits ending in 1 are not.
     */
    private static final String ID_CARD = "11010519491231002X";
    /**
     * 11 digits starting with 1, as PreCheck.isPhoneNum requires.
     */
    private static final String PHONE = "13800138000";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Map<String, String>> calls = new ArrayList<Map<String, String>>();
    private final GuestBindIdCardDialog guest = GuestBindIdCardDialog.getInstance();

    private View step1() {
        // init gives PritatixSDK the activity that its helper starts customer service with.
        PritatixSDK.getInstance().init(activity);
        DialogStack.getInstance().push(guest.createBindIdCard(activity, calls::add), activity);
        return view(activity, TAG);
    }

    /**
     * Fills in a valid name and ID card and submits, so the phone step is on top when its view is
     * read.
     */
    private View step2() {
        View step1 = step1();
        type(step1, R.id.item_reaName, "张三");
        type(step1, R.id.item_idCard, ID_CARD);
        click(step1, R.id.lt_submit);
        return view(activity, TAG);
    }

    private static void type(View root, int itemId, String text) {
        ((EditText) root.findViewById(itemId).findViewById(R.id.et_content)).setText(text);
    }

    /** The last call back, its timestamp checked and left out, sorted by key. */
    private String lastCall() {
        // The TreeMap sorts keys so that toString is stable. Removing the last call leaves the
        // earlier ones for later assertions.
        Map<String, String> call = new TreeMap<String, String>(calls.remove(calls.size() - 1));
        // The timestamp changes from run to run, so its presence is checked and it is left out of
        // the comparison.
        assertNotNull(call.remove("timestamp"));
        return call.toString();
    }

    @After
    public void clearDialogs() {
        // Without this, this test's dialogs would stay on the shared stack into the next test.
        DialogStack.getInstance().clear();
    }

    @Test
    public void step1ChecksNameAndIdCardThenPushesThePhoneStep() {
        View view = step1();
        DialogFragment first = dialog(activity, TAG);
        click(view, R.id.lt_bind_account);
        assertEquals("[{action=bindAccount}]", calls.toString());
        click(view, R.id.lt_top_tip);
        // The top tip reports entrance 7 and starts Sobot with the source "lt_sdk_helper".
        assertEquals("help service report, entrance 7", ShadowLog.getLogsForTag("com.pritatix.sdk.report").get(0).msg);
        assertTrue(sobotStarted("lt_sdk_helper"));

        // The name is checked before the ID card, so an empty form reports the name.
        click(view, R.id.lt_submit);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(view, R.id.item_reaName, "张三");
        type(view, R.id.item_idCard, "110105194912310021");
        click(view, R.id.lt_submit);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(view, R.id.item_idCard, ID_CARD);
        click(view, R.id.lt_submit);
        // DialogStack.push hides the step below it; it does not dismiss it.
        assertTrue(first.isHidden());
        // The tag now finds the newly pushed phone step.
        assertNotSame(first, dialog(activity, TAG));
    }

    @Test
    public void step2SendsTheCodeRequestSubmitsAfterItsChecksAndGoesBack() {
        View view = step2();
        DialogFragment second = dialog(activity, TAG);
        click(view, R.id.lt_submit);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        click(view, R.id.code_btn);
        // The code button with no phone shows a second toast and makes no call.
        assertEquals(2, ShadowToast.shownToastCount());
        type(view, R.id.item_phone_num, PHONE);
        click(view, R.id.code_btn);
        // With no stored flag for the number, no image check is needed.
        assertEquals("{action=code, needVerify=0, phoneNum=13800138000}", lastCall());

        // The submit checks run in this order: phone, then code, then agreement.
        click(view, R.id.lt_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(view, R.id.item_code, "1234");
        click(view, R.id.lt_submit);
        assertEquals("请同意勾选：阅读并同意接受《用户协议》与《隐私政策》", ShadowToast.getTextOfLatestToast());
        // The agreement starts unticked, and one click ticks it.
        click(view, R.id.agreement_btn);
        click(view, R.id.lt_submit);
        // lastCall removed the code call, so index 0 is the submit.
        assertEquals("{action=submit, code=1234, idCard=11010519491231002X, phoneNum=13800138000, realName=张三}",
                new TreeMap<String, String>(calls.get(0)).toString());

        click(view, R.id.lt_back);
        // Back pops the phone step, and the hidden first step is displayed again.
        assertFalse(second.isAdded());
        assertFalse(dialog(activity, TAG).isHidden());
    }

    private void sendCodeWithStored(View view, String stored) {
        // The value "flag,date" is stored under the phone number. commit writes it before the
        // click reads it.
        activity.getSharedPreferences("phone_sms_guest_file", Context.MODE_PRIVATE).edit().putString(PHONE, stored).commit();
        click(view, R.id.code_btn);
    }

    private AliVerifyDialog imageCheck() {
        WebView page = (WebView) view(activity, "lt_ali_verify_dialog");
        // The page loads the lt_ali_verify_url setting. The JavaScript object it returns is the
        // AliVerifyDialog, which registers itself.
        assertEquals(activity.getString(R.string.lt_ali_verify_url), shadowOf(page).getLastLoadedUrl());
        return (AliVerifyDialog) shadowOf(page).getJavascriptInterface("aliVerify");
    }

    @Test
    public void theImageCheckIsNeededOnlyForAFlagStoredToday() {
        View view = step2();
        type(view, R.id.item_phone_num, PHONE);
        // Today in the same yyyyMMdd form that DateUtil.getDateStrCompact produces.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        sendCodeWithStored(view, "0," + today);
        assertTrue(lastCall().contains("needVerify=0"));
        sendCodeWithStored(view, "1,20000101");
        assertTrue(lastCall().contains("needVerify=0"));

        sendCodeWithStored(view, "1," + today);
        // A flag of 1 with today's date holds back the code call until the image check finishes.
        assertTrue(calls.isEmpty());
        imageCheck().onSuccess("{\"sessionId\":\"s1\"}");
        assertNull(dialog(activity, "lt_ali_verify_dialog"));
        // The check's fields are merged into the code call, with needVerify set to 1.
        assertEquals("{action=code, needVerify=1, phoneNum=13800138000, sessionId=s1}", lastCall());
        click(view, R.id.code_btn);
        imageCheck().onClose();
        assertNull(dialog(activity, "lt_ali_verify_dialog"));
        // Closing the check dismisses it and sends no code call.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void theCodeButtonCountsDownAndStopTimerCancelsIt() {
        Button codeBtn = (Button) step2().findViewById(R.id.code_btn);
        // The countdown greys out and disables the button, then restores it with the default text
        // within 31 seconds.
        guest.setCodeBtnCountDown(activity);
        assertFalse(codeBtn.isEnabled());
        assertEquals(activity.getColor(R.color.lt_common_text_gray), codeBtn.getCurrentTextColor());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(codeBtn.isEnabled());
        assertEquals("获取验证码", codeBtn.getText().toString());

        guest.setCodeBtnCountDown(activity);
        // stopTimer cancels the countdown, so the button stays disabled after the same 31 seconds.
        guest.stopTimer();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(codeBtn.isEnabled());
    }
}
