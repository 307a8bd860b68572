/*
 * Handles a tap on the positive button in three steps: the dialog records the click through
 * onButtonClick, then the caller's listener gets the dialog and BUTTON_POSITIVE, and only then is
 * the dialog dismissed, so the listener sees it still open.
 */
package com.baidu.searchbox.qrcode.ui.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * The alert dialog's positive button: tells the caller's listener, then closes the dialog.
 */
class PositiveButtonClickListener implements View.OnClickListener {

    final SearchboxAlertDialog.Builder builder;

    /**
     * May be null; the dialog is still dismissed.
     */
    final DialogInterface.OnClickListener listener;

    PositiveButtonClickListener(SearchboxAlertDialog.Builder builder, DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // builder.dialog is read at tap time, so the builder must have created the dialog before
        // the button is tapped.
        builder.dialog.onButtonClick(DialogInterface.BUTTON_POSITIVE);
        if (listener != null) {
            listener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        builder.dialog.dismiss();
    }
}
