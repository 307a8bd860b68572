/*
 * Handler that dismisses the frame view's toast on message code 0, which ToastDismissRunnable
 * sends; every other message code is ignored.
 */
package com.baidu.browser.framework;

import android.os.Handler;
import android.os.Message;

/* package */class ToastHandler extends Handler {
    final BdFrameView frameView;

    ToastHandler(final BdFrameView host) {
        frameView = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0: {
                frameView.dismissToast();
                break;
            }
            default:
                break;
        }
    }
}
