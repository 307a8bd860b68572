/*
 * Message handler for MainActivity. A message with what == 7 clears activity.exitTipShown, and
 * every other value is ignored.
 */
package com.baidu.searchbox;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 7:
                this.activity.exitTipShown = false;
                return;
            default:
                return;
        }
    }
}
