/*
 * Receives loaded items with a result code, where 0 means success.
 */
package com.baidu.searchbox.account.friendselect;

import java.util.List;

public interface SelectionCallback {

    void onFriendsLoaded(List<FriendItem> friends, int code, String msg);
}
