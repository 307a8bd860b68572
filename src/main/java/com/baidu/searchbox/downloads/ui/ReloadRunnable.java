/*
 * Rebuilds the picture display list and then leaves edit mode, in that order.
 */
package com.baidu.searchbox.downloads.ui;

class ReloadRunnable implements Runnable {

    final PictureCategoryActivity activity;

    ReloadRunnable(PictureCategoryActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void run() {
        activity.rebuildDisplayList();
        activity.exitEditMode();
    }
}
