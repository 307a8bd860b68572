/*
 * Callback for FriendNewTipTask's friend-list load; onLoaded and onError both have empty bodies,
 * so neither the loaded data nor the error type is acted on here.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.searchbox.account.friend.data.FriendListCallback;
import com.baidu.searchbox.account.friend.data.FriendListData;

class FriendNewTipCallback implements FriendListCallback {
    final FriendNewTipTask task;

    FriendNewTipCallback(FriendNewTipTask task) {
        this.task = task;
    }

    @Override
    public void onLoaded(FriendListData data, boolean isFromNet) {
    }

    @Override
    public void onError(int errorType) {
    }
}
