/*
 * Tracks tab changes in the friend screen's pager. Selecting the first tab logs one statistics
 * event; selecting the second marks every friend news item read through FriendNewsManager and logs
 * another. Other positions and scroll state changes do nothing.
 */
package com.baidu.searchbox.account.friend;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.friend.data.FriendNewsManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;

class PageSelectListener implements BdPagerTabHost.OnPageChangeListener {

    final PersonalFriendActivity activity;

    PageSelectListener(PersonalFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            if (PersonalFriendActivity.DEBUG) {
                Log.d("PersonalFriendActivity", "haoyou 0");
            }
            StatisticsHelper.onEvent(AppRuntime.getAppContext(), "018811");
        } else if (position == 1){
            if (PersonalFriendActivity.DEBUG) {
                Log.d("PersonalFriendActivity", "fensi 1");
            }
            // Opening the fans tab clears the unread state before the visit is logged.
            FriendNewsManager.getInstance().markAllRead();
            StatisticsHelper.onEvent(AppRuntime.getAppContext(), "018812");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
