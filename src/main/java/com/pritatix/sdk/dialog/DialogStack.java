/*
 * Keeps one process-wide stack of IDialogs. push hides the current top before showing the new
 * dialog, pop dismisses the top and displays the one below it, and clear dismisses them all, top
 * first.
 */
package com.pritatix.sdk.dialog;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 弹窗栈: only the dialog on top is visible, the ones below are hidden until it is popped.
 */
public class DialogStack {
    private static final DialogStack _instance = new DialogStack();

    public static DialogStack getInstance() {
        return _instance;
    }

    private final Deque<IDialog> mDialogs = new ArrayDeque<IDialog>();

    public void push(IDialog dialog, Activity activity) {
        if (!mDialogs.isEmpty()) {
            mDialogs.peek().hide();
        }
        mDialogs.push(dialog);
        dialog.show();
    }

    public void pop(Activity activity) {
        // Popping an empty stack does nothing.
        if (mDialogs.isEmpty()) {
            return;
        }
        // The dialog leaves the deque before it is dismissed, so peek then returns the dialog
        // below it.
        mDialogs.pop().dismiss();
        if (!mDialogs.isEmpty()) {
            mDialogs.peek().display();
        }
    }

    public void clear() {
        while (!mDialogs.isEmpty()) {
            mDialogs.pop().dismiss();
        }
    }
}
