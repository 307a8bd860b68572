/*
 * Receives the result of saving the friend list gathered by a full sync to the database. It
 * reports that result through the shared sync callback in SocialityHttpMethodUtils and then resets
 * the shared page counter.
 */
package com.baidu.searchbox.sociality;

import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.DEBUG;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.TAG;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.pendingCount;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.syncCallback;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.BaiduMsgControl.MsgResultCallback;

class AllSyncSaveCallback implements MsgResultCallback {
    final FriendSyncListener listener;

    AllSyncSaveCallback(FriendSyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean b) {
        if (b) {
            if (DEBUG) {
                Log.d(TAG, "all update save db successful");
            }
            syncCallback.onSyncComplete(true);
            // Both branches reset the counter after reporting, so it is back at 0 whether the save
            // succeeded or failed.
            pendingCount = 0;
        } else {
            if (DEBUG) {
                Log.d(TAG, "all update save db fail!");
            }
            syncCallback.onSyncComplete(false);
            pendingCount = 0;
        }
    }
}
