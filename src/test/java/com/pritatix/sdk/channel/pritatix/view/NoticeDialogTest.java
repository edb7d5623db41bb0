/*
 * Robolectric tests of NoticeDialog shown under the tag "noticeDialog". The title goes to
 * notice_title and the HTML content reaches the WebView unchanged. "More" opens the link and
 * leaves the dialog open, "know" closes it with a null callback, and "more" without a link closes
 * it the same way.
 */
package com.pritatix.sdk.channel.pritatix.view;

import static com.pritatix.sdk.DialogTestHelper.click;
import static com.pritatix.sdk.DialogTestHelper.dialog;
import static com.pritatix.sdk.DialogTestHelper.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritatix.sdk.R;
import com.pritatix.sdk.channel.pritatix.bean.NoticeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> calls = new ArrayList<Object>();

    private View show(String link) {
        // The quotes, the # and the % in the content check that the HTML is passed to the WebView
        // as it is.
        new NoticeDialog(new NoticeBean("维护公告", "<p style=\"color:#f00\">今晚维护 100%</p>", link)).show(activity, calls::add);
        return view(activity, "noticeDialog");
    }

    @Test
    public void showsTheNoticeOpensItsLinkAndClosesOnKnow() {
        View view = show("https://game.test/notice");
        assertEquals("维护公告", ((TextView) view.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("<p style=\"color:#f00\">今晚维护 100%</p>", shadowOf((WebView) view.findViewById(R.id.notice_content)).getLastLoadDataWithBaseURL().data);

        click(view, R.id.notice_more_btn);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The link is opened with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.test/notice", intent.getDataString());
        assertNotNull(dialog(activity, "noticeDialog"));
        // While a link exists, "more" neither closes the dialog nor calls back.
        assertTrue(calls.isEmpty());

        click(view, R.id.notice_know_btn);
        assertNull(dialog(activity, "noticeDialog"));
        // Exactly one callback, with null.
        assertEquals(Collections.singletonList(null), calls);
    }

    @Test
    public void moreWithoutALinkClosesAndCallsBack() {
        click(show(""), R.id.notice_more_btn);
        // An empty link starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(dialog(activity, "noticeDialog"));
        assertEquals(Collections.singletonList(null), calls);
    }
}
