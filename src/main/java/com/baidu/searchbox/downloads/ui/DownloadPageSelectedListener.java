/*
 * Adjusts the title bar when the pager changes tabs. The first tab gets an edit button; the second
 * tab leaves edit mode, shows the right text and calls showYunEntry. Any other position changes
 * nothing.
 */
package com.baidu.searchbox.downloads.ui;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;

class DownloadPageSelectedListener implements BdPagerTabHost.OnPageChangeListener {
    final DownloadActivity activity;

    DownloadPageSelectedListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                this.activity.mTitleBar.setRightTxtZone1Text(R.string.download_top_bar_edit);
                this.activity.mTitleBar.setRightTxtZone1OnClickListener(new EditClickListener(this));
                // The edit text stays hidden when there is no cursor or the cursor has no rows,
                // since there is nothing to edit.
                if (this.activity.mCursor == null || this.activity.mCursor.getCount() <= 0) {
                    this.activity.setRightTextVisible(false);
                } else {
                    this.activity.setRightTextVisible(true);
                }
                break;
            case 1:
                // Edit mode is turned off first, so selection state does not carry over onto the
                // second tab.
                this.activity.setEditMode(false);
                this.activity.setRightTextVisible(true);
                this.activity.showYunEntry();
                break;
            default:
                break;
        }
    }
}
