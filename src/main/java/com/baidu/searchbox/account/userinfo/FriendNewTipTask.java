/*
 * Runnable scheduled by fetchMyFriendNewTipFromServer that starts a FriendListRequest(1) load with
 * a FriendNewTipCallback; any Exception from building or starting the request is caught and logged
 * only in debug builds.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.friend.data.FriendListRequest;

class FriendNewTipTask implements Runnable {
    final AccountUserInfoSyncExec outer;

    FriendNewTipTask(AccountUserInfoSyncExec outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            FriendListRequest request = new FriendListRequest(1);
            request.loadFriendList(new FriendNewTipCallback(this), true);
        } catch (Exception e) {
            if (AccountUserInfoSyncExec.DEBUG) {
                Log.e("AccountUserInfoSyncExec", "fetchMyFriendNewTipFromServer e:" + e);
            }
        }
    }
}
