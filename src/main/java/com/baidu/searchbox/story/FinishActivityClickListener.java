/*
 * Dialog button handler that closes the hosting activity unless the dialog was opened with the
 * source "reader".
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String source;

    FinishActivityClickListener(String source, Activity activity) {
        this.source = source;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // TextUtils.equals treats null as its own value, so a null source also finishes the
        // activity. Only the exact string "reader" keeps the current screen open.
        if (!TextUtils.equals(this.source, "reader")) {
            this.activity.finish();
        }
    }
}
