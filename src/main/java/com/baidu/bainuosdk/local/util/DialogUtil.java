/*
 * Keeps a reference to the most recently created alert dialog so it can be closed later.
 * showDialog clears the previous one before building and showing a new two-button dialog, and
 * dismissCurrent closes the tracked dialog and forgets it.
 */
package com.baidu.bainuosdk.local.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    private static Dialog currentDialog = null;

    public static final Dialog showDialog(Context context, String title, String msg, String btnName, DialogInterface.OnClickListener okListener, String btnName2, DialogInterface.OnClickListener cancelListener) {
        dismissCurrent();
        AlertDialog dialog = create2(context, title, msg);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, btnName, okListener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, btnName2, cancelListener);
        // Back presses and outside taps cannot cancel this dialog, so only its buttons close it.
        dialog.setCancelable(false);
        currentDialog = dialog;
        dialog.show();
        return currentDialog;
    }

    public static final AlertDialog create2(Context context, String title, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // The dialog is registered even if it is never shown, so dismissCurrent then targets it
        // instead of any earlier dialog.
        currentDialog = dialog;
        return dialog;
    }

    public static final void dismissCurrent() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

}
