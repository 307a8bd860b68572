/*
 * Completion callback for the friend sync request. It passes the success flag to
 * NetDataResultRunnable on the UI thread, where the activity's views are updated.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.util.Utility;

/**
 * get net data call back
 */
class FriendSyncCallback implements SocialityHttpMethodUtils.SyncCallback {

    final SelectFriendListActivity activity;

    FriendSyncCallback(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSyncComplete(boolean success) {
        Utility.runOnUiThread(new NetDataResultRunnable(this, success));
    }
}
