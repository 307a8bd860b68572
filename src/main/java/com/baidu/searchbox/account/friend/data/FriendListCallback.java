/*
 * Receives either loaded friend list data, flagged by isLocal, or an error number.
 */
package com.baidu.searchbox.account.friend.data;

public interface FriendListCallback {
    void onLoaded(FriendListData data, boolean isLocal);
    void onError(int errNo);
}
