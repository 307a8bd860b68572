/*
 * Friend-list callback that only records, on the shared state object, that a friend list has
 * arrived. The loaded data and the save flag are never read, and an error leaves the flag
 * unchanged.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.searchbox.account.friend.data.FriendListCallback;
import com.baidu.searchbox.account.friend.data.FriendListData;

class PersonalCenterFriendDataListener implements FriendListCallback {
    final PersonalCenterState personalCenterState;

    PersonalCenterFriendDataListener(PersonalCenterState personalCenterState) {
        this.personalCenterState = personalCenterState;
    }

    @Override
    public void onLoaded(FriendListData friendListData, boolean shouldSave) {
        // Set to true on every successful load and never cleared here.
        personalCenterState.mFetchedData = true;
    }

    @Override
    public void onError(int requestCode) {
    }
}
