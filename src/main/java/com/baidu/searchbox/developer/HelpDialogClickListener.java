/*
 * Shows a help dialog titled with a fixed label, carrying the message given at construction and a
 * single confirm button with no listener that only dismisses it; it uses the activity's context.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView;

class HelpDialogClickListener implements View.OnClickListener {
    HelpDialogClickListener(DebugMainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        new AlertDialogView.AlertDialogBuilder(activity.mContext).setTitle("帮助").setMessage(message).setPositiveButton("确定", null).create().show();
    }

    final DebugMainActivity activity;
    final String message;
}
