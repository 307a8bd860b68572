package com.baidu.searchbox.account.friend;

import com.baidu.searchbox.account.friend.data.FriendNewsManager;

/**
 * Marks the fans tab as new while fans remain unread, then redraws the tab bar so the mark shows.
 */
class FansBadgeUpdater implements Runnable {
    final PersonalFriendActivity activity;

    FansBadgeUpdater(PersonalFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing if the fans tab has not been built yet.
        if (activity.fansTab != null) {
            //The fans tab should show a badge only if we have something
            //that the user hasn't read
            activity.fansTab.setIsNew(
                    !FriendNewsManager.getInstance().hasReadFriendFans(activity.getApplicationContext()));
            activity.tabHost.getPagerTabBar().notifyDataChanged();
        }
    }
}
