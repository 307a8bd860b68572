/*
 * Reacts to notifications from an observed data source by asking PersonalFriendActivity to refresh
 * its fans badge, logging the source class and payload first when debug logging is on.
 */
package com.baidu.searchbox.account.friend;

import android.util.Log;

import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class HeaderObserver implements DataObserver {

    final PersonalFriendActivity activity;

    HeaderObserver(PersonalFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable o, Object data) {
        if (PersonalFriendActivity.DEBUG) {
            Log.i("PersonalFriendActivity", "PersonCenterHeaderView.im.update(" + "observable=" + o.getClass().getSimpleName() + ", " +
                    "data=" + data + ")");
        }
        activity.refreshFansBadge();
    }
}
