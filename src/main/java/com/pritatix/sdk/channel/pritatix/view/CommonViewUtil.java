package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.ResUtil;

/**
 * 通用控件设置
 */
public class CommonViewUtil {

    /**
     * Gives the et_content field of the item with id itemIdName its hint and returns it.
     */
    public static EditText setCommonEdit(Activity activity, View view, String hint, String itemIdName) {
        View item = view.findViewById(ResUtil.getResId(activity, "id", itemIdName));
        EditText edit = item.findViewById(ResUtil.getResId(activity, "id", "et_content"));
        edit.setHint(hint);
        return edit;
    }

    /**
     * Wires the agreement tick, starting at isAgree; each click flips it and calls back the new
     * state.
     */
    public static void setAgreement(final Activity activity, View view, boolean isAgree, final Callable<Boolean> callable) {
        final ImageView agreement = view.findViewById(ResUtil.getResId(activity, "id", "agreement_btn"));
        setAgreementIcon(activity, agreement, isAgree);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean agree = !agreement.isSelected();
                setAgreementIcon(activity, agreement, agree);
                callable.call(agree);
            }
        });
    }

    private static void setAgreementIcon(Activity activity, ImageView agreement, boolean agree) {
        agreement.setSelected(agree);
        agreement.setImageResource(ResUtil.getMipmapId(activity, agree ? "lt_ic_check_click" : "lt_ic_check_normal"));
    }
}
