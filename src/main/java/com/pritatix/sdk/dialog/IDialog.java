package com.pritatix.sdk.dialog;

/**
 * A dialog that DialogStack can show, cover and close.
 */
public interface IDialog {
    void show();

    void dismiss();

    void hide();

    void display();
}
