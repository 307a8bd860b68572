/*
 * Drives friend-list syncing one server page at a time, using state shared through static fields
 * of SocialityHttpMethodUtils. The page cursor picks the path. "all" starts a full fetch from
 * cursor "0" through friendDataCallback. "delta" saves the new fans directly. Any other page
 * belongs to a full fetch: pages with more to come are gathered into syncedFriends and the next
 * page is requested back to this listener. The last page triggers one save of everything gathered.
 * pendingCount counts the follow-up requests and caps the loop, and every finished or aborted sync
 * reports through syncCallback.
 */
package com.baidu.searchbox.sociality;

import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.DEBUG;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.TAG;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.friendDataCallback;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.pendingCount;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.syncCallback;
import static com.baidu.searchbox.sociality.SocialityHttpMethodUtils.syncedFriends;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.friend.data.FriendListCallback;
import com.baidu.searchbox.account.friend.data.FriendListData;
import com.baidu.searchbox.account.friend.data.FriendListRequest;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.AppRuntime;

final class FriendSyncListener implements FriendListCallback {
    @Override
    public void onLoaded(FriendListData friendListData, boolean z) {
        // Once more than 100 follow-up requests have been counted, the next page to arrive ends
        // the sync as a failure instead of asking again. For example, after the 101st request the
        // counter is 101, so the page answering it stops here.
        if (SocialityHttpMethodUtils.pendingCount > 100) {
            if (SocialityHttpMethodUtils.syncCallback != null) {
                SocialityHttpMethodUtils.syncCallback.onSyncComplete(false);
            }
            SocialityHttpMethodUtils.pendingCount = 0;
            if (DEBUG) {
                Log.d(TAG, "logic err, eg data has more > 100 time, return");
            }
            return;
        }
        // The full fetch is sent to friendDataCallback, not to this listener, starting at cursor
        // "0".
        if (TextUtils.equals(friendListData.cursor, "all")) {
            if (DEBUG) {
                Log.d(TAG, "get sync method : all");
            }
            FriendListRequest req = new FriendListRequest(4);
            req.requestFriendList(friendDataCallback, "0", false, true);
        } else if (TextUtils.equals(friendListData.cursor, "delta")) {
            // A non-empty delta is written in one call. Its result reaches syncCallback through
            // DeltaSyncSaveCallback.
            if (friendListData.newFansList != null && friendListData.newFansList.size() > 0) {
                if (DEBUG) {
                    Log.d(TAG, "get sync method : delta, data size:" + friendListData.newFansList.size());
                }
                DeltaSyncSaveCallback callback = new DeltaSyncSaveCallback(this);
                MyFriendListDBControl.getInstance(AppRuntime.getAppContext()).syncFriendList(friendListData.newFansList, false, callback, friendListData.getTimestamp());
            } else if (friendListData.newFansList != null && friendListData.newFansList.size() == 0) {
                syncCallback.onSyncComplete(true);
                if (DEBUG) {
                    Log.d(TAG, "get sync method : delta, no data.");
                }
            }
        } else if (friendListData.hasMore) {
            if (DEBUG) {
                Log.d(TAG, "all update , follow list has data" + friendListData.friendList.size());
            }
            // Items are gathered and the next page is requested only when this page carried
            // friends.
            if (!friendListData.isFriendListEmpty()) {
                syncedFriends.addAll(friendListData.friendList);
                FriendListRequest req = new FriendListRequest(4);
                String cursor;
                try {
                    // The last friend's mTime on this page becomes the cursor for the next page.
                    // If reading it throws, the cursor falls back to "0", the same start cursor
                    // the "all" path uses.
                    cursor = friendListData.friendList.get(friendListData.friendList.size() - 1).mTime;
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    cursor = "0";
                }
                // Passing this listener routes the next page back into onLoaded. The counter is
                // raised after each such request.
                req.requestFriendList(this, cursor, false, true);
                pendingCount++;
            }
        } else {
            // On the last page a save happens if either this page or earlier pages produced
            // friends. The save always covers the whole gathered list, not just this page.
            if (!friendListData.isFriendListEmpty() || !syncedFriends.isEmpty()) {
                if (!friendListData.isFriendListEmpty()) {
                    if (DEBUG) {
                        Log.d(TAG, "all update follow list:" + friendListData.friendList.size() + "last bo!!" + pendingCount);
                    }
                    syncedFriends.addAll(friendListData.friendList);
                }
                if (DEBUG) {
                    Log.d(TAG, "now list has :" + syncedFriends.size());
                }
                // AllSyncSaveCallback reports the save result and resets the counter.
                AllSyncSaveCallback callback = new AllSyncSaveCallback(this);
                if (MyFriendListDBControl.getInstance(AppRuntime.getAppContext()) != null) {
                    MyFriendListDBControl.getInstance(AppRuntime.getAppContext()).syncFriendList(syncedFriends, false, callback, friendListData.getTimestamp());
                }
            } else {
                // An empty last page with nothing gathered reports success and resets the page
                // counter.
                syncCallback.onSyncComplete(true);
                pendingCount = 0;
            }
        }
    }

    @Override
    public void onError(int error) {
        // A failed page request ends the sync as a failure and resets the counter, so the next
        // sync starts counting from 0.
        syncCallback.onSyncComplete(false);
        pendingCount = 0;
    }
}
