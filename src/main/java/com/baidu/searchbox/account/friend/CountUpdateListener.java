/*
 * Receives item counts from the list views, writes them into the friend and fans tab titles, and
 * then lays out the tabs again.
 */
package com.baidu.searchbox.account.friend;

import android.util.Log;

import com.baidu.searchbox.R;

class CountUpdateListener implements PersonalFriendActivity.UpdateListener {
    final PersonalFriendActivity activity;

    CountUpdateListener(PersonalFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateCounts(int friendNum, int fansNum) {
        if (PersonalFriendActivity.DEBUG) {
            Log.d("PersonalFriendActivity", "update num :" + friendNum + "," + fansNum + "thread:"
                    + Thread.currentThread().getName());
        }

        // -1 means "no value". The friend count is checked first, so a call that sets both counts
        // updates only the friend tab.
        if (friendNum != -1) {
            String tabFirstText = activity.getString(R.string.personal_friend) + "(" + friendNum
                    + ")";
            activity.friendTab.setTitle(tabFirstText);
        } else if (fansNum != -1) {
            String tabSecondText;
            // Integer division shows fans in units of ten thousand: 25300 becomes 2 followed by 万,
            // with the remainder dropped.
            if (fansNum >= 10000) {
                tabSecondText = activity.getString(R.string.personal_fans) + "(" + fansNum / 10000
                        + "万)";
            } else {
                tabSecondText = activity.getString(R.string.personal_fans) + "(" + fansNum + ")";
            }
            activity.fansTab.setTitle(tabSecondText);
        }
        // The tabs are laid out again even when both counts are -1.
        activity.tabHost.layoutTabs();
    }
}
