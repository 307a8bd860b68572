/*
 * Loads friends for selection in two ways. loadContacts starts a server sync from the stored last
 * sync time, and FriendSyncCallback then pages through the results and writes them to the
 * database. onResume reads the stored friends straight from the database and hands them to the
 * callback. The callback must be set with setCallback before results arrive, and onResume skips it
 * when it is null.
 */
package com.baidu.searchbox.account.friendselect;

import android.app.Activity;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.prefs.AccountPreferences;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.FriendListCallback;
import com.baidu.searchbox.account.friend.data.FriendListRequest;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;

import java.util.ArrayList;
import java.util.List;

public class FriendListLoader implements ContactSelectPresenter {

    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Counts chained sync responses. FriendSyncCallback increments it and resets it to 0 once it
     * passes 100.
     */
    int requestCount = 0;

    /**
     * Gathers the pages of a full sync so they can be saved together when the last page arrives.
     */
    public ArrayList<FriendInfo> followList = new ArrayList<>();

    protected FriendListCallback syncListener = new FriendSyncCallback(this);

    SelectionCallback callback;

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void loadContacts() {
        // When no sync time has been stored, it defaults to "0".
        String last_sync_time = AccountPreferences.getInstance()
                .getString("last_sync_time", "0");
        new FriendListRequest(2)
                .requestFriendList(syncListener, last_sync_time, false, true);
    }

    @Override
    public void onResume() {
        List<FriendInfo> friendInfos = MyFriendListDBControl.getInstance(AppRuntime.getAppContext())
                .getMutualOrFollowedFriends(true);
        List<FriendItem> friendItems = SelectionManager.fromFriends(friendInfos);
        if (callback != null ) {
            callback.onFriendsLoaded(friendItems, 0, "");
        }
        if (DEBUG) {
            Log.d("social_share", "follow load db size:" + friendInfos.size());
            Log.i("social_share", "list :" + friendInfos.toString());
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }
}
