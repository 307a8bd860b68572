/*
 * Creates and caches the two pages of the bookmark and history pager, keeping each fragment in a
 * field of BookmarkHistoryActivity so other classes can reach it. Each fragment gets the
 * activity's shared callback and arguments when first built.
 */
package com.baidu.searchbox.bookmark;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class BookmarkPagerAdapter extends FragmentPagerAdapter {
    final BookmarkHistoryActivity activity;

    BookmarkPagerAdapter(BookmarkHistoryActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows the tab host, but getItem builds fragments only for positions 0 and 1
        // and returns null for any other position.
        return activity.tabHost.getTabCount();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // The fragment is built once and reused; the callback and arguments are set before
                // it is added, and BookmarkFragment.onCreate reads those arguments.
                if (activity.bookmarkFragment == null) {
                    activity.bookmarkFragment = BookmarkFragment.newInstance();
                    activity.bookmarkFragment.setHistoryCallback(activity.bookmarkCallback);
                    activity.bookmarkFragment.setArguments(activity.getBundle());
                }
                fragment = activity.bookmarkFragment;
                break;
            case 1:
                if (activity.historyFragment == null) {
                    activity.historyFragment = HistoryFragment.newInstance();
                    activity.historyFragment.setHistoryCallback(activity.bookmarkCallback);
                    activity.historyFragment.setArguments(activity.getBundle());
                    // The history tab's right text action (clear all) is wired only once, when the
                    // history fragment is first created.
                    activity.mTitleBar.setRightTxtZone1OnClickListener(new RightTxtClickListener(this));
                }
                fragment = activity.historyFragment;
                break;

            default:
                break;
        }

        return fragment;
    }
}
