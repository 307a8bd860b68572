/*
 * On a tab switch, clears the selection, leaves edit mode and refreshes the action buttons of
 * DownloadVideoTabActivity.
 */
package com.baidu.searchbox.video.download;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;

class TabPageChangeListener implements BdPagerTabHost.OnPageChangeListener {
    final DownloadVideoTabActivity activity;

    TabPageChangeListener(DownloadVideoTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


    @Override
    public void onPageSelected(int i) {
        // Only tab 0 also resets the right title-bar text to the edit label; indexes other than 0
        // and 1 change nothing.
        switch (i) {
            case 0:
                activity.resetSelection();
                activity.mTitleBar.setRightTxtZone1Text(R.string.download_top_bar_edit);
                activity.setEditMode(false);
                activity.updateActionButtonState();
                break;
            case 1:
                activity.resetSelection();
                activity.setEditMode(false);
                activity.updateActionButtonState();
                break;
        }
    }
}
