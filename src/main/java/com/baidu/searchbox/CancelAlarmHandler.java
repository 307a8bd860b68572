/*
 * Handler that turns message 1 into a cancel-alarm broadcast from the activity, and passes every
 * message on to the base Handler afterwards.
 */
package com.baidu.searchbox;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class CancelAlarmHandler extends Handler {
    final BaseActivity baseActivity;

    CancelAlarmHandler(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Intent intent = new Intent("com.baidu.searchbox.action.CANCEL_ALARM");
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(this.baseActivity.getPackageName());
                this.baseActivity.sendBroadcast(intent);
                break;
        }
        super.handleMessage(msg);
    }
}
