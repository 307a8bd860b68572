/*
 * When run, flags message imId for paId as read through ImSdkManager, then has ImMsgReadControl
 * mark everything read. imId must parse as a long, or Long.valueOf throws before markAllRead.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.imsdk.ImSdkManager;

class ImMessageRunnable implements Runnable {
    final LightBrowserActivity activity;
    final long paId;
    final String imId;

    ImMessageRunnable(LightBrowserActivity activity, long paId, String imId) {
        this.activity = activity;
        this.paId = paId;
        this.imId = imId;
    }

    @Override
    public void run() {
        ImSdkManager.getInstance(activity).setMsgHasRead(paId, Long.valueOf(imId));
        ImMsgReadControl.getInstance(activity).markAllRead();
    }
}
