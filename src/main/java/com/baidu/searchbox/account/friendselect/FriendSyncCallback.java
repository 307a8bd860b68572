/*
 * Drives the server sync chain for FriendListLoader. Each response either restarts a full sync,
 * applies a delta to the database, asks for the next page, or saves all gathered pages. The
 * loader's requestCount, followList and syncListener are shared state, so every follow-up request
 * routes its answer back into onLoaded. Database writes finish in DbUpdateCallback or
 * DbSaveCallback, and an error goes straight to the loader's callback with its error number.
 */
package com.baidu.searchbox.account.friendselect;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.FriendListCallback;
import com.baidu.searchbox.account.friend.data.FriendListData;
import com.baidu.searchbox.account.friend.data.FriendListRequest;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.util.Utility;

import java.util.List;

class FriendSyncCallback implements FriendListCallback {

    final FriendListLoader loader;

    FriendSyncCallback(FriendListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoaded(FriendListData friendListData, boolean result) {

        if (FriendListLoader.DEBUG) {
            Log.d("social_share", "rec request thread:" + Thread.currentThread().getName() + "successtime:" + loader.requestCount);
        }
        // Stops the chained paging requests after too many rounds.
        if (loader.requestCount > 100) {
            if (FriendListLoader.DEBUG) {
                Log.e("social_share", "warring! max request time: " + loader.requestCount);
            }
            // The counter is reset and no further request is sent, so the chain ends here and the
            // callback is not called.
            loader.requestCount = 0;
        } else {
            ++loader.requestCount;
            // A cursor of "all" starts the sync over: a new request built with 4 asks from time
            // "0", and its answer comes back to this same callback.
            if (TextUtils.equals(friendListData.cursor, "all")) {
                if (FriendListLoader.DEBUG) {
                    Log.d("social_share", "get sync method : all");
                }
                new FriendListRequest(4).requestFriendList(loader.syncListener, "0", false, true);
            } else if (TextUtils.equals(friendListData.cursor, "delta")) {
                // For a delta with new entries, only newFansList is written. The list is reloaded
                // and shown by DbUpdateCallback once the write reports success.
                if (friendListData.newFansList != null && friendListData.newFansList.size() > 0) {
                    if (FriendListLoader.DEBUG) {
                        Log.d("social_share", "get sync method : delta, data size:" + friendListData.newFansList.size());
                    }
                    DbUpdateCallback updateCallback = new DbUpdateCallback(this);
                    MyFriendListDBControl myFriendListDBControl = MyFriendListDBControl.getInstance(AppRuntime.getAppContext());
                    if (myFriendListDBControl != null) {
                        myFriendListDBControl.syncFriendList(friendListData.newFansList, false, updateCallback, friendListData.getTimestamp());
                    }
                } else if (friendListData.newFansList != null && friendListData.newFansList.size() == 0) {
                    List<FriendInfo> friendInfos = MyFriendListDBControl.getInstance(AppRuntime.getAppContext()).getMutualOrFollowedFriends(true);
                    List<FriendItem> friendItems = SelectionManager.fromFriends(friendInfos);
                    loader.callback.onFriendsLoaded(friendItems, 0, "");
                    if (FriendListLoader.DEBUG) {
                        Log.d("social_share", "get sync method : delta, no data.");
                    }
                }
            } else if (friendListData.hasMore) {
                if (FriendListLoader.DEBUG) {
                    Log.d("social_share", "all update , follow list has data" + friendListData.friendList.size());
                }

                // An empty page with hasMore set sends no next request, so the chain stops without
                // saving.
                if (!friendListData.isFriendListEmpty()) {
                    loader.followList.addAll(friendListData.friendList);
                    FriendListRequest friendListRequest = new FriendListRequest(4);
                    String mTime;
                    try {
                        mTime = friendListData.friendList.get(friendListData.friendList.size() - 1).mTime;
                    } catch (Exception e) {
                        if (FriendListLoader.DEBUG) {
                            e.printStackTrace();
                        }
                        // If reading the last entry's mTime throws, the next page falls back to
                        // time "0".
                        mTime = "0";
                    }
                    friendListRequest.requestFriendList(loader.syncListener, mTime, false, true);
                }
            } else {
                // Last page: the built-up list is written to the database. An empty final page
                // with nothing built up stops without saving.
                if (!friendListData.isFriendListEmpty() || !loader.followList.isEmpty()) {
                    if (!friendListData.isFriendListEmpty()) {
                        if (FriendListLoader.DEBUG) {
                            Log.d("social_share", "all update follow list:" + friendListData.friendList.size() + "last bo!!");
                        }
                        loader.followList.addAll(friendListData.friendList);
                    }
                    // The whole followList is written, not just this page, and DbSaveCallback gets
                    // this response to finish the save.
                    DbSaveCallback saveCallback = new DbSaveCallback(this, friendListData);
                    MyFriendListDBControl myFriendListDBControl = MyFriendListDBControl.getInstance(AppRuntime.getAppContext());
                    if (myFriendListDBControl != null) {
                        myFriendListDBControl.syncFriendList(loader.followList, false, saveCallback, friendListData.getTimestamp());
                    }
                }
            }
        }
    }

    @Override
    public void onError(int errorNo) {
        // The error number is passed on unchanged; ListResultCallback shows a special view for
        // 20001 and the network-error view for any other nonzero code.
        loader.callback.onFriendsLoaded(null, errorNo, "");
        Utility.runOnUiThread(new NoOpRunnable(this));
    }
}
