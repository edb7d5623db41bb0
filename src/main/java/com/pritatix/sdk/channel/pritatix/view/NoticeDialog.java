/*
 * Shows an announcement from a NoticeBean in a fragment dialog that cannot be cancelled, with
 * title text, HTML content in a WebView, and two buttons. The constructor configures the dialog
 * and registers initViewAction, which runs once the view is created after show adds the fragment.
 * "More" opens the bean's link in another app, or closes the dialog when there is no link or
 * opening fails. "Know" always closes it. Every closing path calls the stored callback with null,
 * so show must have set it first.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.bean.NoticeBean;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

/**
 * 公告弹窗
 */
public class NoticeDialog {
    private TextView notice_title;
    private WebView notice_content;
    private Button more_btn;
    private Button know_btn;
    private CustomScaleDialog mDialog;
    private NoticeBean mNoticeBean;
    private Callable mCallback;

    /**
     * The bean is kept for initViewAction, which reads title, content and link only when the view
     * is created.
     */
    public NoticeDialog(NoticeBean noticeBean) {
        this.mNoticeBean = noticeBean;
        mDialog = new CustomScaleDialog();
        //设置view
        mDialog.setContentView("lt_notice_dialog", true);
        //设置高宽比例
        mDialog.setLayoutRatio(0.9f, 0.55f, 0.7f, 0.85f);
        //view回调监听
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int position) {
                initViewAction(view, position);
            }
        });
    }

    /**
     * 展示
     *
     * @param activity
     * @param callable
     */
    public void show(Activity activity, Callable callable) {
        this.mCallback = callable;
        // Not cancelable, so back press or an outside touch cannot close it. Only the buttons
        // dismiss it and call the callback.
        mDialog.setCancelable(false);
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(mDialog, "noticeDialog");
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * 移除
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
        }
    }

    private void initViewAction(View view, int position) {
        // Taken from the dialog's host, so it is only available once the fragment is attached.
        final Activity activity = mDialog.getActivity();
        int title_id = ResUtil.getResId(activity, "id", "notice_title");
        int content_id = ResUtil.getResId(activity, "id", "notice_content");
        int more_id = ResUtil.getResId(activity, "id", "notice_more_btn");
        int know_id = ResUtil.getResId(activity, "id", "notice_know_btn");
        this.notice_title = view.findViewById(title_id);
        this.notice_content = view.findViewById(content_id);
        this.more_btn = view.findViewById(more_id);
        this.know_btn = view.findViewById(know_id);

        //标题
        if (!TextUtils.isEmpty(mNoticeBean.getTitle())) {
            notice_title.setText(mNoticeBean.getTitle());
        }
        //内容
        if (!TextUtils.isEmpty(mNoticeBean.getContent())) {
            String content = mNoticeBean.getContent();
            // 移除系统注入的 JS 接口
            notice_content.removeJavascriptInterface("searchBoxJavaBridge_");
            notice_content.removeJavascriptInterface("accessibility");
            notice_content.removeJavascriptInterface("accessibilityTraversal");
            // With a null base URL, the content loads as standalone HTML, declared UTF-8.
            notice_content.loadDataWithBaseURL(null, content, "text/html;charset=UTF-8", "utf-8", null);
        }
        //跳转网页按钮事件
        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When a link exists, it is opened while the dialog stays up, and the callback
                    // is not called.
                    if (!TextUtils.isEmpty(mNoticeBean.getLink())) {
                        Uri uri = Uri.parse(mNoticeBean.getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } else {
                        dismiss();
                        mCallback.call(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                    mCallback.call(null);
                }
            }
        });
        //知道了按钮事件
        know_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallback.call(null);
            }
        });
    }
}
