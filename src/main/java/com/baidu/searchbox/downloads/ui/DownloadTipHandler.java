/*
 * Drives the hint icon's frame animation on the looper it is given. Message 0 starts a run,
 * message 1 steps to the next frame, and any other code stops the animation.
 */
package com.baidu.searchbox.downloads.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloadTipHandler extends Handler {
    final DownloadTipManager tipManager;

    DownloadTipHandler(DownloadTipManager tipManager, Looper looper) {
        super(looper);
        this.tipManager = tipManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Clears queued frames before starting, so a new run does not interleave with one
                // already in progress.
                removeAllMessages();
                this.tipManager.animateFrame(msg);
                break;
            case 1:
                this.tipManager.animateFrame(msg);
                break;
            default:
                removeAllMessages();
                break;
        }
    }

    /**
     * Removes codes 0, 1 and 2 from the manager's handler, which is this same handler instance.
     */
    void removeAllMessages() {
        this.tipManager.handler.removeMessages(0);
        this.tipManager.handler.removeMessages(1);
        this.tipManager.handler.removeMessages(2);
    }
}
