/*
 * Passes the result of saving one delta page of new fans straight to the shared sync callback.
 * Unlike the full-sync save, it does not touch the shared page counter.
 */
package com.baidu.searchbox.sociality;

import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.DEBUG;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.TAG;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.syncCallback;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.BaiduMsgControl.MsgResultCallback;

class DeltaSyncSaveCallback implements MsgResultCallback {
    final FriendSyncListener listener;

    DeltaSyncSaveCallback(FriendSyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean status) {
        syncCallback.onSyncComplete(status);
        if (DEBUG)
            Log.d(TAG, "delta db update ret:" + status);
    }
}
