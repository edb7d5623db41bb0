/*
 * Drives the one-click login dialog through Robolectric. show() builds the dialog with a masked
 * number, a carrier and a callback that appends each reported outcome to calls, pushes it on the
 * shared DialogStack and finds its view by tag. One test checks the agreement gate, the fast-click
 * guard, hiding and redisplaying, and the order of outcomes. The other checks which page each
 * policy link opens.
 */
package com.pritatix.sdk.plug.util;

import static com.pritatix.sdk.DialogTestHelper.click;
import static com.pritatix.sdk.DialogTestHelper.dialog;
import static com.pritatix.sdk.DialogTestHelper.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritatix.sdk.R;
import com.pritatix.sdk.dialog.DialogStack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JiyanLoginDialogTest {
    private static final String TAG = "lt_jiyan_login_dialog";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Collects what the dialog reports, in order, so the first test can compare the whole sequence
     * in one assertion.
     */
    private final List<Object> calls = new ArrayList<Object>();
    private JiyanLoginDialog login;

    private View show(String carrier) {
        login = new JiyanLoginDialog(activity, "138****8000", carrier, calls::add);
        DialogStack.getInstance().push(login, activity);
        return view(activity, TAG);
    }

    /**
     * DialogStack.getInstance() lives on between tests, so a dialog left open here would be found
     * by the next test's tag lookup.
     */
    @After
    public void clearDialogs() {
        DialogStack.getInstance().clear();
    }

    @Test
    public void loginNeedsTheAgreementTickedAndReportsEachWayOut() {
        View view = show("mobile");
        assertEquals("138****8000", ((TextView) view.findViewById(R.id.jiyan_phone_num)).getText().toString());
        click(view, R.id.btn_one_click_login);
        // The agreement starts unticked, so the first login click is refused with a toast; these
        // two clicks tick it and untick it again, so the next login is refused too, which gives
        // the count of 2.
        click(view, R.id.agreement_btn);
        click(view, R.id.agreement_btn);
        click(view, R.id.btn_one_click_login);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请勾选同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        // Once ticked, login goes through and reports oneClick, and the other-way button then
        // reports otherWay.
        click(view, R.id.agreement_btn);
        click(view, R.id.btn_one_click_login);
        click(view, R.id.btn_other_way_login);
        // a second click within the fast-click interval is dropped
        view.findViewById(R.id.btn_other_way_login).performClick();

        login.hide();
        assertTrue(dialog(activity, TAG).isHidden());
        assertFalse(dialog(activity, TAG).getDialog().isShowing());
        login.display();
        assertTrue(dialog(activity, TAG).getDialog().isShowing());

        // Closing, unlike hide(), removes the dialog, so the tag lookup returns null.
        click(view, R.id.lt_iv_dialog_close);
        assertNull(dialog(activity, TAG));
        assertEquals(Arrays.asList("oneClick", "otherWay", "close"), calls);
    }

    @Test
    public void policyAndCarrierTextsOpenTheirPages() {
        View view = show("mobile");
        click(view, R.id.protocol_text);
        assertEquals(activity.getString(R.string.lt_user_agreement_url), policyUrl());
        click(view, R.id.privacy_policy_text);
        assertEquals(activity.getString(R.string.lt_privacy_policy_url), policyUrl());

        String mobile = "https://wap.cmpassport.com/resources/html/contract.html";
        String[][] cases = {{"telecom", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"},
                {"unicom", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"},
                {"mobile", mobile}, {"other", mobile}};
        // Each case pushes a fresh dialog for its carrier; the other case shows that any carrier
        // besides telecom and unicom gets the mobile page.
        for (String[] c : cases) {
            click(show(c[0]), R.id.carrier_privacy_policy_text);
            assertEquals(c[1], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /**
     * The two policy texts open a second dialog instead of an activity, so the URL is read from
     * that dialog's WebView.
     */
    private String policyUrl() {
        View policy = view(activity, "lt_privacy_policy_dialog");
        return shadowOf((WebView) policy.findViewById(R.id.lt_policy_web)).getLastLoadedUrl();
    }
}
