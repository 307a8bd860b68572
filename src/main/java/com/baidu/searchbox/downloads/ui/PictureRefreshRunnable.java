/*
 * Calls reloadData on the picture page, then posts RefreshFollowupRunnable to the page's handler
 * to rebuild and redraw the grid.
 */
package com.baidu.searchbox.downloads.ui;

class PictureRefreshRunnable implements Runnable {
    final PictureCategoryActivity activity;
    PictureRefreshRunnable(PictureCategoryActivity theActivity) {
        this.activity = theActivity;
    }
    @Override
    public void run() {
        activity.reloadData();
        activity.mHandler.post(new RefreshFollowupRunnable(this));
    }
}
