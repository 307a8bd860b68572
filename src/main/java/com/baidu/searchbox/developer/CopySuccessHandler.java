/*
 * Handler that shows a long toast on the given activity when it receives a message whose what code
 * is 0, and ignores every other code.
 */
package com.baidu.searchbox.developer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CopySuccessHandler extends Handler {
    final AboutSettingsActivity activity;

    CopySuccessHandler(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(activity, "copy success!", Toast.LENGTH_LONG).show();
        }
    }
}
