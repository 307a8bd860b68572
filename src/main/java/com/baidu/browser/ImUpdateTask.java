/*
 * Runnable that marks IM messages read: it marks one paId as read through the IM SDK, then marks
 * everything read in the read-control store.
 */
package com.baidu.browser;

import android.content.Context;

import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.imsdk.ImSdkManager;

final class ImUpdateTask implements Runnable{
    final Context  context;
    final long     paId;
    final String   paIdText;

    ImUpdateTask(Context context, long paid, String paidText) {
        this.context = context;
        this.paId = paid;
        this.paIdText = paidText;
    }

    /**
     * paIdText must parse as a long; otherwise Long.valueOf throws NumberFormatException and
     * markAllRead is skipped.
     */
    public void run() {
        ImSdkManager.getInstance(context).setMsgHasRead(paId, Long.valueOf(paIdText));
        ImMsgReadControl.getInstance(context).markAllRead();
    }
}
