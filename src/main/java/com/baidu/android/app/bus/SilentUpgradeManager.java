package com.baidu.android.app.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The handler of the bus thread: message 1 subscribes the deferred subscriptions, message 2
 * unregisters the tag that it carries.
 */
final class SilentUpgradeManager extends Handler {

    SilentUpgradeManager(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                RxBus.dispatchPending();
                break;
            case 2:
                RxBus.unregisterAll(msg.obj);
                break;
            default:
                break;
        }
    }
}
